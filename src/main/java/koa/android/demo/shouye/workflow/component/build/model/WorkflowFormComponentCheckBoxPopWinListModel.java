package koa.android.demo.shouye.workflow.component.build.model;

/**
 * One line of the check-box popup: a container field or a next handler ("id<name>").
 */
public class WorkflowFormComponentCheckBoxPopWinListModel {
    private String fieldName;
    private String labelName;
    private boolean checked;

    public String getFieldName() { return fieldName; }
    public void setFieldName(String fieldName) { this.fieldName = fieldName; }
    public String getLabelName() { return labelName; }
    public void setLabelName(String labelName) { this.labelName = labelName; }
    public boolean isChecked() { return checked; }
    public void setChecked(boolean checked) { this.checked = checked; }
}
