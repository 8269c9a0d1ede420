/*
 * Default implementation of every form hook that leaves the form untouched: date and radio inputs
 * pass back unchanged, the send hook supplies no dialog model, and validation always passes. It
 * holds the host activity and event parameters given through its setters. It adds two helpers, a
 * toast and an HTTP post, and both route their work back onto the activity's UI thread.
 * setActivity must run before either helper, because both dereference getActivity() with no null
 * check.
 */
package koa.android.demo.shouye.workflow.component.event;

import java.util.List;

import koa.android.demo.common.base.BaseActivity;
import koa.android.demo.common.http.HttpSendUtil;
import koa.android.demo.common.http.OkHttpCallBack;
import koa.android.demo.shouye.workflow.component.build.model.WorkflowFormComponentRadioItemModel;
import koa.android.demo.shouye.workflow.component.event.model.WorkFlowSendDialogModel;
import koa.android.demo.shouye.workflow.component.model.WorkflowFormComponentContainerDatetimeParamsModel;

public class WorkFlowFormEventImpl implements WorkFlowFormEvent {
    private BaseActivity activity;
    private WorkFlowFormEventParams workFlowFormEventParams;

    public WorkFlowFormEventParams getWorkFlowFormEventParams() {
        return workFlowFormEventParams;
    }

    public void setWorkFlowFormEventParams(WorkFlowFormEventParams workFlowFormEventParams) {
        this.workFlowFormEventParams = workFlowFormEventParams;
    }

    public BaseActivity getActivity() {
        return activity;
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public int dateOnGetSelectType() {
        return 0;
    }

    @Override
    public void dateOnChange() {

    }

    @Override
    public WorkflowFormComponentContainerDatetimeParamsModel dateOnChangeValueFormat(WorkflowFormComponentContainerDatetimeParamsModel paramsModel) {
        return paramsModel;
    }

    @Override
    public List<WorkflowFormComponentRadioItemModel> radioItemFormatEvent(List<WorkflowFormComponentRadioItemModel> itemModelList) {
        return itemModelList;
    }

    @Override
    public void radioOnChangeEvent() {

    }

    @Override
    public WorkFlowSendDialogModel workFlowSendShowDialog() {
        // Null means no send-dialog model is supplied.
        return null;
    }

    @Override
    public void formLoadAfterEvent() {

    }

    @Override
    public boolean formDataValidateEvent() {
        // Always true, so the default accepts any form data.
        return true;
    }

    /**
     * The text is posted to the UI thread, so this helper can be called from a background thread
     * such as an HTTP callback.
     */
    public void showToast(final String text) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getActivity().getToast().showText(text);
            }
        });
    }

    /**
     * The method is synchronized on this instance. Each outcome of HttpSendUtil is re-posted to
     * the activity's UI thread before it reaches eventCallBack, so the callback can update views
     * directly.
     */
    public synchronized void sendHttpPost(String interfaceName, String paramsData, final WorkFlowFormEventHttpCallBack eventCallBack) {
        new HttpSendUtil(getActivity(), interfaceName, paramsData, new OkHttpCallBack() {
            @Override
            public void onFailure() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        eventCallBack.onFailure();
                    }
                });
            }

            @Override
            public void onSucess(final String jsonData) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        eventCallBack.onSucess(jsonData);
                    }
                });
            }
        }).sendPost();
    }
}
