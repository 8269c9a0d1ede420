/*
 * Plain holder for an SSO login or check result, with a getter and setter per field and no logic.
 * Both booleans start false, so a result whose success flag was never set reads as a failure.
 */
package koa.android.demo.login.model;

/**
 * SSO登录/校验返回结果
 */
public class LoginResultModel {

    /**
     * Checked before the other fields are used; message carries the text shown to the user.
     */
    private boolean success;
    private String message;
    private boolean ldapOnly;
    private String secret;
    private String uid;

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

    public boolean isLdapOnly() {
        return ldapOnly;
    }

    public void setLdapOnly(boolean ldapOnly) {
        this.ldapOnly = ldapOnly;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
