/*
 * Wraps the mailbox device list response as an int result code and the device list.
 */
package koa.android.demo.me.model;

import java.util.List;

/**
 * 邮箱设备列表返回结果 (result 为1时成功)
 */
public class EmailDeviceManageResultModel {

    /**
     * Defaults to 0, so an unset code does not read as the success value.
     */
    private int result;
    private List<EmailDeviceManageModel> data;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public List<EmailDeviceManageModel> getData() {
        return data;
    }

    public void setData(List<EmailDeviceManageModel> data) {
        this.data = data;
    }
}
