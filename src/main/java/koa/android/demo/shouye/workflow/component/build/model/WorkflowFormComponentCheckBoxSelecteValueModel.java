package koa.android.demo.shouye.workflow.component.build.model;

/**
 * One ticked field of a check-box container, kept in the view's tag.
 */
public class WorkflowFormComponentCheckBoxSelecteValueModel {
    private String fieldName;
    private String labelName;

    public String getFieldName() { return fieldName; }
    public void setFieldName(String fieldName) { this.fieldName = fieldName; }
    public String getLabelName() { return labelName; }
    public void setLabelName(String labelName) { this.labelName = labelName; }
}
