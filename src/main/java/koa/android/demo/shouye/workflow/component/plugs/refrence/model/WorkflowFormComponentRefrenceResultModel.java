/*
 * Wraps a success flag, a message and one data object, all only stored. Data is null until set, so
 * reading it on a failed reply may give null.
 */
package koa.android.demo.shouye.workflow.component.plugs.refrence.model;

/**
 * Reply of ksRefer/queryMobileDatas.
 */
public class WorkflowFormComponentRefrenceResultModel {
    private boolean success;
    private String message;
    private WorkflowFormComponentRefrenceDataModel data;

    public boolean isSuccess() { return success; }
    public void setSuccess(boolean success) { this.success = success; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public WorkflowFormComponentRefrenceDataModel getData() { return data; }
    public void setData(WorkflowFormComponentRefrenceDataModel data) { this.data = data; }
}
