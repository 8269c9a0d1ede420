/*
 * Shows a workflow form for one pending task and routes its bottom buttons to a
 * WorkFlowTaskExecutor. initView clears leftover static form views and adapters, reads the task
 * JSON and position from the launching Intent, and wires the back, other-options, void and handle
 * buttons. initData creates the executor with that task and position and asks it to load the form.
 * Activity results and handler messages are passed to the executor unchanged. The executor field
 * stays null until initData runs, so every button handler except back, as well as onActivityResult
 * and handleMsg, depends on initData having already run.
 */
package koa.android.demo.shouye.workflow.activity;

import android.content.Intent;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import koa.android.demo.R;
import koa.android.demo.common.base.BaseActivity;
import koa.android.demo.common.util.JsonUtils;
import koa.android.demo.common.util.StringUtil;
import koa.android.demo.shouye.db.model.DbTaskListModel;
import koa.android.demo.shouye.workflow.component.util.WorkflowFormMainComponentViewManage;
import koa.android.demo.shouye.workflow.component.util.WorkflowFormSubTableAdapterManage;
import koa.android.demo.shouye.workflow.executor.WorkFlowTaskExecutor;
import koa.android.demo.ui.custom.CustomIosDialog;
import koa.android.demo.ui.custom.dialog.DialogIos;

/**
 * @description 工作流表单展示的页面
 */

public class WorkflowFormActivity extends BaseActivity
{
    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView toolbar_back;
    private LinearLayout workflow_form_bottom_btnOtherOption;
    private LinearLayout workflow_form_bottom_btnZf;
    private LinearLayout workflow_form_bottom_btnBl;
    /**
     * Created only in initData; the forwarding methods and the button handlers use it without a
     * null check.
     */
    WorkFlowTaskExecutor taskExecutor;
    DbTaskListModel taskListModel;
    /**
     * Position taken from the launching Intent, -1 when that extra is absent, and handed to the
     * executor unchanged.
     */
    int currentTaskPosition = -1;

    public void initView()
    {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1632, new Class[0], Void.TYPE).isSupported)
        {
            return;
        }
        // Runs before the Intent is read or views are found, so static form components left by a
        // previously shown form do not carry over into this one.
        resetFormCache();


        Intent intent = getIntent();
        currentTaskPosition = intent.getIntExtra("position",-1);
        String taskJson = StringUtil.nullToEmpty(intent.getStringExtra("taskJson")) ;
        // When the extra is missing or empty, taskListModel stays null, and initData then passes
        // null to the executor.
        if(!"".equals(taskJson)) {
            taskListModel = (DbTaskListModel) JsonUtils.stringToBean(_context, taskJson, DbTaskListModel.class);
        }

        toolbar_back = (ImageView) findViewById(R.id.toolbar_back);
        workflow_form_bottom_btnOtherOption = (LinearLayout) findViewById(R.id.workflow_form_bottom_btnOtherOption);
        workflow_form_bottom_btnZf = (LinearLayout) findViewById(R.id.workflow_form_bottom_btnZf);
        workflow_form_bottom_btnBl = (LinearLayout) findViewById(R.id.workflow_form_bottom_btnBl);

        // The back arrow is made visible here, and its handler only calls finish(); no form state
        // is saved.
        toolbar_back.setVisibility(View.VISIBLE);
        toolbar_back.setOnClickListener(new View.OnClickListener()
        {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View arg0)
            {
                if (PatchProxy.proxy(new Object[]{arg0}, this, changeQuickRedirect, false, 1637, new Class[]{View.class}, Void.TYPE).isSupported)
                {
                    return;
                }
                finish();
            }

        });

        workflow_form_bottom_btnOtherOption.setOnClickListener(new View.OnClickListener()
        {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View arg0)
            {

                if (PatchProxy.proxy(new Object[]{arg0}, this, changeQuickRedirect, false, 1638, new Class[]{View.class}, Void.TYPE).isSupported)
                {
                    return;
                }
                taskExecutor.gotoOtherOptionPage();
            }

        });


        workflow_form_bottom_btnZf.setOnClickListener(new View.OnClickListener()
        {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View arg0)
            {

                if (PatchProxy.proxy(new Object[]{arg0}, this, changeQuickRedirect, false, 1639, new Class[]{View.class}, Void.TYPE).isSupported)
                {
                    return;
                }
                // Voiding asks for confirmation first: the left button only dismisses the dialog,
                // while the right one calls executeDrop and then dismisses it.
                final DialogIos dialogIos = new CustomIosDialog().createIosDialog(_context, "温馨提示",
                        "作废表单将不能恢复，确定作废吗？", "取消", "作废");
                dialogIos.setLeftBtnOnClickListener(new View.OnClickListener()
                {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View view)
                    {
                        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1640, new Class[]{View.class}, Void.TYPE).isSupported)
                        {
                            return;
                        }

                        dialogIos.dismiss();
                    }
                });


                dialogIos.setRightBtnOnClickListener(new View.OnClickListener()
                {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View view)
                    {

                        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1641, new Class[]{View.class}, Void.TYPE).isSupported)
                        {
                            return;
                        }
                        taskExecutor.executeDrop();
                        dialogIos.dismiss();
                    }
                });


            }

        });

        workflow_form_bottom_btnBl.setOnClickListener(new View.OnClickListener()
        {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View arg0)
            {


                if (PatchProxy.proxy(new Object[]{arg0}, this, changeQuickRedirect, false, 1642, new Class[]{View.class}, Void.TYPE).isSupported)
                {
                    return;
                }
                // With no default send button, the user is told to choose another opinion;
                // otherwise the next-user lookup starts with that button model, an empty string
                // and false.
                if(taskExecutor.getDefaultSendButtonModel() == null) {
                    getToast().showText("请选择其他意见");
                }else {
                    taskExecutor.getNextUser(taskExecutor.getDefaultSendButtonModel(), "", false);
                }
            }

        });


    }


    public void initData()
    {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1633, new Class[0], Void.TYPE).isSupported)
        {
            return;
        }

        // Uses taskListModel and currentTaskPosition as initView left them; if called before
        // initView, it would receive null and -1.
        taskExecutor = new WorkFlowTaskExecutor(this, taskListModel,currentTaskPosition);
        taskExecutor.loadFormData();
    }




    /**
     * Exposes the executor to code holding this activity; it returns null before initData has run.
     */
    public WorkFlowTaskExecutor getTaskExecutor()
    {
        return taskExecutor;
    }

    
    /**
     * @description 重置部分缓存数据
     */
    private void resetFormCache() {
    	if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1634, new Class[0], Void.TYPE).isSupported) {
			return;
		}
    	//重置主表组件视图
    	WorkflowFormMainComponentViewManage.restView();
    	//清空子表适配器
    	WorkflowFormSubTableAdapterManage.restAdapter();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 1635, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // The superclass handles the result first, and then the executor receives the same request
        // code, result code and data.
        taskExecutor.onActivityResult(requestCode, resultCode, data);
    }

    public void handleMsg(Message msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 1636, new Class[]{Message.class}, Void.TYPE).isSupported) {
            return;
        }
        // Messages are not inspected here; the executor decides what each one means.
        taskExecutor.handleMsg(msg);
    }

    public int initLayout()
    {
        return R.layout.workflow_form_activity;
    }

}
