/*
 * Plain bean for an instruction component holding dialogText and textValue strings, both null
 * until set.
 */
package koa.android.demo.shouye.workflow.component.model;

public class WorkflowFormComponentInstructionParamsModel {
    private String dialogText;
    private String textValue;

    public String getDialogText() {
        return dialogText;
    }

    public void setDialogText(String dialogText) {
        this.dialogText = dialogText;
    }

    public String getTextValue() {
        return textValue;
    }

    public void setTextValue(String textValue) {
        this.textValue = textValue;
    }
}
