package koa.android.demo.workflow.form.event.qjsq;

/**
 * Reply of bpm/qjsq/businesscode: the business code of the user.
 */
public class QjsqResultModel {
    private boolean success;
    private String data;

    public boolean isSuccess() { return success; }
    public void setSuccess(boolean success) { this.success = success; }
    public String getData() { return data; }
    public void setData(String data) { this.data = data; }
}
