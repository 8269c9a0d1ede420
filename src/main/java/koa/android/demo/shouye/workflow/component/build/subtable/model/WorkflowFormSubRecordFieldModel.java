/*
 * Holds a label and its value as two strings for one line of a sub-table row; neither is checked
 * or formatted.
 */
package koa.android.demo.shouye.workflow.component.build.subtable.model;

/**
 * One label/value pair shown in a sub-table row.
 */
public class WorkflowFormSubRecordFieldModel {
    private String labelName;
    private String fieldValue;

    public String getLabelName() { return labelName; }
    public void setLabelName(String labelName) { this.labelName = labelName; }
    public String getFieldValue() { return fieldValue; }
    public void setFieldValue(String fieldValue) { this.fieldValue = fieldValue; }
}
