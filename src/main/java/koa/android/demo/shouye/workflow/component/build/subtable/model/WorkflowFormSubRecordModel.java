/*
 * Holds one sub-table record: the field definitions that describe it and the raw key/value data
 * for that record. WorkflowFormSubRecordAdapter reads both in getView without null checks, so both
 * setters must run before the record is listed.
 */
package koa.android.demo.shouye.workflow.component.build.subtable.model;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;
import java.util.Map;

import koa.android.demo.shouye.workflow.model.requestresult.WorkflowFormEngineDataFieldModel;

public class WorkflowFormSubRecordModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    private List<WorkflowFormEngineDataFieldModel> subFieldList;//子表字段列表
    private Map<String, Object> subRecordData;//子表记录数据

    /**
     * Both fields start null until their setters run.
     */
    public WorkflowFormSubRecordModel() {
    }

    public Map<String, Object> getSubRecordData() {
        return subRecordData;
    }

    public void setSubRecordData(Map<String, Object> subRecordData) {
        this.subRecordData = subRecordData;
    }

    public List<WorkflowFormEngineDataFieldModel> getSubFieldList() {
        return subFieldList;
    }

    public void setSubFieldList(List<WorkflowFormEngineDataFieldModel> subFieldList) {
        this.subFieldList = subFieldList;
    }
}
