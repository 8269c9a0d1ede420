/*
 * Declares the callbacks a sender invokes with a chosen bid and title, or with a button, comment
 * and return flag.
 */
package koa.android.demo.shouye.workflow.activity.callback;

import koa.android.demo.shouye.workflow.model.requestresult.WorkflowFormButtonModel;

public interface WorkFlowSendCallBack {

    void receiverJq(String bid, String title);

    void receiverCy(String bid, String title);

    void receiverOptionSend(WorkflowFormButtonModel button, String comment, boolean isReturnProposer);
}
