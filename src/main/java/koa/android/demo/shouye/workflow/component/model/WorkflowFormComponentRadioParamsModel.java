/*
 * Holds the chosen option id as a string next to the option list. Nothing in this class ties that
 * value to any item's check flag, so the two can disagree.
 */
package koa.android.demo.shouye.workflow.component.model;

import java.util.List;

import koa.android.demo.shouye.workflow.component.build.model.WorkflowFormComponentRadioItemModel;

/**
 * Parameters of a radio field: the chosen id and the options.
 */
public class WorkflowFormComponentRadioParamsModel {
    private String value;
    /**
     * Null until set, not an empty list.
     */
    private List<WorkflowFormComponentRadioItemModel> item;

    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
    public List<WorkflowFormComponentRadioItemModel> getItem() { return item; }
    public void setItem(List<WorkflowFormComponentRadioItemModel> item) { this.item = item; }
}
