/*
 * Wraps an upload outcome: a success flag, a message and the list of stored files, which stays
 * null until set.
 */
package koa.android.demo.shouye.workflow.model.requestresult;

import java.util.List;

/**
 * Reply of doc/upload.
 */
public class WorkflowFormFileUploadResultModel {
    private boolean success;
    private String message;
    private List<WorkflowFormFileUploadModel> data;

    public boolean isSuccess() { return success; }
    public void setSuccess(boolean success) { this.success = success; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public List<WorkflowFormFileUploadModel> getData() { return data; }
    public void setData(List<WorkflowFormFileUploadModel> data) { this.data = data; }
}
