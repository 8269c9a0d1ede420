package koa.android.demo.shouye.workflow.model.requestresult;

import java.util.List;

/**
 * Form layout of a task: its name, the event class the app loads by name, and the field groups.
 */
public class WorkflowFormEngineDataModel {
    private String name;
    private String mobileEventClass;
    private List<WorkflowFormEngineDataGroupModel> children;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getMobileEventClass() { return mobileEventClass; }
    public void setMobileEventClass(String mobileEventClass) { this.mobileEventClass = mobileEventClass; }
    public List<WorkflowFormEngineDataGroupModel> getChildren() { return children; }
    public void setChildren(List<WorkflowFormEngineDataGroupModel> children) { this.children = children; }
}
