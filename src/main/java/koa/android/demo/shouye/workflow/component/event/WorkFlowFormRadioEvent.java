/*
 * Hooks for a radio component: reshape its option list, and react when the selection changes.
 */
package koa.android.demo.shouye.workflow.component.event;

import java.util.List;

import koa.android.demo.shouye.workflow.component.build.model.WorkflowFormComponentRadioItemModel;

public interface WorkFlowFormRadioEvent {
    List<WorkflowFormComponentRadioItemModel> radioItemFormatEvent(List<WorkflowFormComponentRadioItemModel> itemModelList);

    void radioOnChangeEvent();
}
