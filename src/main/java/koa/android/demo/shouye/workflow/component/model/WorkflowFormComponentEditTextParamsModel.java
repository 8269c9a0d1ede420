/*
 * Holds a text field's hint, its current value and whether it takes numbers; all are stored
 * unchanged.
 */
package koa.android.demo.shouye.workflow.component.model;

/**
 * Parameters of a text field.
 */
public class WorkflowFormComponentEditTextParamsModel {
    private String textTip;
    private String textValue;
    /**
     * False unless set, so a field defaults to free text.
     */
    private boolean number;

    public String getTextTip() { return textTip; }
    public void setTextTip(String textTip) { this.textTip = textTip; }
    public String getTextValue() { return textValue; }
    public void setTextValue(String textValue) { this.textValue = textValue; }
    public boolean isNumber() { return number; }
    public void setNumber(boolean number) { this.number = number; }
}
