/*
 * Receives a form-event HTTP post's outcome: failure, or success with the response JSON string.
 */
package koa.android.demo.shouye.workflow.component.event;

public interface WorkFlowFormEventHttpCallBack {
    void onFailure();

    void onSucess(String jsonStr);
}
