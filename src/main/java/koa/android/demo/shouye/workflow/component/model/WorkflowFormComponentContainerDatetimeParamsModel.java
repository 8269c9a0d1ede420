/*
 * Parameters for a combined date, hour and minute component. Each of the three parts has a field
 * name, a current value string and a label, alongside an int minute offset and the pubDialogTitle
 * and pubDateFormat strings. WorkFlowFormDateEvent.dateOnChangeValueFormat receives and returns
 * this type, so an event can rewrite any of these values; WorkFlowFormEventImpl hands the same
 * instance back unchanged.
 */
package koa.android.demo.shouye.workflow.component.model;

public class WorkflowFormComponentContainerDatetimeParamsModel {
    private String dateFieldName;
    /**
     * Values are kept as plain strings, so no parsing or range check happens here, and an unset
     * value is null.
     */
    private String dateValue;
    private String dateFieldLabel;

    /**
     * The hour fields mirror the date trio: field name, value and label.
     */
    private String hourFieldName;
    private String hourValue;
    private String hourFieldLabel;

    private String minuteFieldName;
    private String minuteValue;
    /**
     * Only the minute part has an offset; as an int it defaults to 0 when never set.
     */
    private int minuteOffset;
    private String minuteFieldLabel;
    private String pubDialogTitle;
    private String pubDateFormat;


    public String getPubDialogTitle() {
        return pubDialogTitle;
    }

    public void setPubDialogTitle(String pubDialogTitle) {
        this.pubDialogTitle = pubDialogTitle;
    }

    public String getPubDateFormat() {
        return pubDateFormat;
    }

    public void setPubDateFormat(String pubDateFormat) {
        this.pubDateFormat = pubDateFormat;
    }

    public String getDateFieldName() {
        return dateFieldName;
    }

    public void setDateFieldName(String dateFieldName) {
        this.dateFieldName = dateFieldName;
    }

    public String getDateValue() {
        return dateValue;
    }

    public void setDateValue(String dateValue) {
        this.dateValue = dateValue;
    }

    public String getHourFieldName() {
        return hourFieldName;
    }

    public void setHourFieldName(String hourFieldName) {
        this.hourFieldName = hourFieldName;
    }

    public String getHourValue() {
        return hourValue;
    }

    public void setHourValue(String hourValue) {
        this.hourValue = hourValue;
    }

    public String getMinuteFieldName() {
        return minuteFieldName;
    }

    public void setMinuteFieldName(String minuteFieldName) {
        this.minuteFieldName = minuteFieldName;
    }

    public String getMinuteValue() {
        return minuteValue;
    }

    public void setMinuteValue(String minuteValue) {
        this.minuteValue = minuteValue;
    }

    public int getMinuteOffset() {
        return minuteOffset;
    }

    public void setMinuteOffset(int minuteOffset) {
        this.minuteOffset = minuteOffset;
    }

    public String getDateFieldLabel() {
        return dateFieldLabel;
    }

    public void setDateFieldLabel(String dateFieldLabel) {
        this.dateFieldLabel = dateFieldLabel;
    }

    public String getHourFieldLabel() {
        return hourFieldLabel;
    }

    public void setHourFieldLabel(String hourFieldLabel) {
        this.hourFieldLabel = hourFieldLabel;
    }

    public String getMinuteFieldLabel() {
        return minuteFieldLabel;
    }

    public void setMinuteFieldLabel(String minuteFieldLabel) {
        this.minuteFieldLabel = minuteFieldLabel;
    }

}
