/*
 * Wraps the app management response: a success flag, a message and the list of app groups.
 */
package koa.android.demo.shouye.appmanage.model;

import java.util.List;

/**
 * 应用管理数据返回结果 (第一组为我的应用)
 */
public class AppManageDataLoadModel {

    private boolean success;
    private String message;
    /**
     * The first group is the user's own apps, so code relying on that must keep the order as
     * received.
     */
    private List<AppManageDataModel> data;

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

    public List<AppManageDataModel> getData() {
        return data;
    }

    public void setData(List<AppManageDataModel> data) {
        this.data = data;
    }
}
