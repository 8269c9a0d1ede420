/*
 * Holds one child field of a text container: its field and label names, a description, the current
 * text and a hidden flag, all stored as given.
 */
package koa.android.demo.shouye.workflow.component.model;

/**
 * One child field of a text container.
 */
public class WorkflowFormComponentContainerTextParamsModel {
    private String fieldName;
    private String labelName;
    private String desc;
    /**
     * Starts null rather than empty until set.
     */
    private String textValue;
    /**
     * False by default, so a field counts as shown unless hidden is set to true.
     */
    private boolean hidden;

    public String getFieldName() { return fieldName; }
    public void setFieldName(String fieldName) { this.fieldName = fieldName; }
    public String getLabelName() { return labelName; }
    public void setLabelName(String labelName) { this.labelName = labelName; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public String getTextValue() { return textValue; }
    public void setTextValue(String textValue) { this.textValue = textValue; }
    public boolean isHidden() { return hidden; }
    public void setHidden(boolean hidden) { this.hidden = hidden; }
}
