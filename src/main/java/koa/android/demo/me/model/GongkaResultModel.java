/*
 * Holds an electronic work-card status response: a success flag and string codes kept apart for
 * the phone and for the watch or band.
 */
package koa.android.demo.me.model;

/**
 * 电子工卡状态返回结果 (code: 手机, cdCode: 手表/手环)
 */
public class GongkaResultModel {

    private boolean success;
    private String code;
    private String cdCode;
    /**
     * Kept alongside cdCode as a separate string; it is only stored and returned here.
     */
    private String cdDid;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCdCode() {
        return cdCode;
    }

    public void setCdCode(String cdCode) {
        this.cdCode = cdCode;
    }

    public String getCdDid() {
        return cdDid;
    }

    public void setCdDid(String cdDid) {
        this.cdDid = cdDid;
    }
}
