/*
 * Holds one action button of a workflow form as a mutable bean with getters and setters and no
 * logic. Buttons can form a tree: childButtons points down and parentModel points up, and each
 * setter stores its reference as given without touching the other side, so a caller building the
 * tree must set both links itself to keep them consistent.
 */
package koa.android.demo.shouye.workflow.model.requestresult;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class WorkflowFormButtonModel { public static ChangeQuickRedirect changeQuickRedirect;
    private String id;
    private String name;
    private boolean selectTaget;
    private String type;
    private boolean localCheck;
    private List<WorkflowFormButtonModel> childButtons;
    /**
     * Back-reference to the enclosing button; it stays null for a top-level button unless a caller
     * sets it.
     */
    private WorkflowFormButtonModel parentModel;
    private String targetId;

    public String getId() { return id; }public void setId(String id) { this.id = id; }public String getName() { return name; }public void setName(String name) { this.name = name; }public boolean isSelectTaget() { return selectTaget; }public void setSelectTaget(boolean selectTaget) { this.selectTaget = selectTaget; }public String getType() { return type; }public void setType(String type) { this.type = type; }public boolean isLocalCheck() { return localCheck; }public void setLocalCheck(boolean localCheck) { this.localCheck = localCheck; }public List<WorkflowFormButtonModel> getChildButtons() { return childButtons; }public void setChildButtons(List<WorkflowFormButtonModel> childButtons) { this.childButtons = childButtons; }public WorkflowFormButtonModel getParentModel() { return parentModel; }public void setParentModel(WorkflowFormButtonModel parentModel) { this.parentModel = parentModel; }public String getTargetId() { return targetId; }public void setTargetId(String targetId) { this.targetId = targetId; }
}
