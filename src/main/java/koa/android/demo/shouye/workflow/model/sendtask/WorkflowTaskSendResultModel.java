/*
 * Carries only a success flag and a message, with no data, so these calls report their outcome and
 * nothing more.
 */
package koa.android.demo.shouye.workflow.model.sendtask;

/**
 * Reply of bpm/complete, bpm/unapprove, bpm/sign, bpm/noticesend and bpm/drop.
 */
public class WorkflowTaskSendResultModel {
    private boolean success;
    private String message;

    public boolean isSuccess() { return success; }
    public void setSuccess(boolean success) { this.success = success; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
}
