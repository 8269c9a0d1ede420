/*
 * Serializable bean of locally kept user settings: shouShiStatus with its shouShiPwd string,
 * fingrerStatus, autoDb and isTipFingrer, each behind a plain getter and setter.
 */
package koa.android.demo.me.model;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

/**
 * 用户设置信息本地
 */
public class UserSeetingLocalModel implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The fixed value 1L lets earlier stored instances still deserialize after fields are added; a
     * retyped field still breaks them.
     */
    private static final long serialVersionUID = 1L;
    private boolean shouShiStatus;

    /**
     * Held as a plain String; null until set.
     */
    private String shouShiPwd;

    private boolean fingrerStatus;

    private boolean autoDb;

    // 指纹相关提示
    private boolean isTipFingrer;

    public boolean isShouShiStatus() {
        return shouShiStatus;
    }

    public void setShouShiStatus(boolean shouShiStatus) {
        this.shouShiStatus = shouShiStatus;
    }

    public String getShouShiPwd() {
        return shouShiPwd;
    }

    public void setShouShiPwd(String shouShiPwd) {
        this.shouShiPwd = shouShiPwd;
    }

    public boolean isFingrerStatus() {
        return fingrerStatus;
    }

    public void setFingrerStatus(boolean fingrerStatus) {
        this.fingrerStatus = fingrerStatus;
    }

    public boolean isAutoDb() {
        return autoDb;
    }

    public void setAutoDb(boolean autoDb) {
        this.autoDb = autoDb;
    }

    /**
     * The accessors drop the field's "is" prefix, so bean tools see the property as tipFingrer.
     */
    public boolean isTipFingrer() {
        return isTipFingrer;
    }

    public void setTipFingrer(boolean isTipFingrer) {
        this.isTipFingrer = isTipFingrer;
    }
}
