/*
 * Holds the item list for a checkbox container component.
 */
package koa.android.demo.shouye.workflow.component.model;

import java.util.List;

import koa.android.demo.shouye.workflow.component.build.model.WorkflowFormComponentCheckBoxPopWinListModel;

public class WorkflowFormComponentCheckBoxParamsModel {
    /**
     * This field is package-private, unlike the private fields of the other models, so classes in
     * this package can read it without the getter; the setter stores the caller's list reference.
     */
    List<WorkflowFormComponentCheckBoxPopWinListModel> itemDataList;

    public List<WorkflowFormComponentCheckBoxPopWinListModel> getItemDataList() {
        return itemDataList;
    }

    public void setItemDataList(List<WorkflowFormComponentCheckBoxPopWinListModel> itemDataList) {
        this.itemDataList = itemDataList;
    }
}
