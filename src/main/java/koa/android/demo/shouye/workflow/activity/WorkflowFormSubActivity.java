/*
 * Shows one sub-table row of a workflow form for adding or editing, saves the whole main form to
 * the server and returns the result to the calling screen. initData reads the row, the main form
 * map, the field groups and the task from the starting Intent, then builds field components bound
 * to the row's data. initView wires the back, cancel and save buttons. On save, getFormAllValueMap
 * builds a copy of the main form with the row appended (create) or replaced at subRecordIndex
 * (edit); row validation and custom event validation then run, and only after both pass is the
 * copy merged into formAllValueMap and posted by saveMainForm. The HTTP callbacks post message
 * code 9 or -9, and handleMsg either returns the saved data through setResult or shows a failure
 * and stays open.
 */
package koa.android.demo.shouye.workflow.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import koa.android.demo.R;
import koa.android.demo.common.base.BaseActivity;
import koa.android.demo.common.http.HttpSendUtil;
import koa.android.demo.common.http.HttpUrlNoa;
import koa.android.demo.common.http.OkHttpCallBack;
import koa.android.demo.common.util.JsonUtils;
import koa.android.demo.common.util.LoadingUtil;
import koa.android.demo.common.util.StringUtil;
import koa.android.demo.login.cache.LoginCacheUtil;
import koa.android.demo.shouye.db.model.DbTaskListModel;
import koa.android.demo.shouye.workflow.component.build.subtable.model.WorkflowFormSubRecordModel;
import koa.android.demo.shouye.workflow.component.event.WorkFlowFormEventParams;
import koa.android.demo.shouye.workflow.component.util.WorkflowFormFieldBuildConst;
import koa.android.demo.shouye.workflow.executor.WorkFlowFormEventExecutor;
import koa.android.demo.shouye.workflow.executor.WorkFlowFormUiExecutor;
import koa.android.demo.shouye.workflow.executor.WorkFlowFormValue;
import koa.android.demo.shouye.workflow.model.requestresult.WorkflowFormEngineDataGroupModel;
import koa.android.demo.shouye.workflow.model.requestresult.WorkflowFormResultModel;

public class WorkflowFormSubActivity extends BaseActivity {
    /**
     * Redirect hook passed to every PatchProxy check in this class; each anonymous listener and
     * callback declares its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private String title;
    private String metaClassProperty;
    private boolean editMode;
    private String tableName;
    private String mobileEventClass;
    private String nodeId;
    private int subRecordIndex = -1;//次数据在list中的位置
    private String subRecord;
    private DbTaskListModel taskListModel;
    private WorkflowFormSubRecordModel subRecordModel;
    /**
     * Whole main form as name-to-value pairs; the sub-table rows are kept as a list under the
     * metaClassProperty key.
     */
    private Map<String, Object> formAllValueMap;
    private List<WorkflowFormEngineDataGroupModel> groupModelList;
    /**
     * Chooses whether getFormAllValueMap appends the row as a new entry or overwrites the entry at
     * subRecordIndex.
     */
    private boolean isCreate;

    private LinearLayout loading_lr;
    private ImageView toolbar_back;
    private TextView toolbar_title;
    private LinearLayout workflow_form_bottom_btn_sub_save, workflow_form_bottom_btn_sub_cancel;
    private LinearLayout workflow_form_component_area;

    @Override
    public void initView() {
        // When PatchProxy reports the call as supported, the redirected implementation has already
        // run and this body is skipped; the same guard opens each method below.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1666, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        loading_lr = (LinearLayout) findViewById(R.id.loading_lr);

        toolbar_back = (ImageView) findViewById(R.id.toolbar_back);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);

        workflow_form_bottom_btn_sub_save = (LinearLayout) findViewById(R.id.workflow_form_bottom_btn_sub_save);
        workflow_form_bottom_btn_sub_cancel = (LinearLayout) findViewById(R.id.workflow_form_bottom_btn_sub_cancel);

        workflow_form_component_area = (LinearLayout) findViewById(R.id.workflow_form_component_area);

        toolbar_back.setVisibility(View.VISIBLE);

        //返回按钮
        toolbar_back.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1672, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                finish();
            }
        });

        //保存按钮
        workflow_form_bottom_btn_sub_save.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1673, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                WorkFlowFormValue value = new WorkFlowFormValue();
                List<String> msgList = new ArrayList<>();
                // Builds a merged copy rather than touching formAllValueMap, so a failed
                // validation below leaves the activity's main map as it was received.
                Map<String, Object> mainMap = getFormAllValueMap(msgList);


                // Reads the entered values into the row data and adds any validation messages to
                // msgList.
                value.getFormFieldValue(_parentActivity, tableName, isCreate, msgList, subRecordModel.getSubRecordData(), subRecordModel.getSubFieldList());
                // Only the first message is shown, and the save stops there.
                if(msgList.size() > 0) {
                    String msg = msgList.get(0);
                    getToast().showText(msg);
                    return ;
                }

                WorkFlowFormEventParams params = new WorkFlowFormEventParams(nodeId,mobileEventClass,tableName,"");
                // Custom event validation for this node, event class and table; a false result
                // aborts the save with no further message from this code.
                if (!new WorkFlowFormEventExecutor(_parentActivity,params).executeFormDataValidate()) {
                    return;
                }

                // Both checks have passed, so the merged entries are written back; put overwrites
                // existing keys, so the sub-table key now holds the updated row list.
                Set<String> mainKey = mainMap.keySet();
                for(String s : mainKey) {
                    formAllValueMap.put(s, mainMap.get(s));
                }

                saveMainForm();
            }
        });

        //取消按钮
        workflow_form_bottom_btn_sub_cancel.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1674, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                finish();
            }
        });
    }

    @Override
    public void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1667, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Intent intent = getIntent();

        title = intent.getStringExtra("title");
        metaClassProperty = intent.getStringExtra("metaClassProperty");
        tableName = intent.getStringExtra("tableName");
        editMode = intent.getBooleanExtra("editMode", false);
        subRecord = intent.getStringExtra("subRecord");
        mobileEventClass = intent.getStringExtra("mobileEventClass");
        nodeId = intent.getStringExtra("nodeId");
        // Defaults to -1 when the extra is absent; the index is only read in edit mode, where it
        // must point at an existing row.
        subRecordIndex = intent.getIntExtra("subRecordIndex", -1);

        taskListModel = (DbTaskListModel) intent.getSerializableExtra("taskJson");
        // The row model comes in as a JSON string; its subRecordData map is what the components
        // bind to and what is later placed into the row list.
        subRecordModel = (WorkflowFormSubRecordModel) JsonUtils.stringToBean(_context, subRecord, WorkflowFormSubRecordModel.class);
        JSONObject formAllJson = JSONObject.parseObject(intent.getStringExtra("formAllValueMap"));
        // The parsed JSON's inner map is used directly, so later puts write into that same map.
        formAllValueMap = formAllJson.getInnerMap();
        groupModelList =JSONObject.parseArray(intent.getStringExtra("groupModelList"), WorkflowFormEngineDataGroupModel.class);
        isCreate = intent.getBooleanExtra("isCreate", false);

        toolbar_title.setText(title);
        //解析
        buildSubFieldUi(subRecordModel, nodeId, mobileEventClass, tableName, editMode);
    }

    /**
     * 获取最新主表
     * @param msgList
     * @return
     */

    public synchronized Map<String, Object> getFormAllValueMap(List<String> msgList){
        // When the call is redirected, the proxy's result stands in for this method's return
        // value.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{msgList}, this, changeQuickRedirect, false, 1668, new Class[]{List.class}, Map.class);
        if (proxyResult.isSupported) {
            return (Map) proxyResult.result;
        }
        // Shallow copy of the main form: keys are new entries, but values are shared with
        // formAllValueMap.
        Map<String, Object> returnMap = new HashMap<>();
        Set<String> formValueSet = formAllValueMap.keySet();
        for(String s : formValueSet) {
            returnMap.put(s, formAllValueMap.get(s));
        }

        WorkFlowFormValue value = new WorkFlowFormValue();
        // Collects the row's current values and validation messages before the row is placed in
        // the list.
        value.getFormFieldValue(_parentActivity, tableName, isCreate, msgList, subRecordModel.getSubRecordData(), subRecordModel.getSubFieldList());

        List<Map<String, Object>> metaClassPropertyList = new ArrayList<>();

        // The existing rows are copied into a new list so that adding or replacing a row cannot
        // change the list still held in formAllValueMap; a missing or empty value starts an empty
        // list.
        List<Map<String,Object>> _metaClassPropertyList = (List<Map<String,Object>>)returnMap.get(metaClassProperty);
        if (_metaClassPropertyList != null && _metaClassPropertyList.size() > 0) {
            for(int i=0;i<_metaClassPropertyList.size();i++) {
                metaClassPropertyList.add(_metaClassPropertyList.get(i));
            }
        }

        // Example: with 3 existing rows, creating appends a fourth row, while editing with
        // subRecordIndex 1 replaces the second row and leaves 3; when editing, the index must lie
        // within the list or set throws IndexOutOfBoundsException.
        if (isCreate) {
            metaClassPropertyList.add(subRecordModel.getSubRecordData());
        } else {
            metaClassPropertyList.set(subRecordIndex, subRecordModel.getSubRecordData());
        }

        // Replaces the shared row list in the copy with the new one.
        returnMap.put(metaClassProperty, metaClassPropertyList);
        return returnMap;
    }

    //生成字表
    private synchronized void buildSubFieldUi(WorkflowFormSubRecordModel subRecordModel, String nodeId, String mobileEventClass, String tableName, boolean editMode) {
        // editMode travels as a Byte of 1 or 0 in the argument array.
        if (PatchProxy.proxy(new Object[]{subRecordModel, nodeId, mobileEventClass, tableName, Byte.valueOf(editMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1669, new Class[]{WorkflowFormSubRecordModel.class, String.class, String.class, String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // Builds the sub-field components into the component area, bound to the row data and laid
        // out with the passed field groups; editMode is passed through to the builder.
        WorkFlowFormUiExecutor.buildFiledUiComponent(
                WorkflowFormFieldBuildConst.build_type_subField, _parentActivity, workflow_form_component_area, null, null, subRecordModel.getSubFieldList(), groupModelList,
                editMode, subRecordModel.getSubRecordData(), tableName,  mobileEventClass,  nodeId, null);

        // Fires the form's load-after event once the components are built, with the same node,
        // event class and table used for the build.
        WorkFlowFormEventParams params = new WorkFlowFormEventParams(nodeId, mobileEventClass, tableName, "");
       new WorkFlowFormEventExecutor(_parentActivity, params).executeFormLoadAfter();
    }

    //线程通信
    public void handleMsg(Message message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 1670, new Class[]{Message.class}, Void.TYPE).isSupported) {
            return;
        }

        // Code 9 is posted by the save request's success callback with the response body, and -9
        // by its failure callback.
        switch(message.what) {
            case 9:
                // A null body becomes empty and gets the same read-error toast; every exit path
                // hides the loading layer shown by saveMainForm.
                String msg = StringUtil.nullToEmpty((String) message.obj);
                if ("".equals(msg)) {
                    getToast().showText("获取数据错误");
                    LoadingUtil.cancelLoading(loading_lr);//隐藏加载层
                    return;
                }

                // A body that cannot be parsed into the result model yields null and is treated as
                // the same read error.
                WorkflowFormResultModel formResultModel = (WorkflowFormResultModel) JsonUtils.stringToBean(_context, msg, WorkflowFormResultModel.class);
                if (formResultModel == null) {
                    getToast().showText("获取数据错误");
                    LoadingUtil.cancelLoading(loading_lr);//隐藏加载层
                    return;
                }

                if (!formResultModel.isSuccess()) {
                    getToast().showText(formResultModel.getMessage());
                    LoadingUtil.cancelLoading(loading_lr);//隐藏加载层
                    return;
                }
                //数据返回表单
                formAllValueMap = formResultModel.getData().getFormData();

                // The task now carries the task and process instance ids returned by the server,
                // which saveMainForm sends as taskId and processInstanceId.
                taskListModel.setTaskId(formResultModel.getData().getTaskId());
                taskListModel.setBindId(formResultModel.getData().getProcessInstanceId());

                // Result data for the caller: the saved form as a JSON string, the updated task,
                // and the row with its index and create flag, so the calling screen can update its
                // own copy.
                Intent intent = new Intent();
                intent.putExtra("formAllValueMap", JSONObject.toJSONString(formAllValueMap));//格式化成json字符串。
                intent.putExtra("taskJson", taskListModel);
                intent.putExtra("subRecordIndex", subRecordIndex);
                intent.putExtra("tableName", tableName);
                intent.putExtra("metaClassProperty", metaClassProperty);
                // Serializes the current row model, including the values entered on this screen.
                intent.putExtra("subRecord", JSONObject.toJSONString(subRecordModel));
                intent.putExtra("isCreate", isCreate);

                LoadingUtil.cancelLoading(loading_lr);//隐藏加载层

                getToast().showText("保存成功");

                // Only the success path sets a result and closes; on failure the screen stays open
                // so the user can retry.
                setResult(RESULT_OK, intent);
                finish();

                break;
            case -9:
                getToast().showText("保存数据失败");
                LoadingUtil.cancelLoading(loading_lr);//隐藏加载层
                break;
        }

    }

    /**
     * 保存主表数据
     */
    public void saveMainForm() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1671, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Request body: process definition, instance and task ids taken from the task, plus the
        // whole merged main form under "form".
        JSONObject params = new JSONObject();
        params.put("processDefinitionId", taskListModel.getWfuuid());
        params.put("processInstanceId", taskListModel.getBindId());
        params.put("taskId", taskListModel.getTaskId());
        params.put("form", formAllValueMap);

        // The save URL is built from both login tokens read from the login cache.
        String url = HttpUrlNoa.getWorkFlowSaveMainForm(LoginCacheUtil.getToken(_context), LoginCacheUtil.getKcpToken(_context));
        // Shown before the request starts; each branch of handleMsg hides it again.
        LoadingUtil.showLoding(loading_lr, "正在保存...");//显示加载层
        // The callbacks touch no views; they only post message codes through _handler, and
        // handleMsg does all UI work.
        new HttpSendUtil(_context, url, params.toString(), new OkHttpCallBack(){
            public static ChangeQuickRedirect changeQuickRedirect;
            public void onFailure() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1675, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Message.obtain takes a message from the platform's pool instead of allocating a
                // new one.
                Message message = Message.obtain();
                message.what = -9;
                _handler.sendMessage(message);
            }

            public void onSucess(String str) {
                if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 1676, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                Message message = Message.obtain();
                message.what = 9;
                message.obj = str;
                _handler.sendMessage(message);
            }
        }).sendPost();
    }

    /**
     * Layout passed to BaseActivity; the view lookups in initView come from it.
     */
    public int initLayout() {
        return R.layout.workflow_form_sub_activity;
    }
}
