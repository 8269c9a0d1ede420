/*
 * Combines the date, radio and send hooks with form-level load and validation hooks. It also
 * carries the activity and event parameters that an implementation works with.
 */
package koa.android.demo.shouye.workflow.component.event;

import koa.android.demo.common.base.BaseActivity;

public interface WorkFlowFormEvent extends WorkFlowFormDateEvent, WorkFlowFormRadioEvent, WorkFlowSendEvent {

    WorkFlowFormEventParams getWorkFlowFormEventParams();

    void setWorkFlowFormEventParams(WorkFlowFormEventParams workFlowFormEventParams);

    BaseActivity getActivity();

    void setActivity(BaseActivity activity);

    void formLoadAfterEvent();

    boolean formDataValidateEvent();
}
