/*
 * Parameters for a single date-time component: a value string, an int minute offset and date type,
 * a format string and a dialog title.
 */
package koa.android.demo.shouye.workflow.component.model;

public class WorkflowFormComponentDatetimeParamsModel {
    private String value;
    private int minuteOffset;
    /**
     * Defaults to 0 when unset, the same value WorkFlowFormEventImpl.dateOnGetSelectType returns.
     */
    private int dateType;
    private String dateFormat;
    private String dialogTitle;

    public String getDialogTitle() {
        return dialogTitle;
    }

    public void setDialogTitle(String dialogTitle) {
        this.dialogTitle = dialogTitle;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getMinuteOffset() {
        return minuteOffset;
    }

    public void setMinuteOffset(int minuteOffset) {
        this.minuteOffset = minuteOffset;
    }

    public int getDateType() {
        return dateType;
    }

    public void setDateType(int dateType) {
        this.dateType = dateType;
    }

    public String getDateFormat() {
        return dateFormat;
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }
}
