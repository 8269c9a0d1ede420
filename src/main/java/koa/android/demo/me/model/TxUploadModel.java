/*
 * Bean for the filenames and url strings of an upload reply. MeTxDialog uses it as the data type
 * of CommonResultModel when fastjson parses the avatar upload response.
 */
package koa.android.demo.me.model;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

/**
 * 上传头像返回的实体类
 */
public class TxUploadModel implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * With no explicit serialVersionUID, Java derives one from the class shape, so changing
     * members breaks reading older serialized copies.
     */
    private String filenames;
    private String url;

    public String getFilenames() {
        return filenames;
    }

    public void setFilenames(String filenames) {
        this.filenames = filenames;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
