/*
 * Wraps a success flag, a message and the next-step data object; data stays null until set, so it
 * may be absent on failure.
 */
package koa.android.demo.shouye.workflow.model.sendtask;

/**
 * Reply of bpm/completing.
 */
public class WorkflowTaskGetNextUserResultModel {
    private boolean success;
    private String message;
    private WorkflowTaskGetNextUserDataModel data;

    public boolean isSuccess() { return success; }
    public void setSuccess(boolean success) { this.success = success; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public WorkflowTaskGetNextUserDataModel getData() { return data; }
    public void setData(WorkflowTaskGetNextUserDataModel data) { this.data = data; }
}
