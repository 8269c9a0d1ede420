/*
 * Drives one workflow task screen hosted by a BaseActivity. It fetches the task's form, builds the
 * field groups, buttons and audit log, then sends the user's action to the server: approve to the
 * next handlers, return, drop, cy, jq, saving the main form, or deleting a sub-table row. Each
 * request goes through HttpSendUtil, and its callback posts a Message to activity._handler: a
 * negative code on transport failure, a positive code with the raw reply in obj. handleMsg
 * switches on these codes to parse replies, update state and cancel the spinner. Form values live
 * in the shared formData map, which load, save, next-user and sub-form results replace and
 * getFormValueMap fills from the widgets before each send. The expected order is loadFormData,
 * then buildFormUi through code 1, then user actions; closeForm ends the screen after a successful
 * action.
 */
package koa.android.demo.shouye.workflow.executor;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import koa.android.demo.R;
import koa.android.demo.common.base.BaseActivity;
import koa.android.demo.common.http.HttpSendUtil;
import koa.android.demo.common.http.HttpUrlNoa;
import koa.android.demo.common.http.OkHttpCallBack;
import koa.android.demo.common.util.JsonUtils;
import koa.android.demo.common.util.LoadingUtil;
import koa.android.demo.common.util.StringUtil;
import koa.android.demo.login.cache.LoginCacheUtil;
import koa.android.demo.me.cache.UserCache;
import koa.android.demo.me.model.UserModel;
import koa.android.demo.shouye.db.model.DbTaskListModel;
import koa.android.demo.shouye.workflow.activity.WorkflowFormOtherOptionActivity;
import koa.android.demo.shouye.workflow.adapter.WorkflowFormAuditLogAdapter;
import koa.android.demo.shouye.workflow.component.base.WorkflowFormComponentRowGroupContiner;
import koa.android.demo.shouye.workflow.component.build.WorkflowFormComponentCheckBoxPopWinBuild;
import koa.android.demo.shouye.workflow.component.build.model.WorkflowFormComponentCheckBoxPopWinListModel;
import koa.android.demo.shouye.workflow.component.build.subtable.adapter.WorkflowFormSubRecordAdapter;
import koa.android.demo.shouye.workflow.component.build.subtable.model.WorkflowFormSubRecordModel;
import koa.android.demo.shouye.workflow.component.event.WorkFlowFormEventDataCache;
import koa.android.demo.shouye.workflow.component.event.WorkFlowFormEventParams;
import koa.android.demo.shouye.workflow.component.event.model.WorkFlowSendDialogModel;
import koa.android.demo.shouye.workflow.component.util.WorkflowFormFieldBuildConst;
import koa.android.demo.shouye.workflow.component.util.WorkflowFormSubTableAdapterManage;
import koa.android.demo.shouye.workflow.constant.WorkflowFormComponentKeyViewTypeConst;
import koa.android.demo.shouye.workflow.model.requestresult.WorkflowFormButtonModel;
import koa.android.demo.shouye.workflow.model.requestresult.WorkflowFormDataModel;
import koa.android.demo.shouye.workflow.model.requestresult.WorkflowFormEngineDataFieldModel;
import koa.android.demo.shouye.workflow.model.requestresult.WorkflowFormEngineDataGroupModel;
import koa.android.demo.shouye.workflow.model.requestresult.WorkflowFormEngineDataModel;
import koa.android.demo.shouye.workflow.model.requestresult.WorkflowFormResultModel;
import koa.android.demo.shouye.workflow.model.requestresult.WorkflowFormTaskLog;
import koa.android.demo.shouye.workflow.model.sendtask.WorkflowTaskGetNextUserDataModel;
import koa.android.demo.shouye.workflow.model.sendtask.WorkflowTaskGetNextUserResultModel;
import koa.android.demo.shouye.workflow.model.sendtask.WorkflowTaskSendResultModel;
import koa.android.demo.shouye.workflow.ui.WorkFlowFormListView;
import koa.android.demo.ui.custom.CustomIosDialog;
import koa.android.demo.ui.custom.dialog.DialogIos;

/**
 * Holds the state of one opened task: the form model, the button classification flags, the chosen
 * next handlers and the context of a pending sub-row delete. Methods share it through fields
 * rather than parameters, so a reply handled in handleMsg reads what the matching request method
 * stored earlier.
 */
public class WorkFlowTaskExecutor {
    /**
     * Redirect slot checked by every PatchProxy.proxy call in this class. While it is null, each
     * call reports isSupported false and the method body runs as written.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Copied from the loaded form and passed into main field building. A sub-table grid is
     * editable only when this flag and the group's own editable flag are both true.
     */
    boolean editMode;
    /**
     * Server flag from the form load, forwarded to the option page. That page returns the user's
     * choice as isCheckAllowBackToMe, which is sent as backToMe on a return.
     */
    boolean allowBackToMe;
    /**
     * Current node id from the load, empty rather than null after a successful load. It is handed
     * to every form event executor and to both UI builders.
     */
    String nodeId;
    /**
     * Single selection string from the option page, stored trimmed. sendTaskJq compares it with
     * the logged-in user, and the code 8 toast shows it.
     */
    String jqUser;
    /**
     * Space-separated receivers from the option page, stored untrimmed. sendTaskCy trims and
     * splits it into the receivers array, and the code 7 toast shows it trimmed.
     */
    String cyUsers;
    /**
     * Meta class of the main form from the load. It is sent as metaClass on sub-row deletes and
     * passed as the table name for field building, value collection and form events.
     */
    String tableName;
    /**
     * Field values of the whole form, where sub-table fields hold lists of row maps. The load,
     * save, next-user and request 101 results replace it, and getFormValueMap writes widget values
     * into it in place.
     */
    Map<String, Object> formData;
    /**
     * Layout groups from the engine data. getFormValueMap walks this same list, so values are
     * collected only for groups that came with the load.
     */
    List<WorkflowFormEngineDataGroupModel> engineDataGroupModelList;
    /**
     * Raw button list from the server, classified once per buildFormUi run into the flags and
     * optonButtons below.
     */
    List<WorkflowFormButtonModel> buttons;
    /**
     * Set to the button whose id is btnApprove, if the load has one. Its name becomes the bottom
     * action label.
     */
    WorkflowFormButtonModel defaultSendButtonModel;
    /**
     * Button most recently passed to executeGetNextUser, stored before the approve or return
     * request is built.
     */
    WorkflowFormButtonModel sendButtonModel;
    /**
     * Buttons handed to the option page as JSON. The list gets every loaded button whose id is not
     * btnUpdate, btnSave, btnSign, btnCirculate, btnDrop or btnTrack, and btnApprove is included.
     */
    List<WorkflowFormButtonModel> optonButtons = new ArrayList<>();
    /**
     * Set when a btnSign button is loaded. Forwarded to the option page as isJq.
     */
    boolean isJq = false;
    /**
     * Set when a btnCirculate button is loaded. Forwarded to the option page as isCy.
     */
    boolean isCy = false;
    /**
     * Set when a btnDrop button is loaded. For a form not being created, it shows the drop button
     * instead of the other-option button.
     */
    boolean isZf = false;
    /**
     * Set when a btnSave button is loaded. It selects the creation layout (drop button shown,
     * other-option hidden). It lets executeDrop close an unsaved form locally, and it is passed
     * into value collection.
     */
    boolean isCreate = false;
    //审核日志适配器
    WorkflowFormAuditLogAdapter auditLogAdapter = null;
    //移动端的事件处理类，由服务端定义，如果不为空，则该事件会在表单的某些环节被执行
    String mobileEventClass = "";
    //表单校验信息
    List<String> formValidateMsgList = new ArrayList<>();
    //是否是多人
    private boolean isMulitSendUser;
    //下级办理人
    private String nextUserId;
    /**
     * Display name for nextUserId, looked up in operatorNames. It is left unchanged when the
     * server sends no names map and is used only in the success toast.
     */
    private String nextUserName;
    /**
     * Opinion sent with the next send, return, cy and jq requests. Every writer stores it with the
     * device tag already prepended.
     */
    private String reason;
    /**
     * Next handlers for a multi send, each label in operator<name> form. The FORCEALL branch or
     * the picker's confirm rebuilds it; it stays null until one of them runs.
     */
    private List<WorkflowFormComponentCheckBoxPopWinListModel> nextMulitUserList = null;
    /**
     * Set when the next-user reply says the process ends here. sendNext then sends nextKey "end",
     * and sendNextResult shows the end toast.
     */
    private boolean nextTaskIsEnd;
    /**
     * Host screen: source of the views and toasts, owner of the _handler that receives every
     * request result, and target of setResult and finish.
     */
    private BaseActivity activity;
    /**
     * Task being handled. Save and next-user replies overwrite its ids, and a request 101 result
     * replaces the whole object with the one returned by the sub-form screen.
     */
    private DbTaskListModel taskListModel;
    /**
     * Row index of this task in the list that opened the screen, returned by closeForm so that row
     * can be removed.
     */
    private int currentTaskPosition;
    /**
     * Toolbar title, set to the engine name when the form is built.
     */
    private TextView toolbar_title;
    /**
     * Spinner container shown by request methods and cancelled by the result codes in handleMsg.
     */
    private LinearLayout loading_lr;
    /**
     * Bottom drop button. buildFormUi decides whether this one or the other-option button below is
     * shown.
     */
    private LinearLayout workflow_form_bottom_btnZf;
    private LinearLayout workflow_form_bottom_btnOtherOption;
    /**
     * Container into which each main-table group's row container is built.
     */
    private LinearLayout workflow_form_component_area;
    /**
     * Audit log section, made visible only when the form is not being created.
     */
    LinearLayout workflow_form_auditLogArea;
    /**
     * Receives a WorkflowFormAuditLogAdapter only when the load returns at least one log entry.
     */
    private WorkFlowFormListView workflow_form_auditLogList;
    /**
     * Whole bottom action bar, hidden when the server's openType is notice or read.
     */
    private LinearLayout workflow_form_bottom_bar;
    /**
     * Label of the main bottom action, set to the default send button's name when there is one.
     */
    private TextView workflow_form_bottom_btnBlText;
    /**
     * Context of a sub-row delete, saved when the user confirms it and read by code 10 to remove
     * the same row locally. A second confirm before the first reply arrives overwrites all four
     * fields.
     */
    private WorkflowFormSubRecordAdapter subCurrentSubRecordAdapter;
    private List<WorkflowFormSubRecordModel> subCurrentDataList;
    private int subCurrentPosition;
    private String subCurrentTableField;

    /**
     * Stores the task and looks up the views once. The host activity's layout with these ids must
     * already be set, because findViewById yields null for any id it cannot find.
     */
    public WorkFlowTaskExecutor(BaseActivity activity, DbTaskListModel taskListModel, int currentTaskPosition) {
        this.activity = activity;
        this.taskListModel = taskListModel;
        this.currentTaskPosition = currentTaskPosition;
        this.loading_lr = (LinearLayout) this.activity.findViewById(R.id.loading_lr);
        this.workflow_form_bottom_btnZf = (LinearLayout) this.activity.findViewById(R.id.workflow_form_bottom_btnZf);
        this.workflow_form_bottom_btnOtherOption = (LinearLayout) this.activity.findViewById(R.id.workflow_form_bottom_btnOtherOption);
        this.workflow_form_component_area = (LinearLayout) this.activity.findViewById(R.id.workflow_form_component_area);
        this.workflow_form_auditLogArea = (LinearLayout) this.activity.findViewById(R.id.workflow_form_auditLogArea);
        this.workflow_form_bottom_bar = (LinearLayout) this.activity.findViewById(R.id.workflow_form_bottom_bar);
        this.workflow_form_bottom_btnBlText = (TextView) this.activity.findViewById(R.id.workflow_form_bottom_btnBlText);
        this.toolbar_title = (TextView) this.activity.findViewById(R.id.toolbar_title);
        this.workflow_form_auditLogList = (WorkFlowFormListView) this.activity.findViewById(R.id.workflow_form_auditLogList);
    }

    /**
     * Null until buildFormUi finds a btnApprove button in the loaded form.
     */
    public WorkflowFormButtonModel getDefaultSendButtonModel() {
        return defaultSendButtonModel;
    }

    /**
     * 获取任务实体
     *
     * @return
     */
    public DbTaskListModel getTaskListModel() {
        // The returned object can be replaced by a request 101 result, so a reference held from
        // earlier may no longer be the live task.
        return taskListModel;
    }

    //消息机制
    public void handleMsg(Message msg) {
        // Each method here first passes its arguments and its own id to PatchProxy.proxy. If a
        // redirect is installed and accepts that id, the redirect handles the call and the body
        // below is skipped.
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 2027, new Class[]{Message.class}, Void.TYPE).isSupported) {
            return;
        }
        // The callbacks in this class post these codes. Failures only toast and clear the spinner,
        // except code 2, which finishes the screen because there is no form to show. Positive
        // codes parse the reply; on any parse or server error the form stays open.
        switch (msg.what) {
            // A failed delete leaves the saved sub-row context and the row in place.
            case -10:
                //删除子表记录失败
                this.activity.getToast().showText("删除数据失败");
                LoadingUtil.cancelLoading(this.loading_lr);
                break;
            // A failed save leaves formData and the task ids as they were before the save.
            case -9:
                //保存主表表单失败
                this.activity.getToast().showText("保存数据失败");
                LoadingUtil.cancelLoading(this.loading_lr);
                break;
            case -8:
                //任务加签失败
                this.activity.getToast().showText("任务加签异常");
                LoadingUtil.cancelLoading(this.loading_lr);
                break;
            case -7:
                //任务传阅失败
                this.activity.getToast().showText("任务传阅异常");
                LoadingUtil.cancelLoading(this.loading_lr);
                break;
            case -6:
                //任务作废失败
                this.activity.getToast().showText("任务作废异常");
                LoadingUtil.cancelLoading(this.loading_lr);
                break;
            // Transport failure of a return request, reported with the same text as a failed send.
            case -5:
                //退回错误
                this.activity.getToast().showText("任务发送异常");
                LoadingUtil.cancelLoading(this.loading_lr);
                break;
            case -4:
                //发送下级错误
                this.activity.getToast().showText("任务发送异常");
                LoadingUtil.cancelLoading(this.loading_lr);
                break;
            case -3:
                //获取下级办理人错误
                this.activity.getToast().showText("获取下级办理人错误");
                LoadingUtil.cancelLoading(this.loading_lr);
                break;
            // The spinner from loadFormData stays up through buildFormUi and is cleared after it,
            // even when buildFormUi has already closed the screen.
            case 1:
                //获取表单数据成功
                String result = StringUtil.nullToEmpty((String) msg.obj);
                this.buildFormUi(result);
                LoadingUtil.cancelLoading(this.loading_lr);
                break;
            case 2:
                //获取表单数据失败
                this.activity.getToast().showText("获取表单数据错误");
                this.activity.finish();
                break;
            // Finishes without setResult, so unlike closeForm no row position or removal flag goes
            // back to the opening screen.
            case 3:
                //获取下级办理人成功
                String nextUserData = StringUtil.nullToEmpty((String) msg.obj);
                this.getNextUserResult(nextUserData);
                break;
            case 4:
                //发送下级成功
                String nextUserResult = StringUtil.nullToEmpty((String) msg.obj);
                this.sendNextResult(nextUserResult);
                LoadingUtil.cancelLoading(this.loading_lr);
                break;
            // Reply to a return request. A null parse result or success=false keeps the form open
            // with a toast; success closes the screen and asks for the row to be removed.
            case 5:
                //退回结果
                String unApproveResultData = StringUtil.nullToEmpty(msg.obj);
                WorkflowTaskSendResultModel unApproveResultModel = (WorkflowTaskSendResultModel) JsonUtils.stringToBean(this.activity, unApproveResultData, WorkflowTaskSendResultModel.class);
                if (unApproveResultModel == null) {
                    this.activity.getToast().showText("获取数据异常");
                    LoadingUtil.cancelLoading(this.loading_lr);
                    return;
                }
                if (unApproveResultModel.isSuccess() == false) {
                    this.activity.getToast().showText("服务器错误[" + unApproveResultModel.getMessage() + "]");
                    LoadingUtil.cancelLoading(this.loading_lr);
                    return;
                }
                this.activity.getToast().showText("办理成功");
                LoadingUtil.cancelLoading(this.loading_lr);
                this.closeForm();
                break;
            case 6:
                //任务作废结果
                String sendTaskDropResultData = StringUtil.nullToEmpty((String) msg.obj);
                if ("".equals(sendTaskDropResultData)) {
                    this.activity.getToast().showText("获取数据错误");
                    LoadingUtil.cancelLoading(this.loading_lr);
                    return;
                }
                WorkflowTaskSendResultModel taskDropResultModel = (WorkflowTaskSendResultModel) JsonUtils.stringToBean(this.activity, sendTaskDropResultData, WorkflowTaskSendResultModel.class);
                if (taskDropResultModel == null) {
                    //错误
                    this.activity.getToast().showText("获取数据错误");
                    LoadingUtil.cancelLoading(this.loading_lr);
                    return;
                }
                if (taskDropResultModel.isSuccess() == false) {
                    this.activity.getToast().showText(taskDropResultModel.getMessage());
                    LoadingUtil.cancelLoading(this.loading_lr);
                    return;
                }
                //成功
                this.activity.getToast().showText("作废成功");
                LoadingUtil.cancelLoading(this.loading_lr);
                this.closeForm();
                break;
            case 7:
                //任务传阅结果
                String sendTaskCyResultData = StringUtil.nullToEmpty((String) msg.obj);
                if ("".equals(sendTaskCyResultData)) {
                    this.activity.getToast().showText("获取数据错误");
                    LoadingUtil.cancelLoading(this.loading_lr);
                    return;
                }
                WorkflowTaskSendResultModel taskCyResultModel = (WorkflowTaskSendResultModel) JsonUtils.stringToBean(this.activity, sendTaskCyResultData, WorkflowTaskSendResultModel.class);
                if (taskCyResultModel == null) {
                    this.activity.getToast().showText("获取数据错误");
                    LoadingUtil.cancelLoading(this.loading_lr);
                    return;
                }
                if (taskCyResultModel.isSuccess() == false) {
                    this.activity.getToast().showText(taskCyResultModel.getMessage());
                    LoadingUtil.cancelLoading(this.loading_lr);
                    return;
                }
                //发送传阅成功
                this.activity.getToast().showText("发送成功，传阅人" + this.cyUsers.trim());
                LoadingUtil.cancelLoading(this.loading_lr);
                this.closeForm();
                break;
            case 8:
                //任务加签结果
                String sendTaskJqResultData = StringUtil.nullToEmpty((String) msg.obj);
                if ("".equals(sendTaskJqResultData)) {
                    this.activity.getToast().showText("获取数据错误");
                    LoadingUtil.cancelLoading(this.loading_lr);
                    return;
                }
                WorkflowTaskSendResultModel taskJqResultModel = (WorkflowTaskSendResultModel) JsonUtils.stringToBean(this.activity, sendTaskJqResultData, WorkflowTaskSendResultModel.class);
                if (taskJqResultModel == null) {
                    this.activity.getToast().showText("获取数据错误");
                    LoadingUtil.cancelLoading(this.loading_lr);
                    return;
                }
                if (taskJqResultModel.isSuccess() == false) {
                    this.activity.getToast().showText(taskJqResultModel.getMessage());
                    LoadingUtil.cancelLoading(this.loading_lr);
                    return;
                }
                //发送加签成功
                this.activity.getToast().showText("发送成功，加签人" + this.jqUser.trim());
                LoadingUtil.cancelLoading(this.loading_lr);
                this.closeForm();
                break;
            case 9:
                //保存主表表单结果
                String saveMainFormResultData = StringUtil.nullToEmpty((String) msg.obj);
                if ("".equals(saveMainFormResultData)) {
                    this.activity.getToast().showText("获取数据错误");
                    LoadingUtil.cancelLoading(this.loading_lr);
                    return;
                }
                WorkflowFormResultModel saveMainFormResultModel = (WorkflowFormResultModel) JsonUtils.stringToBean(this.activity, saveMainFormResultData, WorkflowFormResultModel.class);
                if (saveMainFormResultModel == null) {
                    this.activity.getToast().showText("获取数据错误");
                    LoadingUtil.cancelLoading(this.loading_lr);
                    return;
                }
                if (saveMainFormResultModel.isSuccess() == false) {
                    this.activity.getToast().showText(saveMainFormResultModel.getMessage());
                    LoadingUtil.cancelLoading(this.loading_lr);
                    return;
                }
                this.formData = saveMainFormResultModel.getData().getFormData();
                //成功
                this.taskListModel.setTaskId(saveMainFormResultModel.getData().getTaskId());
                this.taskListModel.setBindId(saveMainFormResultModel.getData().getProcessInstanceId());
                LoadingUtil.cancelLoading(this.loading_lr);
                break;
            case 10:
                //删除子表记录结果
                String delSubRecordResultData = StringUtil.nullToEmpty((String) msg.obj);
                if ("".equals(delSubRecordResultData)) {
                    this.activity.getToast().showText("获取数据错误");
                    LoadingUtil.cancelLoading(this.loading_lr);
                    return;
                }
                WorkflowFormResultModel saveSubRecordFormResultModel = (WorkflowFormResultModel) JsonUtils.stringToBean(this.activity, delSubRecordResultData, WorkflowFormResultModel.class);
                if (saveSubRecordFormResultModel == null) {
                    this.activity.getToast().showText("获取数据错误");
                    LoadingUtil.cancelLoading(this.loading_lr);
                    return;
                }
                if (saveSubRecordFormResultModel.isSuccess() == false) {
                    this.activity.getToast().showText(saveSubRecordFormResultModel.getMessage());
                    LoadingUtil.cancelLoading(this.loading_lr);
                    return;
                }
                // A reply that reports success is treated as a completed delete here.
                this.activity.getToast().showText("删除成功");
                LoadingUtil.cancelLoading(this.loading_lr);
                if (this.subCurrentSubRecordAdapter != null) {
                    //从适配器中删除对应记录
                    this.subCurrentDataList.remove(this.subCurrentPosition);
                    this.subCurrentSubRecordAdapter.notifyDataSetChanged();
                    //从表单实体中删除对应数据
                    List<Map<String, Object>> subTableDatas = (List<Map<String, Object>>) this.formData.get(this.subCurrentTableField);
                    if (subTableDatas != null) {
                        subTableDatas.remove(this.subCurrentPosition);
                        this.formData.put(this.subCurrentTableField, subTableDatas);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 处理返回值
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (PatchProxy.proxy(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 2028, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Request 100 comes from gotoOtherOptionPage. recevierType picks the action: "task" goes
        // to the next-user or return flow with the chosen button; "cy" and "jq" send at once with
        // the picked users and opinion.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            //获取到选择
            String recevierType = StringUtil.nullToEmpty(data.getStringExtra("recevierType"));
            if ("task".equals(recevierType)) {
                // The chosen button arrives as JSON; its id later decides between approve and
                // return in executeGetNextUser.
                String optonButtonJson = StringUtil.nullToEmpty(data.getStringExtra("optonButtonJson"));
                if ("".equals(optonButtonJson)) {
                    this.activity.getToast().showText("参数无效");
                    return;
                }
                //解析参数
                WorkflowFormButtonModel formButtonModel = (WorkflowFormButtonModel) JsonUtils.stringToBean(this.activity, optonButtonJson, WorkflowFormButtonModel.class);
                // The typed opinion; the device tag is prepended later in executeGetNextUser.
                String msg = data.getStringExtra("msg");
                boolean isCheckAllowBackToMe = data.getBooleanExtra("isCheckAllowBackToMe", false);
                //获取下级办理人
                this.getNextUser(formButtonModel, msg, isCheckAllowBackToMe);
            } else if ("cy".equals(recevierType)) {
                // Stored untrimmed here; sendTaskCy trims and splits it and rejects an empty
                // result.
                this.cyUsers = StringUtil.nullToEmpty(data.getStringExtra("selectUsers"));
                //获取意见
                String option = StringUtil.nullToEmpty(data.getStringExtra("option"));
                //提交传阅
                this.sendTaskCy(option);
            } else if ("jq".equals(recevierType)) {
                // Trimmed here so the empty check and the self comparison in sendTaskJq see the
                // bare selection.
                this.jqUser = StringUtil.nullToEmpty(data.getStringExtra("selectUsers")).trim();
                //获取意见
                String option = StringUtil.nullToEmpty(data.getStringExtra("option"));
                //执行加签
                this.sendTaskJq(option);
            } else {
                this.activity.getToast().showText("无效的接收类型");
            }
        } else if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            //获取子表单返回数据
            String formAllValueMap = data.getStringExtra("formAllValueMap");
            // The sub-record screen returns the whole form as JSON plus the task object. Both
            // replace the local ones outright, so values edited there are the ones later sends
            // use.
            this.formData = JSONObject.parseObject(formAllValueMap).getInnerMap();
            this.taskListModel = (DbTaskListModel) data.getSerializableExtra("taskJson");
            // Defaults to -1 when absent; only the edit branch reads it, as an index into both
            // lists.
            int subRecordIndex = data.getIntExtra("subRecordIndex", -1);
            String tableName = data.getStringExtra("tableName");
            String subRecord = data.getStringExtra("subRecord");
            String metaClassProperty = data.getStringExtra("metaClassProperty");
            boolean isCreate = data.getBooleanExtra("isCreate", false);
            WorkflowFormSubRecordModel fixedSubRecordModel = (WorkflowFormSubRecordModel) JsonUtils.stringToBean(this.activity, subRecord, WorkflowFormSubRecordModel.class);
            List<Map<String, Object>> subDataList = (List<Map<String, Object>>) this.formData.get(metaClassProperty);
            WorkflowFormSubRecordAdapter adapter = WorkflowFormSubTableAdapterManage.getAdapter(tableName);
            // A created row is taken to be the last entry of the returned list and appended to the
            // adapter. An edited row replaces the adapter entry at subRecordIndex with the list
            // entry at the same index. For example, after a create the returned list has 3 rows,
            // and row index 2 is appended.
            if (isCreate) {
                fixedSubRecordModel.setSubRecordData(subDataList.get(subDataList.size() - 1));
                adapter.getDataList().add(fixedSubRecordModel);
            } else {
                fixedSubRecordModel.setSubRecordData(subDataList.get(subRecordIndex));
                adapter.getDataList().set(subRecordIndex, fixedSubRecordModel);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 到其他选项界面
     */
    public void gotoOtherOptionPage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2029, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The option page gets the filtered optonButtons and the jq, cy and allowBackToMe flags.
        // Its answer comes back through onActivityResult under request code 100, which must match
        // the check there.
        String optonButtonJson = JSONObject.toJSONString(this.optonButtons);
        Intent intent = new Intent(this.activity, WorkflowFormOtherOptionActivity.class);
        intent.putExtra("optonButtonJson", optonButtonJson);
        intent.putExtra("isJq", this.isJq);
        intent.putExtra("isCy", this.isCy);
        intent.putExtra("allowBackToMe", this.allowBackToMe);
        this.activity.startActivityForResult(intent, 100);
    }

    /**
     * 装载表单页面
     */
    public void loadFormData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2030, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A missing task is refused before the spinner is shown, so nothing needs cancelling.
        if (this.taskListModel == null) {
            this.activity.getToast().showText("该任务不存在");
            return;
        }
        //正在加载
        LoadingUtil.showLoding(this.loading_lr, "正在加载...");
        JSONObject jsonData = new JSONObject();
        // Notice and read openings send the process definition and instance under snake_case keys
        // plus the user id, and notice also sends its noticeId. Every other type sends
        // processDefinitionId with taskId, which is still empty for a new form.
        if ("notice".equals(this.taskListModel.getType())) {
            jsonData.put("type", this.taskListModel.getType());
            jsonData.put("process_definition_id", this.taskListModel.getWfuuid());
            jsonData.put("process_instance_id", this.taskListModel.getBindId());
            jsonData.put("noticeId", this.taskListModel.getNoticeId());
            jsonData.put("userId", LoginCacheUtil.getUserId(this.activity));
        } else if ("read".equals(this.taskListModel.getType())) {
            jsonData.put("type", this.taskListModel.getType());
            jsonData.put("process_definition_id", this.taskListModel.getWfuuid());
            jsonData.put("process_instance_id", this.taskListModel.getBindId());
            jsonData.put("userId", LoginCacheUtil.getUserId(this.activity));
        } else {
            jsonData.put("type", this.taskListModel.getType());
            jsonData.put("processDefinitionId", this.taskListModel.getWfuuid());
            jsonData.put("taskId", this.taskListModel.getTaskId());
        }
        String apiUrl = HttpUrlNoa.getWorkFlowFormOpen(LoginCacheUtil.getToken(this.activity), LoginCacheUtil.getKcpToken(this.activity));
        //请求服务
        HttpSendUtil httpSendUtil = new HttpSendUtil(this.activity, apiUrl, jsonData.toString(), new OkHttpCallBack() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onFailure() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2045, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Transport failure carries no obj, so code 2 needs only the code.
                Message message = Message.obtain();
                message.what = 2;
                WorkFlowTaskExecutor.this.activity._handler.sendMessage(message);
            }

            @Override
            public void onSucess(String result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 2046, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                Message message = Message.obtain();
                message.what = 1;
                message.obj = result;
                WorkFlowTaskExecutor.this.activity._handler.sendMessage(message);
            }
        });
        httpSendUtil.sendPost();
    }

    /**
     * 装配表单页面UI
     *
     * @param result
     */
    public void buildFormUi(String result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 2031, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        //清空表单事件数据缓存
        WorkFlowFormEventDataCache.restData();
        //结果验证
        if ("".equals(result)) {
            // The event cache was cleared before these checks, so even a failed load leaves no
            // event data from an earlier form. An empty reply, a null parse result and
            // success=false each go through closeForm, which still reports the row as removable.
            this.activity.getToast().showText("服务器错误[未获获取到数据]");
            this.closeForm();
            return;
        }
        WorkflowFormResultModel workflowFormResultModel = (WorkflowFormResultModel) JsonUtils.stringToBean(this.activity, result, WorkflowFormResultModel.class);
        if (workflowFormResultModel == null) {
            this.activity.getToast().showText("获取数据异常");
            this.closeForm();
            return;
        }
        if (workflowFormResultModel.isSuccess() == false) {
            this.activity.getToast().showText("服务器错误[" + workflowFormResultModel.getMessage() + "]");
            this.closeForm();
            return;
        }
        //获取数据成功
        WorkflowFormDataModel workflowFormDataModel = workflowFormResultModel.getData();
        // A null data block skips all UI building, but the load-after event below still runs with
        // whatever nodeId, mobileEventClass and tableName are set.
        if (workflowFormDataModel != null) {
            //基础属性
            this.nodeId = StringUtil.nullToEmpty(workflowFormDataModel.getNodeId());
            this.tableName = StringUtil.nullToEmpty(workflowFormDataModel.getMetaClass());
            //表单引擎数据
            WorkflowFormEngineDataModel engineDataModel = workflowFormDataModel.getEngineData();
            //表单数据
            this.formData = workflowFormDataModel.getFormData();
            //是否是编辑
            this.editMode = workflowFormDataModel.isEditMode();
            //是否允许退回到我
            this.allowBackToMe = workflowFormDataModel.isAllowBackToMe();
            //给实体taskID赋值
            if ("".equals(StringUtil.nullToEmpty(this.taskListModel.getTaskId()))) {
                // An id the task list already had is kept; only a task without one, such as a new
                // form, takes the server's id.
                this.taskListModel.setTaskId(workflowFormDataModel.getTaskId());
            }
            //流转日志
            List<WorkflowFormTaskLog> taskLogList = workflowFormDataModel.getTaskLogs();
            //按钮组
            this.buttons = workflowFormDataModel.getButtons();
            if (this.buttons != null) {
                if (this.buttons != null) {
                    // One pass sets the jq, cy, drop and save flags, remembers btnApprove, and
                    // adds every id outside the six directly handled ones to optonButtons. For
                    // example, [btnApprove, btnSign, btnUnapprove] gives optonButtons [btnApprove,
                    // btnUnapprove], sets isJq, and takes the bottom label from btnApprove.
                    for (WorkflowFormButtonModel b : this.buttons) {
                        if (!"btnUpdate".equals(b.getId()) && !"btnSave".equals(b.getId()) && !"btnSign".equals(b.getId()) && !"btnCirculate".equals(b.getId()) && !"btnDrop".equals(b.getId()) && !"btnTrack".equals(b.getId())) {
                            //加入到选项列表
                            this.optonButtons.add(b);
                        }
                        //是否可以加签
                        if ("btnSign".equals(b.getId())) {
                            this.isJq = true;
                        }
                        //是否可以传阅
                        if ("btnCirculate".equals(b.getId())) {
                            this.isCy = true;
                        }
                        //是否可以作废
                        if ("btnDrop".equals(b.getId())) {
                            this.isZf = true;
                        }
                        if ("btnSave".equals(b.getId())) {
                            this.isCreate = true;
                        }
                        //默认按钮
                        if ("btnApprove".equals(b.getId())) {
                            this.defaultSendButtonModel = b;
                        }
                    }
                }
                //判断新建按钮
                if (this.isCreate) {
                    //显示作废按钮
                    this.workflow_form_bottom_btnZf.setVisibility(View.VISIBLE);
                    // Creation layout: drop shown and other-option hidden, with the audit log area
                    // left as the layout defines it.
                    this.workflow_form_bottom_btnOtherOption.setVisibility(View.GONE);
                } else {
                    //审核日志
                    this.workflow_form_auditLogArea.setVisibility(View.VISIBLE);
                    // For an existing task, drop takes the place of the other-option button when a
                    // btnDrop was loaded; only one of the two is made visible.
                    if (this.isZf == true) {
                        this.workflow_form_bottom_btnZf.setVisibility(View.VISIBLE);
                    } else {
                        this.workflow_form_bottom_btnOtherOption.setVisibility(View.VISIBLE);
                    }
                }
                // Bar visibility follows the server's openType, not the task type used by
                // loadFormData; notice and read openings get no actions.
                if ("notice".equals(workflowFormDataModel.getOpenType()) || "read".equals(workflowFormDataModel.getOpenType())) {
                    this.workflow_form_bottom_bar.setVisibility(View.GONE);
                } else {
                    this.workflow_form_bottom_bar.setVisibility(View.VISIBLE);
                }
                // Without a btnApprove button the label keeps its layout text.
                if (this.defaultSendButtonModel != null) {
                    this.workflow_form_bottom_btnBlText.setText(this.defaultSendButtonModel.getName());
                }
            }
            //装配工作表UI组
            if (engineDataModel != null) {
                //引擎名称
                String engineName = StringUtil.nullToEmpty(engineDataModel.getName());
                //表单校验事件
                this.mobileEventClass = StringUtil.nullToEmpty(engineDataModel.getMobileEventClass());
                //布局组
                this.engineDataGroupModelList = engineDataModel.getChildren();
                //标题
                this.toolbar_title.setText(engineName);
                //装配表单UI
                if (this.engineDataGroupModelList != null && this.engineDataGroupModelList.size() > 0) {
                    // Groups are built in server order. Main groups become row containers in the
                    // component area, and sub-table groups become grids through
                    // WorkFlowFormUiExecutor.
                    for (WorkflowFormEngineDataGroupModel groupModel : this.engineDataGroupModelList) {
                        if (groupModel.isSubtable() == false) {
                            //主表字段
                            buildMainFieldUi(this.engineDataGroupModelList, groupModel);
                        } else {
                            //子表表格布局
                            boolean isEditableTmp = this.editMode;
                            // A sub-table is editable only when both flags are true. For example,
                            // editMode true with a non-editable group gives a read-only grid, and
                            // editMode false always does.
                            if (isEditableTmp == true) {
                                isEditableTmp = groupModel.isEditable();
                            }
                            WorkFlowFormUiExecutor.buildSubGridUiComponent(this, this.activity, groupModel, this.engineDataGroupModelList, this.formData, isEditableTmp, this.mobileEventClass, this.nodeId);
                        }
                    }
                }
            }
            //组合审批日志
            if (taskLogList != null && taskLogList.size() > 0) {
                // With no log entries the list keeps whatever adapter it had.
                this.auditLogAdapter = new WorkflowFormAuditLogAdapter(this.activity, taskLogList);
                this.workflow_form_auditLogList.setAdapter(this.auditLogAdapter);
            }
        }
        //实例化表单事件执行器
        WorkFlowFormEventParams eventParams = new WorkFlowFormEventParams(this.nodeId, this.mobileEventClass, this.tableName, "");
        WorkFlowFormEventExecutor eventExecutor = new WorkFlowFormEventExecutor(this.activity, eventParams);
        //执行表单加载后事件
        eventExecutor.executeFormLoadAfter();
    }

    /**
     * 装配主表字段
     *
     * @param engineDataGroupModelList
     * @param groupModel
     */
    synchronized private void buildMainFieldUi(List<WorkflowFormEngineDataGroupModel> engineDataGroupModelList, WorkflowFormEngineDataGroupModel groupModel) {
        if (PatchProxy.proxy(new Object[]{engineDataGroupModelList, groupModel}, this, changeQuickRedirect, false, 2032, new Class[]{List.class, WorkflowFormEngineDataGroupModel.class}, Void.TYPE).isSupported) {
            return;
        }
        //构建不是表格组件
        String groupId = groupModel.getId();
        boolean groupVisible = groupModel.isVisible();
        //构建容器组件
        WorkflowFormComponentRowGroupContiner groupContiner = new WorkflowFormComponentRowGroupContiner(this.activity);
        //生成容器
        LinearLayout groupLinearLayout = groupContiner.getLinearLayout(this.workflow_form_component_area, this.tableName, groupId, WorkflowFormComponentKeyViewTypeConst.viewType_rowRootGroupContiner);
        // Hidden groups are still built; only their container is set to GONE.
        if (groupVisible == false) {
            groupLinearLayout.setVisibility(View.GONE);
        }
        //字段列表
        List<WorkflowFormEngineDataFieldModel> fieldGroupModelList = groupModel.getChildren();
        // Main fields go into this group's container with build_type_mainField and a null last
        // argument.
        WorkFlowFormUiExecutor.buildFiledUiComponent(WorkflowFormFieldBuildConst.build_type_mainField, this.activity, groupLinearLayout, groupModel, this.taskListModel, fieldGroupModelList, engineDataGroupModelList, this.editMode, this.formData, this.tableName, this.mobileEventClass, this.nodeId, null);
    }

    /**
     * 获取下级办理人
     *
     * @param sendButton
     * @param msg
     * @param isCheckAllowBackToMe
     */
    public void getNextUser(WorkflowFormButtonModel sendButton, String msg, boolean isCheckAllowBackToMe) {
        if (PatchProxy.proxy(new Object[]{sendButton, msg, new Byte(isCheckAllowBackToMe ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 2033, new Class[]{WorkflowFormButtonModel.class, String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        //执行流程发送对话框表单事件
        //实例化表单事件执行器
        WorkFlowFormEventParams eventParams = new WorkFlowFormEventParams(this.nodeId, this.mobileEventClass, this.tableName, "");
        // A form event may ask for a warning before sending. If it returns a model with showDialog
        // set, the right button continues to executeGetNextUser, and the left button only
        // dismisses the dialog, so nothing is sent.
        WorkFlowFormEventExecutor eventExecutor = new WorkFlowFormEventExecutor(this.activity, eventParams);
        //执行流程发送对话框事件
        WorkFlowSendDialogModel dialogModel = eventExecutor.executeWorkFlowSendShowDialog();
        //处理对话框结果
        if (dialogModel != null && dialogModel.isShowDialog()) {
            String dialogMsg = StringUtil.nullToEmpty(dialogModel.getDialogMsg());
            CustomIosDialog customIosDialog = new CustomIosDialog();
            final DialogIos dialogIos = customIosDialog.createIosDialog(this.activity, "办理提示", dialogMsg, "返回表单", "继续办理");
            dialogIos.setLeftBtnOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2055, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    dialogIos.dismiss();
                }
            });
            dialogIos.setRightBtnOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2056, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    dialogIos.dismiss();
                    executeGetNextUser(sendButton, msg, isCheckAllowBackToMe);
                }
            });
        } else {
            // No dialog requested, so the send goes straight on.
            executeGetNextUser(sendButton, msg, isCheckAllowBackToMe);
        }
    }

    /**
     * 执行获取下级受理人
     *
     * @param sendButton
     * @param msg
     * @param isCheckAllowBackToMe
     */
    public void executeGetNextUser(WorkflowFormButtonModel sendButton, String msg, boolean isCheckAllowBackToMe) {
        if (PatchProxy.proxy(new Object[]{sendButton, msg, new Byte(isCheckAllowBackToMe ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 2034, new Class[]{WorkflowFormButtonModel.class, String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        //办理中
        LoadingUtil.showLoding(this.loading_lr, "正在办理...");
        //添加手機標識
        String phoneModel;
        // Device tag prepended to the opinion: any model name containing MI after upper-casing
        // matches. For example, "ab-mi2" gets the first tag with its trailing space, and any other
        // model gets the second tag with none, so opinion "ok" becomes "[发自我的安卓]ok".
        if (Build.MODEL.toUpperCase().contains("MI".toUpperCase())) {
            phoneModel = "[发自我的小米] ";
        } else {
            phoneModel = "[发自我的安卓]";
        }
        this.sendButtonModel = sendButton;
        msg = phoneModel + msg;
        msg = StringUtil.nullToEmpty(msg);
        this.reason = msg;
        // btnApprove goes to the next-user lookup. Any other button must be a child of
        // btnUnapprove and goes to the return endpoint.
        if ("btnApprove".equals(sendButton.getId())) {
            //同意
            JSONObject jsonData = new JSONObject();
            jsonData.put("taskId", StringUtil.nullToEmpty(this.taskListModel.getTaskId()));
            jsonData.put("nextKey", "");
            jsonData.put("processDefinitionId", this.taskListModel.getWfuuid());
            // getFormValueMap also rebuilds formValidateMsgList, so this put must come before the
            // list is checked below.
            jsonData.put("formData", this.getFormValueMap());
            jsonData.put("mobile", true);
            //执行表单校验
            //实例化表单事件执行器
            WorkFlowFormEventParams eventParams = new WorkFlowFormEventParams(this.nodeId, this.mobileEventClass, this.tableName, "");
            WorkFlowFormEventExecutor eventExecutor = new WorkFlowFormEventExecutor(this.activity, eventParams);
            // The event validation runs first; when it returns false the send stops, and this
            // class shows no toast for it.
            boolean formResult = eventExecutor.executeFormDataValidate();
            if (formResult == false) {
                LoadingUtil.cancelLoading(this.loading_lr);
                return;
            }
            // Only the first collected validation message is shown, and nothing is sent.
            if (this.formValidateMsgList != null && this.formValidateMsgList.size() > 0) {
                String errMsg = this.formValidateMsgList.get(0);
                this.activity.getToast().showText(errMsg);
                LoadingUtil.cancelLoading(this.loading_lr);
                return;
            }
            String apiUrl = HttpUrlNoa.getWorkFlowSendTaskNextUser(LoginCacheUtil.getToken(this.activity), LoginCacheUtil.getKcpToken(this.activity));
            //请求服务
            HttpSendUtil httpSendUtil = new HttpSendUtil(this.activity, apiUrl, jsonData.toString(), new OkHttpCallBack() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onFailure() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2057, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    Message message = Message.obtain();
                    message.what = -3;
                    WorkFlowTaskExecutor.this.activity._handler.sendMessage(message);
                }

                @Override
                public void onSucess(String result) {
                    if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 2058, new Class[]{String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    Message message = Message.obtain();
                    message.what = 3;
                    message.obj = result;
                    WorkFlowTaskExecutor.this.activity._handler.sendMessage(message);
                }
            });
            httpSendUtil.sendPost();
        } else {
            //退回上一节点
            WorkflowFormButtonModel parentButtonModel = sendButton.getParentModel();
            // Return sub-buttons carry the target node id and the mode sent as unApproveMode; a
            // button not under btnUnapprove is refused.
            if (parentButtonModel == null || !"btnUnapprove".equals(parentButtonModel.getId())) {
                this.activity.getToast().showText("未知的审核动作");
                LoadingUtil.cancelLoading(this.loading_lr);
                return;
            }
            JSONObject jsonData = new JSONObject();
            jsonData.put("taskId", this.taskListModel.getTaskId());
            jsonData.put("targetActivityId", StringUtil.nullToEmpty(sendButton.getTargetId()));
            // reason is the prefixed opinion; backToMe carries the option page's checkbox. The
            // reply comes back as code 5 or -5.
            jsonData.put("reason", msg);
            jsonData.put("unApproveMode", sendButton.getType());
            jsonData.put("backToMe", isCheckAllowBackToMe);
            jsonData.put("name", sendButton.getName());
            String apiUrl = HttpUrlNoa.getWorkFlowSendNextTaskToUnApprove(LoginCacheUtil.getToken(this.activity), LoginCacheUtil.getKcpToken(this.activity));
            //请求服务
            HttpSendUtil httpSendUtil = new HttpSendUtil(this.activity, apiUrl, jsonData.toString(), new OkHttpCallBack() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onFailure() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2059, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    Message message = Message.obtain();
                    message.what = -5;
                    WorkFlowTaskExecutor.this.activity._handler.sendMessage(message);
                }

                @Override
                public void onSucess(String result) {
                    if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 2060, new Class[]{String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    Message message = Message.obtain();
                    message.what = 5;
                    message.obj = result;
                    WorkFlowTaskExecutor.this.activity._handler.sendMessage(message);
                }
            });
            httpSendUtil.sendPost();
        }
    }

    /**
     * 获取下级办理人结果
     *
     * @param result
     */
    public void getNextUserResult(String result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 2035, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Every early exit clears the spinner that executeGetNextUser showed.
        if ("".equals(result)) {
            this.activity.getToast().showText("服务器错误[未获获取到数据]");
            LoadingUtil.cancelLoading(this.loading_lr);
            return;
        }
        WorkflowTaskGetNextUserResultModel resultModel = (WorkflowTaskGetNextUserResultModel) JsonUtils.stringToBean(this.activity, result, WorkflowTaskGetNextUserResultModel.class);
        if (resultModel == null) {
            this.activity.getToast().showText("获取数据异常");
            LoadingUtil.cancelLoading(this.loading_lr);
            return;
        }
        if (resultModel.isSuccess() == false) {
            this.activity.getToast().showText("服务器错误[" + resultModel.getMessage() + "]");
            LoadingUtil.cancelLoading(this.loading_lr);
            return;
        }
        WorkflowTaskGetNextUserDataModel getNextUserDataModel = resultModel.getData();
        if (getNextUserDataModel == null) {
            this.activity.getToast().showText("数据无效");
            LoadingUtil.cancelLoading(this.loading_lr);
            return;
        }
        //任务id
        this.taskListModel.setTaskId(getNextUserDataModel.getTaskId());
        //表单数据
        this.formData = getNextUserDataModel.getFormData();
        //发送操作
        if (getNextUserDataModel.isEnd()) {
            //如果任务完成
            this.nextTaskIsEnd = true;
            // End of process: no operator is needed, and sendNext replaces nextKey with "end".
            // isMulitSendUser is not set here, so candidaters follow whatever value it already
            // had.
            this.sendNext(getNextUserDataModel);
        } else {
            // The operator list decides the path: none is an error; FORCEALL sends to everyone
            // without asking; more than one opens a picker; exactly one sends directly.
            if (getNextUserDataModel.getOperator() == null || getNextUserDataModel.getOperator().size() <= 0) {
                this.activity.getToast().showText("未获取到有效办理人");
                LoadingUtil.cancelLoading(this.loading_lr);
                return;
            } else if ("FORCEALL".equals(getNextUserDataModel.getMultiWait())) {
                //会签，FORCEALL，需要发送全部
                //多人
                this.isMulitSendUser = true;
                // Labels are built as operator<name>. For example, operator u7 with names {u7:
                // Wang} gives "u7<Wang>", and with no names map it gives "u7<>". The spinner stays
                // on because sending follows at once.
                this.nextMulitUserList = new ArrayList<>();
                for (int i = 0; i < getNextUserDataModel.getOperator().size(); i++) {
                    String operator = getNextUserDataModel.getOperator().get(i);
                    String operatorName = getNextUserDataModel.getOperatorNames() == null ? "" : StringUtil.nullToEmpty(getNextUserDataModel.getOperatorNames().get(operator));
                    WorkflowFormComponentCheckBoxPopWinListModel nextUser = new WorkflowFormComponentCheckBoxPopWinListModel();
                    nextUser.setLabelName(operator + "<" + operatorName + ">");
                    this.nextMulitUserList.add(nextUser);
                }
                this.sendNext(getNextUserDataModel);
            } else if (getNextUserDataModel.getOperator().size() > 1) {
                //多人
                this.isMulitSendUser = true;
                // The spinner is cleared while the picker is open and shown again on confirm.
                LoadingUtil.cancelLoading(this.loading_lr);
                //选择人员对话框
                List<WorkflowFormComponentCheckBoxPopWinListModel> checkBoxItemDataList = new ArrayList<>();
                for (int i = 0; i < getNextUserDataModel.getOperator().size(); i++) {
                    String operator = getNextUserDataModel.getOperator().get(i);
                    String operatorName = getNextUserDataModel.getOperatorNames() == null ? "" : StringUtil.nullToEmpty(getNextUserDataModel.getOperatorNames().get(operator));
                    WorkflowFormComponentCheckBoxPopWinListModel nextUser = new WorkflowFormComponentCheckBoxPopWinListModel();
                    nextUser.setLabelName(operator + "<" + operatorName + ">");
                    checkBoxItemDataList.add(nextUser);
                }
                //构建对话框
                WorkflowFormComponentCheckBoxPopWinBuild checkBoxPopWinBuild = new WorkflowFormComponentCheckBoxPopWinBuild.Builder(this.activity)
                        .setConfirmBtnText("发送")
                        .setTitleText("请选择办理人")
                        .setDataList(checkBoxItemDataList)
                        .setIsMulti(getNextUserDataModel.isMulti())
                        .setConfirmListener(new WorkflowFormComponentCheckBoxPopWinBuild.OnConfirmClickListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onClick(ArrayList<Integer> selectedList, ArrayList<String> selectedStringList) {
                                if (PatchProxy.proxy(new Object[]{selectedList, selectedStringList}, this, changeQuickRedirect, false, 2061, new Class[]{ArrayList.class, ArrayList.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                //获取選中的人員
                                //重置数组
                                WorkFlowTaskExecutor.this.nextMulitUserList = new ArrayList<>();
                                // The selection is read from each item's checked state, not from
                                // selectedList. An empty selection only toasts and sends nothing.
                                for (WorkflowFormComponentCheckBoxPopWinListModel item : checkBoxItemDataList) {
                                    if (item.isChecked()) {
                                        WorkFlowTaskExecutor.this.nextMulitUserList.add(item);
                                    }
                                }
                                if (WorkFlowTaskExecutor.this.nextMulitUserList.size() <= 0) {
                                    WorkFlowTaskExecutor.this.activity.getToast().showText("请选择办理人");
                                } else {
                                    LoadingUtil.showLoding(WorkFlowTaskExecutor.this.loading_lr, "正在办理...");
                                    WorkFlowTaskExecutor.this.sendNext(getNextUserDataModel);
                                }
                            }

                            @Override
                            public void onDismissListener() {
                            }
                        })
                        .build();
                //绑定dialog到当前布局
                checkBoxPopWinBuild.show(activity.findViewById(R.id.workflow_form_bottom_popwin_view));
            } else {
                //单个人办理
                this.isMulitSendUser = false;
                // A single operator is sent as its bare id in candidaters; the name is kept only
                // for the success toast.
                this.nextUserId = StringUtil.nullToEmpty(getNextUserDataModel.getOperator().get(0));
                if (getNextUserDataModel.getOperatorNames() != null) {
                    this.nextUserName = StringUtil.nullToEmpty(getNextUserDataModel.getOperatorNames().get(this.nextUserId));
                }
                this.sendNext(getNextUserDataModel);
            }
        }
    }

    /**
     * 发送办理操作
     *
     * @param resultModel
     */
    private void sendNext(WorkflowTaskGetNextUserDataModel resultModel) {
        if (PatchProxy.proxy(new Object[]{resultModel}, this, changeQuickRedirect, false, 2036, new Class[]{WorkflowTaskGetNextUserDataModel.class}, Void.TYPE).isSupported) {
            return;
        }
        //组装数据
        List<String> candidaters = new ArrayList<>();
        // Multi sends use the full operator<name> labels as candidaters, while a single send uses
        // just the id. For example, ["u7<Wang>", "u8<Li>"] versus ["u7"], or [""] when nextUserId
        // was never set.
        if (this.isMulitSendUser == true) {
            for (WorkflowFormComponentCheckBoxPopWinListModel listModel : this.nextMulitUserList) {
                candidaters.add(listModel.getLabelName());
            }
        } else {
            //单个人
            candidaters.add(StringUtil.nullToEmpty(this.nextUserId));
        }
        //发送办理
        JSONObject jsonData = new JSONObject();
        // The task model's taskId was just updated from the next-user reply, and the form is
        // collected again from the widgets here.
        jsonData.put("processDefinitionId", this.taskListModel.getWfuuid());
        jsonData.put("processInstanceId", this.taskListModel.getBindId());
        jsonData.put("taskId", this.taskListModel.getTaskId());
        jsonData.put("candidaters", candidaters);
        jsonData.put("form", this.getFormValueMap());
        jsonData.put("nextMulti", resultModel.isMulti());
        jsonData.put("nextJump", resultModel.isNextJump());
        jsonData.put("nextKey", resultModel.getNextActId());
        jsonData.put("reason", this.reason);
        // Overrides the server's nextActId once the process is flagged as ending.
        if (this.nextTaskIsEnd == true) {
            jsonData.put("nextKey", "end");
        }
        jsonData.toString();
        String apiUrl = HttpUrlNoa.getWorkFlowSendNextTask(LoginCacheUtil.getToken(this.activity), LoginCacheUtil.getKcpToken(this.activity));
        //请求服务
        HttpSendUtil httpSendUtil = new HttpSendUtil(this.activity, apiUrl, jsonData.toString(), new OkHttpCallBack() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onFailure() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2062, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                Message message = Message.obtain();
                message.what = -4;
                WorkFlowTaskExecutor.this.activity._handler.sendMessage(message);
            }

            @Override
            public void onSucess(String result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 2063, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                Message message = Message.obtain();
                message.what = 4;
                message.obj = result;
                WorkFlowTaskExecutor.this.activity._handler.sendMessage(message);
            }
        });
        httpSendUtil.sendPost();
    }

    /**
     * 发送办理操作结果
     *
     * @param result
     */
    public void sendNextResult(String result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 2037, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Errors here only toast and keep the form open; handleMsg case 4 clears the spinner after
        // this returns.
        if ("".equals(result)) {
            this.activity.getToast().showText("服务器错误[未获获取到数据]");
            return;
        }
        //办理结果
        WorkflowTaskSendResultModel sendResultModel = (WorkflowTaskSendResultModel) JsonUtils.stringToBean(this.activity, result, WorkflowTaskSendResultModel.class);
        if (sendResultModel == null) {
            //返回失败
            this.activity.getToast().showText("获取数据异常");
            return;
        }
        if (sendResultModel.isSuccess() == false) {
            this.activity.getToast().showText("服务器错误[" + sendResultModel.getMessage() + "]");
            return;
        }
        //办理成功
        if (this.nextTaskIsEnd == true) {
            this.activity.getToast().showText("任务已结束!");
        } else if (this.isMulitSendUser == true) {
            String manlist = "";
            for (WorkflowFormComponentCheckBoxPopWinListModel listModel : this.nextMulitUserList) {
                manlist += listModel.getLabelName() + " ";
            }
            this.activity.getToast().showText("发送成功,下节点办理人" + manlist);
        } else {
            this.activity.getToast().showText("发送成功,下节点办理人" + this.nextUserId + "<" + this.nextUserName + ">");
        }
        // Every successful send leaves the screen and asks for the row to be removed.
        this.closeForm();
    }

    /**
     * 执行流程作废
     */
    public void executeDrop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2038, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A form being created that was never saved has no server task, so dropping it only closes
        // the screen. Once code 9 has stored a task id, the drop goes to the server.
        if (this.isCreate == true && "".equals(StringUtil.nullToEmpty(this.taskListModel.getTaskId()))) {
            this.activity.getToast().showText("作废成功");
            this.closeForm();
            return;
        }
        LoadingUtil.showLoding(this.loading_lr, "正在作废...");
        //执行
        JSONObject jsonData = new JSONObject();
        jsonData.put("taskId", this.taskListModel.getTaskId());
        // A fixed reason text goes with every server drop; the reply comes back as code 6 or -6.
        jsonData.put("reason", "发起人作废");
        String apiUrl = HttpUrlNoa.getWorkFlowExecuteDrop(LoginCacheUtil.getToken(this.activity), LoginCacheUtil.getKcpToken(this.activity));
        //请求服务
        HttpSendUtil httpSendUtil = new HttpSendUtil(this.activity, apiUrl, jsonData.toString(), new OkHttpCallBack() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onFailure() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2064, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                Message message = Message.obtain();
                message.what = -6;
                WorkFlowTaskExecutor.this.activity._handler.sendMessage(message);
            }

            @Override
            public void onSucess(String result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 2065, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                Message message = Message.obtain();
                message.what = 6;
                message.obj = result;
                WorkFlowTaskExecutor.this.activity._handler.sendMessage(message);
            }
        });
        httpSendUtil.sendPost();
    }

    /**
     * 执行传阅
     *
     * @param option 意见
     */
    public void sendTaskCy(String option) {
        if (PatchProxy.proxy(new Object[]{option}, this, changeQuickRedirect, false, 2039, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        //办理中
        LoadingUtil.showLoding(this.loading_lr, "正在办理...");
        //添加手機標識
        String phoneModel;
        if (Build.MODEL.toUpperCase().contains("MI".toUpperCase())) {
            phoneModel = "[发自我的小米] ";
        } else {
            phoneModel = "[发自我的安卓]";
        }
        // Same device tag rule as executeGetNextUser.
        option = phoneModel + option;
        this.reason = StringUtil.nullToEmpty(option);
        //传阅人
        JSONArray receivers = new JSONArray();
        // Receivers are split on single spaces after trimming, and empty pieces from repeated
        // spaces are skipped; for example, "  a  b " gives [a, b]. Zero receivers stops before any
        // request.
        String[] userArray = this.cyUsers.trim().split(" ");
        for (int i = 0; i < userArray.length; i++) {
            String tmp = StringUtil.nullToEmpty(userArray[i]);
            if (!"".equals(tmp)) {
                receivers.add(tmp);
            }
        }
        if (receivers.size() <= 0) {
            this.activity.getToast().showText("传阅接收人不能为空");
            LoadingUtil.cancelLoading(this.loading_lr);
            return;
        }
        //执行传阅
        JSONObject jsonData = new JSONObject();
        jsonData.put("taskId", this.taskListModel.getTaskId());
        jsonData.put("processDefinitionId", this.taskListModel.getWfuuid());
        // The type is always CIRCULE for this call; the reply comes back as code 7 or -7.
        jsonData.put("type", "CIRCULE");
        jsonData.put("receivers", receivers);
        jsonData.put("reason", this.reason);
        String apiUrl = HttpUrlNoa.getWorkFlowSendTaskCy(LoginCacheUtil.getToken(this.activity), LoginCacheUtil.getKcpToken(this.activity));
        //请求服务
        HttpSendUtil httpSendUtil = new HttpSendUtil(this.activity, apiUrl, jsonData.toString(), new OkHttpCallBack() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onFailure() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2066, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                Message message = Message.obtain();
                message.what = -7;
                WorkFlowTaskExecutor.this.activity._handler.sendMessage(message);
            }

            @Override
            public void onSucess(String result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 2067, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                Message message = Message.obtain();
                message.what = 7;
                message.obj = result;
                WorkFlowTaskExecutor.this.activity._handler.sendMessage(message);
            }
        });
        httpSendUtil.sendPost();
    }

    /**
     * 执行加签
     *
     * @param option
     */
    public void sendTaskJq(String option) {
        if (PatchProxy.proxy(new Object[]{option}, this, changeQuickRedirect, false, 2040, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        //办理中
        LoadingUtil.showLoding(this.loading_lr, "正在办理...");
        //添加手機標識
        String phoneModel;
        if (Build.MODEL.toUpperCase().contains("MI".toUpperCase())) {
            phoneModel = "[发自我的小米] ";
        } else {
            phoneModel = "[发自我的安卓]";
        }
        option = phoneModel + option;
        this.reason = StringUtil.nullToEmpty(option);
        //加签人
        String[] userArray = this.jqUser.trim().split(" ");
        if ("".equals(this.jqUser)) {
            this.activity.getToast().showText("加签人不能为空");
            LoadingUtil.cancelLoading(this.loading_lr);
            return;
        }
        //暂时不支持多选
        if (userArray.length > 1) {
            // More than one space-separated user is refused; for example, "a b" gives two pieces.
            this.activity.getToast().showText("系统暂时不支持加签给多人");
            LoadingUtil.cancelLoading(this.loading_lr);
            return;
        }
        // The self check compares the whole selection with userid<username> of the cached user,
        // such as "u1<Li>", so it catches only an exact match in that form.
        UserModel userModel = UserCache.getUserModel(this.activity);
        String selfInfo = userModel.getUserid() + "<" + userModel.getUsername() + ">";
        if (this.jqUser.equals(selfInfo)) {
            this.activity.getToast().showText("请不要加签给自己");
            LoadingUtil.cancelLoading(this.loading_lr);
            return;
        }
        //执行加签
        JSONObject jsonData = new JSONObject();
        jsonData.put("taskId", this.taskListModel.getTaskId());
        jsonData.put("signUser", this.jqUser);
        jsonData.put("reason", this.reason);
        // front is always true here; the reply comes back as code 8 or -8.
        jsonData.put("front", true);
        String apiUrl = HttpUrlNoa.getWorkFlowSendTaskJq(LoginCacheUtil.getToken(this.activity), LoginCacheUtil.getKcpToken(this.activity));
        //请求服务
        HttpSendUtil httpSendUtil = new HttpSendUtil(this.activity, apiUrl, jsonData.toString(), new OkHttpCallBack() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onFailure() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2047, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                Message message = Message.obtain();
                message.what = -8;
                WorkFlowTaskExecutor.this.activity._handler.sendMessage(message);
            }

            @Override
            public void onSucess(String result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 2048, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                Message message = Message.obtain();
                message.what = 8;
                message.obj = result;
                WorkFlowTaskExecutor.this.activity._handler.sendMessage(message);
            }
        });
        httpSendUtil.sendPost();
    }

    /**
     * 保存主表数据
     */
    public void saveMainForm() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2041, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        //0.组装数据
        JSONObject jsonData = new JSONObject();
        // Unlike the approve path, saving sends the collected values without consulting
        // formValidateMsgList. No spinner is shown here, though codes 9 and -9 clear it.
        jsonData.put("processDefinitionId", this.taskListModel.getWfuuid());
        jsonData.put("processInstanceId", this.taskListModel.getBindId());
        jsonData.put("taskId", this.taskListModel.getTaskId());
        jsonData.put("form", this.getFormValueMap());
        String apiUrl = HttpUrlNoa.getWorkFlowSaveMainForm(LoginCacheUtil.getToken(this.activity), LoginCacheUtil.getKcpToken(this.activity));
        //请求服务
        HttpSendUtil httpSendUtil = new HttpSendUtil(this.activity, apiUrl, jsonData.toString(), new OkHttpCallBack() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onFailure() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2049, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                Message message = Message.obtain();
                message.what = -9;
                WorkFlowTaskExecutor.this.activity._handler.sendMessage(message);
            }

            @Override
            public void onSucess(String result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 2050, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                Message message = Message.obtain();
                message.what = 9;
                message.obj = result;
                WorkFlowTaskExecutor.this.activity._handler.sendMessage(message);
            }
        });
        httpSendUtil.sendPost();
    }

    /**
     * 删除子表记录
     *
     * @param currentSubRecordAdapter 子表记录适配器
     * @param dataList                子表记录列表
     * @param position                当前子表记录
     * @param subTableField           子表字段
     * @param subRecordId             子表记录ID
     */
    public void delSubRecord(final WorkflowFormSubRecordAdapter currentSubRecordAdapter, final List<WorkflowFormSubRecordModel> dataList, final int position, final String subTableField, final String subRecordId) {
        if (PatchProxy.proxy(new Object[]{currentSubRecordAdapter, dataList, new Integer(position), subTableField, subRecordId}, this, changeQuickRedirect, false, 2042, new Class[]{WorkflowFormSubRecordAdapter.class, List.class, Integer.TYPE, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        //删除提示
        CustomIosDialog customIosDialog = new CustomIosDialog();
        // Nothing is sent until the user confirms; the left button only closes the dialog.
        final DialogIos dialogIos = customIosDialog.createIosDialog(this.activity, "温馨提示", "删除数据将不能恢复，确定删除吗？", "取消", "删除");
        dialogIos.setLeftBtnOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2051, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                dialogIos.dismiss();
            }
        });
        dialogIos.setRightBtnOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2052, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                dialogIos.dismiss();
                //删除子表记录
                WorkFlowTaskExecutor.this.subCurrentSubRecordAdapter = currentSubRecordAdapter;
                WorkFlowTaskExecutor.this.subCurrentDataList = dataList;
                WorkFlowTaskExecutor.this.subCurrentPosition = position;
                WorkFlowTaskExecutor.this.subCurrentTableField = subTableField;
                JSONObject jsonData = new JSONObject();
                jsonData.put("metaClass", WorkFlowTaskExecutor.this.tableName);
                jsonData.put("field", subTableField);
                // The server deletes by meta class, sub-table field and row key, while local
                // removal in code 10 uses the saved position.
                jsonData.put("pkSub", subRecordId);
                String apiUrl = HttpUrlNoa.getDelSubRecord(LoginCacheUtil.getToken(WorkFlowTaskExecutor.this.activity), LoginCacheUtil.getKcpToken(WorkFlowTaskExecutor.this.activity));
                LoadingUtil.showLoding(WorkFlowTaskExecutor.this.loading_lr, "正在删除...");
                HttpSendUtil httpSendUtil = new HttpSendUtil(WorkFlowTaskExecutor.this.activity, apiUrl, jsonData.toString(), new OkHttpCallBack() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onFailure() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2053, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        Message message = Message.obtain();
                        message.what = -10;
                        WorkFlowTaskExecutor.this.activity._handler.sendMessage(message);
                    }

                    @Override
                    public void onSucess(String result) {
                        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 2054, new Class[]{String.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        Message message = Message.obtain();
                        message.what = 10;
                        message.obj = result;
                        WorkFlowTaskExecutor.this.activity._handler.sendMessage(message);
                    }
                });
                httpSendUtil.sendPost();
            }
        });
    }

    /**
     * 获取表单数据
     *
     * @return
     */
    public Map<String, Object> getFormValueMap() {
        // When a redirect handles the call, its result is returned as the form map.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2043, new Class[0], Map.class);
        if (proxyResult.isSupported) {
            return (Map) proxyResult.result;
        }
        WorkFlowFormValue workFlowFormValue = new WorkFlowFormValue();
        // A fresh message list is created on every call, so the validation messages reflect only
        // the latest collection.
        this.formValidateMsgList = new ArrayList<>();
        // When formData is set it is filled in place and returned, so callers and the field share
        // one map. When formData is null, a new map is returned and not stored.
        Map<String, Object> formAllDataMap = this.formData == null ? new HashMap<String, Object>() : this.formData;
        if (this.engineDataGroupModelList != null && this.engineDataGroupModelList.size() > 0) {
            for (WorkflowFormEngineDataGroupModel groupModel : this.engineDataGroupModelList) {
                // Only main-table groups are read from the widgets; sub-table rows stay as they
                // are in formData.
                if (groupModel.isSubtable() == false) {
                    //获取主表字段
                    workFlowFormValue.getFormFieldValue(this.activity, this.tableName, this.isCreate, this.formValidateMsgList, formAllDataMap, groupModel.getChildren());
                }
            }
        }
        return formAllDataMap;
    }

    /**
     * 获取Loading控件
     *
     * @return
     */
    public LinearLayout getLoadingView() {
        // Shared spinner container; callers that show it rely on the handleMsg result codes to
        // clear it.
        return this.loading_lr;
    }

    /**
     * 获取表单数据
     *
     * @return
     */
    public Map<String, Object> getFormData() {
        // Returns the live map, not a copy, so changes made through it show up in later sends.
        return this.formData;
    }

    /**
     * 关闭当前界面
     */
    public void closeForm() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2044, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        //关闭当前界面，返回值
        Intent intent = new Intent();
        // The opening screen gets the row position with isRemoveItem true on every close, whether
        // after a send, a drop or a failed load.
        intent.putExtra("position", this.currentTaskPosition);
        intent.putExtra("isRemoveItem", true);
        this.activity.setResult(Activity.RESULT_OK, intent);
        this.activity.finish();
    }
}
