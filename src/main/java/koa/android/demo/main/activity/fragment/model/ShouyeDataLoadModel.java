/*
 * Wraps a home-page data response as a success flag, a message and a ShouyeDataModel payload.
 */
package koa.android.demo.main.activity.fragment.model;

/**
 * 首页数据返回结果
 */
public class ShouyeDataLoadModel {

    private boolean success;
    private String message;
    /**
     * Stays null until set, so callers check it before use, as a failed response may carry none.
     */
    private ShouyeDataModel data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ShouyeDataModel getData() {
        return data;
    }

    public void setData(ShouyeDataModel data) {
        this.data = data;
    }
}
