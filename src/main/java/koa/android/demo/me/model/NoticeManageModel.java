/*
 * Serializable holder for a success flag and three boolean switches, dbtz, srtz and zntz, each
 * read and written through plain bean accessors; all four start as false.
 */
package koa.android.demo.me.model;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

/**
 * 通知管理model
 * @ClassName NoticeManageModel
 */
public class NoticeManageModel implements Serializable {

    /**
     * Static, so it is not part of the serialized state.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The fixed serialVersionUID keeps earlier serialized instances readable after compatible
     * field changes; altering it makes them fail to deserialize.
     */
    private static final long serialVersionUID = -2895057194610807942L;
    private boolean success;
    private boolean dbtz;
    private boolean srtz;
    private boolean zntz;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean isSuccess) {
        this.success = isSuccess;
    }

    public boolean isDbtz() {
        return dbtz;
    }

    public void setDbtz(boolean dbtz) {
        this.dbtz = dbtz;
    }

    public boolean isSrtz() {
        return srtz;
    }

    public void setSrtz(boolean srtz) {
        this.srtz = srtz;
    }

    public boolean isZntz() {
        return zntz;
    }

    public void setZntz(boolean zntz) {
        this.zntz = zntz;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
