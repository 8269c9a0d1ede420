/*
 * Declares hooks for a form date field: a selection-type query, a change notification, and a step
 * that can reshape the date parameters.
 */
package koa.android.demo.shouye.workflow.component.event;

import koa.android.demo.shouye.workflow.component.model.WorkflowFormComponentContainerDatetimeParamsModel;

public interface WorkFlowFormDateEvent {

    int dateOnGetSelectType();

    void dateOnChange();

    //可以进行覆写以调整日期值的格式
    WorkflowFormComponentContainerDatetimeParamsModel dateOnChangeValueFormat(WorkflowFormComponentContainerDatetimeParamsModel paramsModel);
}
