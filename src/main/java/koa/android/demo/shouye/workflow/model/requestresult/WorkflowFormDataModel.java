/*
 * Carries the data for one workflow form: task and process identifiers, the form's field values,
 * its buttons, a list of WorkflowFormTaskLog entries and a layout object in engineData. It is a
 * plain bean whose accessors read and write fields directly, with no copying or validation, so a
 * list or map returned by a getter is the same object that was set, and changes made through it
 * affect this instance. Every reference field starts as null and every boolean flag starts as
 * false until set.
 */
package koa.android.demo.shouye.workflow.model.requestresult;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;
import java.util.Map;

public class WorkflowFormDataModel { public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assignee identifiers kept exactly as given; an empty list and null are separate states here,
     * and readers must handle both.
     */
    private List<String> activeAssignees;
    private boolean allowBackToMe;
    private boolean editMode;
    private String metaClass;
    private String nodeId;
    private String openType;
    private String processDefinitionId;
    private String processInstanceId;
    private String signMode;
    private String taskId;
    private String title;
    /**
     * Form values keyed by string with untyped Object values; nothing here constrains the value
     * types, so callers must check or cast each one themselves.
     */
    private Map<String, Object> formData;
    private List<WorkflowFormButtonModel> buttons;
    private List<WorkflowFormTaskLog> taskLogs;
    /**
     * Holds the form's layout model as one object; it is null until setEngineData is called.
     */
    private WorkflowFormEngineDataModel engineData;

    public List<String> getActiveAssignees() { return activeAssignees; }
    public void setActiveAssignees(List<String> activeAssignees) { this.activeAssignees = activeAssignees; }
    public boolean isAllowBackToMe() { return allowBackToMe; }
    public void setAllowBackToMe(boolean allowBackToMe) { this.allowBackToMe = allowBackToMe; }
    public boolean isEditMode() { return editMode; }
    public void setEditMode(boolean editMode) { this.editMode = editMode; }
    public String getMetaClass() { return metaClass; }
    public void setMetaClass(String metaClass) { this.metaClass = metaClass; }
    public String getNodeId() { return nodeId; }
    public void setNodeId(String nodeId) { this.nodeId = nodeId; }
    public String getOpenType() { return openType; }
    public void setOpenType(String openType) { this.openType = openType; }
    public String getProcessDefinitionId() { return processDefinitionId; }
    public void setProcessDefinitionId(String processDefinitionId) { this.processDefinitionId = processDefinitionId; }
    public String getProcessInstanceId() { return processInstanceId; }
    public void setProcessInstanceId(String processInstanceId) { this.processInstanceId = processInstanceId; }
    public String getSignMode() { return signMode; }
    public void setSignMode(String signMode) { this.signMode = signMode; }
    public String getTaskId() { return taskId; }
    public void setTaskId(String taskId) { this.taskId = taskId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public List<WorkflowFormButtonModel> getButtons() { return buttons; }
    public void setButtons(List<WorkflowFormButtonModel> buttons) { this.buttons = buttons; }
    public Map<String,Object> getFormData() { return formData; }
    public void setFormData(Map<String,Object> formData) { this.formData = formData; }
    public List<WorkflowFormTaskLog> getTaskLogs() { return taskLogs; }
    public void setTaskLogs(List<WorkflowFormTaskLog> taskLogs) { this.taskLogs = taskLogs; }
    public WorkflowFormEngineDataModel getEngineData() { return engineData; }
    public void setEngineData(WorkflowFormEngineDataModel engineData) { this.engineData = engineData; }
}
