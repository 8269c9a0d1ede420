/*
 * Pairs a list of column header models with one page model of reference data, as a plain holder
 * whose two fields stay null until their setters are called.
 */
package koa.android.demo.shouye.workflow.component.plugs.refrence.model;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class WorkflowFormComponentRefrenceDataModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * setHeaders stores the caller's list object itself, not a copy.
     */
    private List<WorkflowFormComponentRefrenceDataHeadersModel> headers;
    private WorkflowFormComponentRefrenceDataPageModel data;

    public List<WorkflowFormComponentRefrenceDataHeadersModel> getHeaders() {
        return headers;
    }

    public void setHeaders(List<WorkflowFormComponentRefrenceDataHeadersModel> headers) {
        this.headers = headers;
    }

    public WorkflowFormComponentRefrenceDataPageModel getData() {
        return data;
    }

    public void setData(WorkflowFormComponentRefrenceDataPageModel data) {
        this.data = data;
    }
}
