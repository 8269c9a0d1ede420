/*
 * Single hook supplying a send-dialog model; the default implementation returns null.
 */
package koa.android.demo.shouye.workflow.component.event;

import koa.android.demo.shouye.workflow.component.event.model.WorkFlowSendDialogModel;

public interface WorkFlowSendEvent {
    WorkFlowSendDialogModel workFlowSendShowDialog();
}
