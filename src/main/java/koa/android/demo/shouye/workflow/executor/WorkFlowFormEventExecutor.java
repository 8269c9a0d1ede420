/*
 * Links form lifecycle points, such as load, validation, radio and date changes and the send
 * dialog, to an event class whose name comes from the event params. Each execute method builds a
 * fresh instance by reflection, gives it the params and activity, calls one hook and returns that
 * hook's result. When no class is named or the class cannot be created, the method returns a
 * neutral default instead. Because a new instance is made on every call, fields set on the event
 * object do not carry over from one hook to the next.
 */
package koa.android.demo.shouye.workflow.executor;

import java.util.List;

import koa.android.demo.common.base.BaseActivity;
import koa.android.demo.common.util.StringUtil;
import koa.android.demo.shouye.workflow.component.build.model.WorkflowFormComponentRadioItemModel;
import koa.android.demo.shouye.workflow.component.event.WorkFlowFormEvent;
import koa.android.demo.shouye.workflow.component.event.WorkFlowFormEventParams;
import koa.android.demo.shouye.workflow.component.event.model.WorkFlowSendDialogModel;
import koa.android.demo.shouye.workflow.component.model.WorkflowFormComponentContainerDatetimeParamsModel;

public class WorkFlowFormEventExecutor {
    private BaseActivity activity;
    private WorkFlowFormEventParams eventParams;

    public WorkFlowFormEventExecutor(BaseActivity activity, WorkFlowFormEventParams eventParams){
        this.activity = activity;
        this.eventParams = eventParams;
    }

    //获取事件类
    private WorkFlowFormEvent getEventInstance(){
        // Loads the class by its fully qualified name and calls its no-argument constructor. A
        // class that is missing, has no such constructor or is not assignable to WorkFlowFormEvent
        // raises an exception. That exception is caught and printed, and the method returns null.
        WorkFlowFormEvent result = null;
        String eClassName = StringUtil.nullToEmpty(eventParams.getEventClass());
        // An empty or null class name means the form has no event class, so nothing is loaded and
        // every caller takes its default path.
        if(!"".equals(eClassName)){
            try {
                result = (WorkFlowFormEvent) Class.forName(eClassName).newInstance();
                if(result!=null){
                    result.setWorkFlowFormEventParams(eventParams);
                    result.setActivity(activity);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return result;
    }

    /**
     * 流程发送显示弹出框
     * @return
     */
    public WorkFlowSendDialogModel executeWorkFlowSendShowDialog(){
        // Null is returned when no event class is available, so callers must handle a missing
        // dialog model.
        WorkFlowSendDialogModel result = null;
        WorkFlowFormEvent eventObj = getEventInstance();
        if(eventObj!=null){
            result = eventObj.workFlowSendShowDialog();
        }
        return result;
    }

    /**
     * 表单加载完成后执行的事件
     */
    public void executeFormLoadAfter(){
        WorkFlowFormEvent eventObj = getEventInstance();
        if(eventObj!=null){
            eventObj.formLoadAfterEvent();
        }
    }

    /**
     * 表单数据验证
     * @return true验证通过 false不通过
     */
    public boolean executeFormDataValidate(){
        // Defaults to true, so a form without an event class passes this custom validation step.
        boolean result = true;
        WorkFlowFormEvent eventObj = getEventInstance();
        if(eventObj!=null){
            result = eventObj.formDataValidateEvent();
        }
        return result;
    }

    /**
     * 单选组件值发生改变事件
     */
    public void executeRadioOnChange(){
        WorkFlowFormEvent eventObj = getEventInstance();
        if(eventObj!=null){
            eventObj.radioOnChangeEvent();
        }
    }

    /**
     * 单选组件格式化选项
     * @param items
     * @return
     */
    public List<WorkflowFormComponentRadioItemModel> executeRadioItemFormat(List<WorkflowFormComponentRadioItemModel> items){
        WorkFlowFormEvent eventObj = getEventInstance();
        if(eventObj!=null){
            // The list returned by the hook replaces the input. With no event class, the original
            // list comes back unchanged.
            items = eventObj.radioItemFormatEvent(items);
        }
        return items;
    }

    /**
     * 日期时间组件日期获取类型
     */
    public int executeDateOnGetSelectType(){
        // 0 is the select type returned when no event class is configured.
        int st = 0;
        WorkFlowFormEvent eventObj = getEventInstance();
        if(eventObj!=null){
            st = eventObj.dateOnGetSelectType();
        }
        return st;
    }

    /**
     * 日期时间组件值改变事件
     */
    public void executeDateOnChange(){
        WorkFlowFormEvent eventObj = getEventInstance();
        if(eventObj!=null){
            eventObj.dateOnChange();
        }
    }

    /**
     * 日期时间组件值改变事件后格式化值
     */
    public WorkflowFormComponentContainerDatetimeParamsModel executeDateOnChangeValueFormat(WorkflowFormComponentContainerDatetimeParamsModel p){
        WorkFlowFormEvent eventObj = getEventInstance();
        if(eventObj!=null){
            // The hook may return a different params object. Without an event class, p is returned
            // as given.
            p = eventObj.dateOnChangeValueFormat(p);
        }
        return p;
    }
}
