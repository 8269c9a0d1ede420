/*
 * Wraps a success flag, a message and the form data; the same shape serves both named calls, and
 * data stays null until set.
 */
package koa.android.demo.shouye.workflow.model.requestresult;

/**
 * Reply of bpm/open2 and bpm/saveall.
 */
public class WorkflowFormResultModel {
    private boolean success;
    private String message;
    private WorkflowFormDataModel data;

    public boolean isSuccess() { return success; }
    public void setSuccess(boolean success) { this.success = success; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public WorkflowFormDataModel getData() { return data; }
    public void setData(WorkflowFormDataModel data) { this.data = data; }
}
