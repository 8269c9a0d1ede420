// Stand-in for React Native's Promise (com.facebook.react.bridge): no JS side awaits it here, so it
// keeps the value it is resolved with, or the code and message it is rejected with, for the caller.
package com.facebook.react.bridge;

public class Promise {

    private Object mValue;
    private String mErrorCode;
    private String mErrorMessage;

    public void resolve(Object value) {
        mValue = value;
    }

    public void reject(String code, String message) {
        mErrorCode = code;
        mErrorMessage = message;
    }

    public Object getValue() {
        return mValue;
    }

    public String getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }
}
