/*
 * Holds a VPN binding response as an int result code and a message string.
 */
package koa.android.demo.shouye.apply.model;

/**
 * VPN绑定结果 (result 为0时失败)
 */
public class VpmBindingResultModel {

    /**
     * Defaults to 0, so an unset code reads as a failure.
     */
    private int result;
    private String msg;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
