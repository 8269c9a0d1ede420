/*
 * Builds the row for an explanatory form field: a grey text taking the spare width, followed by a
 * small detail icon. The text view shows a short label and carries the longer dialog text in its
 * tag. It is registered in WorkflowFormMainComponentViewManage under the field's table and field
 * name. A tap on the field's row root container looks that view up again and shows its tag text in
 * a bottom popup window. Read and modify modes produce the same row.
 */
package koa.android.demo.shouye.workflow.component.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import koa.android.demo.R;
import koa.android.demo.common.base.BaseActivity;
import koa.android.demo.common.util.PxAndDpUtil;
import koa.android.demo.common.util.StringUtil;
import koa.android.demo.shouye.workflow.component.base.WorkflowFormComponentBaseImpl;
import koa.android.demo.shouye.workflow.component.build.WorkflowFormComponentInstructionPopWinBuild;
import koa.android.demo.shouye.workflow.component.model.WorkflowFormComponentInstructionParamsModel;
import koa.android.demo.shouye.workflow.component.model.WorkflowFormComponentParamsModel;
import koa.android.demo.shouye.workflow.component.util.WorkflowFormComponentIdUtils;
import koa.android.demo.shouye.workflow.component.util.WorkflowFormMainComponentViewManage;
import koa.android.demo.shouye.workflow.constant.WorkflowFormComponentCommonConst;
import koa.android.demo.shouye.workflow.constant.WorkflowFormComponentKeyViewTypeConst;

/**
 * 说明型组件
 */
public class WorkflowFormComponentUiInstruction extends WorkflowFormComponentBaseImpl {

    /**
     * The base class keeps the context as _context for creating views and the activity as
     * _activity for the popup's anchor view.
     */
    public WorkflowFormComponentUiInstruction(Context context, BaseActivity baseActivity) {
        super(context, baseActivity);
    }

    @Override
    public View getComponentReadUiView(WorkflowFormComponentParamsModel workflowFormComponentParamsModel) {
        // Read mode reuses the modify layout, so a read-only form still shows the icon and opens
        // the popup on tap; nothing in this field is editable in either mode.
        return getComponentModifyUiView(workflowFormComponentParamsModel);
    }

    @Override
    public View getComponentModifyUiView(final WorkflowFormComponentParamsModel workflowFormComponentParamsModel) {
        /****** 字段内容（内容根据不同情况在ui层是不同控件表现的） ******/
        final WorkflowFormComponentInstructionParamsModel workflowFormComponentInstructionParamsModel = getInstructionParamsModel(workflowFormComponentParamsModel);
        // Zero width with weight 1 lets the text take all width left after the fixed 10dp icon.
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentParams.weight = 1;
        TextView showTextView = new TextView(_context);
        showTextView.setId(WorkflowFormComponentIdUtils.generateViewId());
        showTextView.setLayoutParams(contentParams);
        showTextView.setTextSize(WorkflowFormComponentCommonConst.ui_text_size);
        if (workflowFormComponentParamsModel.isTextIsRightAlign()) {
            showTextView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        } else {
            showTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
        showTextView.setTextColor(Color.parseColor("#999999"));
        // The 10dp right padding keeps right-aligned text from touching the icon.
        showTextView.setPadding(0, 0, PxAndDpUtil.dp2px(10, _context), 0);
        showTextView.setText(StringUtil.nullToEmpty(workflowFormComponentInstructionParamsModel.getTextValue()));
        // The dialog text lives only in the tag; the click handler reads it back from the
        // registered view at tap time, so a later change to the tag changes what the popup shows.
        showTextView.setTag(StringUtil.nullToEmpty(workflowFormComponentInstructionParamsModel.getDialogText()));
        LinearLayout.LayoutParams mainRowImageParams = new LinearLayout.LayoutParams(PxAndDpUtil.dp2px(10, _context), PxAndDpUtil.dp2px(10, _context));
        mainRowImageParams.gravity = Gravity.CENTER_VERTICAL;
        ImageView mainRowImageImg = new ImageView(_context);
        mainRowImageImg.setLayoutParams(mainRowImageParams);
        mainRowImageImg.setImageResource(R.drawable.xiangqing);
        /**** 组装控件 ****/
        LinearLayout.LayoutParams mainRowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout mainRowLineLay = new LinearLayout(_context);
        mainRowLineLay.setLayoutParams(mainRowParams);
        mainRowLineLay.setOrientation(LinearLayout.HORIZONTAL);
        mainRowLineLay.setPadding(0, PxAndDpUtil.dp2px(15, _context), 0, PxAndDpUtil.dp2px(15, _context));
        mainRowLineLay.addView(showTextView);
        mainRowLineLay.addView(mainRowImageImg);
        /**** 组件添加点击事件 ****/
        WorkflowFormMainComponentViewManage.getView(workflowFormComponentParamsModel.getTableName(), workflowFormComponentParamsModel.getFieldName(),
                WorkflowFormComponentKeyViewTypeConst.viewType_rowRootContiner).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The handler looks the text view up through the registry instead of capturing
                // showTextView, so it uses whatever view is registered for this table and field
                // when tapped. The row root container must already be registered for the same
                // table and field before this method runs, because the listener is attached
                // directly to the looked-up view.
                TextView fieldUiTV = (TextView) WorkflowFormMainComponentViewManage.getView(workflowFormComponentParamsModel.getTableName(), workflowFormComponentParamsModel.getFieldName(),
                        WorkflowFormComponentKeyViewTypeConst.viewType_fieldUi);
                String dialogText = StringUtil.nullToEmpty(fieldUiTV.getTag());
                // The popup is shown against the activity's workflow_form_bottom_popwin_view, so
                // the hosting activity's layout has to contain that view.
                new WorkflowFormComponentInstructionPopWinBuild.Builder(_activity)
                        .setContentText(dialogText)
                        .build()
                        .show(_activity.findViewById(R.id.workflow_form_bottom_popwin_view));
            }
        });
        /** 组件UI存放 **/
        WorkflowFormMainComponentViewManage.addView(workflowFormComponentParamsModel.getTableName(), workflowFormComponentParamsModel.getFieldName()
                , WorkflowFormComponentKeyViewTypeConst.viewType_fieldUi, (View) showTextView);
        return mainRowLineLay;
    }

    /**
     * 获取modelBean
     */
    private WorkflowFormComponentInstructionParamsModel getInstructionParamsModel(WorkflowFormComponentParamsModel workflowFormComponentParamsModel) {
        // With no instruction settings on the field, a default model labels the row 查看 and gives
        // the popup 无...; this default is built fresh on each call and is not stored back on the
        // params model.
        WorkflowFormComponentInstructionParamsModel workflowFormComponentInstructionParamsModel = workflowFormComponentParamsModel.getInstructionParamsModel();
        if (null == workflowFormComponentInstructionParamsModel) {
            workflowFormComponentInstructionParamsModel = new WorkflowFormComponentInstructionParamsModel();
            workflowFormComponentInstructionParamsModel.setTextValue("查看");
            workflowFormComponentInstructionParamsModel.setDialogText("无...");
        }
        return workflowFormComponentInstructionParamsModel;
    }

}
