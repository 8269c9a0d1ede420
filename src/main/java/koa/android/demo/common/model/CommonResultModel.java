/*
 * A generic bean for an interface reply: a success flag, a message and a payload whose type T the
 * caller chooses. The getters and setters follow bean naming, so property-based JSON mappers can
 * fill it.
 */
package koa.android.demo.common.model;

/**
 * 接口通用返回：success/message/data
 */
public class CommonResultModel<T> {
    private boolean success;
    private String message;
    private T data;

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

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
