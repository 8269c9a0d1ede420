/*
 * Renders a workflow form text container: one component made of several sub-fields, each with a
 * label, a value, a description and a hidden flag. For each sub-field a TextView holding only its
 * value is created with visibility GONE and registered under that sub-field's own field name. The
 * visible TextView shows the label, value and description of each non-hidden entry joined
 * together, and is registered under the component's field name. The modify view is the read view,
 * and a null or empty list gives an empty container.
 */
package koa.android.demo.shouye.workflow.component.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import koa.android.demo.common.base.BaseActivity;
import koa.android.demo.common.util.PxAndDpUtil;
import koa.android.demo.common.util.StringUtil;
import koa.android.demo.shouye.workflow.component.base.WorkflowFormComponentBaseImpl;
import koa.android.demo.shouye.workflow.component.model.WorkflowFormComponentContainerTextParamsModel;
import koa.android.demo.shouye.workflow.component.model.WorkflowFormComponentParamsModel;
import koa.android.demo.shouye.workflow.component.util.WorkflowFormComponentIdUtils;
import koa.android.demo.shouye.workflow.component.util.WorkflowFormMainComponentViewManage;
import koa.android.demo.shouye.workflow.constant.WorkflowFormComponentCommonConst;
import koa.android.demo.shouye.workflow.constant.WorkflowFormComponentKeyViewTypeConst;

/**
 * [表单组件][界面][容器][文本]
 */
public class WorkflowFormComponentUiContainerText extends WorkflowFormComponentBaseImpl {
    //region //*****************构造方法*****************
    public WorkflowFormComponentUiContainerText(Context context, BaseActivity activity) {
        super(context, activity);
    }
    //endregion

    //region //*****************getUiView*****************
    @Override
    public View getComponentReadUiView(WorkflowFormComponentParamsModel componentParamsModel) {
        // region //参数
        List<WorkflowFormComponentContainerTextParamsModel> containerParamsModelList = componentParamsModel.getContainerTextParamsModelList();
        // endregion

        // region //界面视图
        LinearLayout.LayoutParams rootContainerLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // A LinearLayout with no orientation set lays out horizontally by default.
        LinearLayout rootContainer = new LinearLayout(_context);
        rootContainer.setLayoutParams(rootContainerLp);

        // A null or empty list returns the bare container, and no views are registered for this
        // component.
        if (containerParamsModelList != null && containerParamsModelList.size() > 0) {
            LinearLayout.LayoutParams containerLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            String fullString = "";
            for (WorkflowFormComponentContainerTextParamsModel containerParamsModel : containerParamsModelList) {
                String labelNameString = StringUtil.nullToEmpty(containerParamsModel.getLabelName());
                String textValueString = StringUtil.nullToEmpty(containerParamsModel.getTextValue());
                String descString = StringUtil.nullToEmpty(containerParamsModel.getDesc());
                // Hidden entries are left out of the combined text but still get their own value
                // view below. For example, entries ("名称", "A", "") and ("数量", "2", "个") give
                // "名称A数量2个".
                if (!containerParamsModel.isHidden()) {
                    fullString += labelNameString + textValueString + descString;
                }

                TextView mTextView = new TextView(_context);
                mTextView.setId(WorkflowFormComponentIdUtils.generateViewId());
                mTextView.setLayoutParams(containerLp);
                mTextView.setTextSize(WorkflowFormComponentCommonConst.ui_text_size);
                mTextView.setTextColor(Color.parseColor("#454545"));
                // The per-entry view holds only the value, without label or description.
                mTextView.setText(StringUtil.nullToEmpty(containerParamsModel.getTextValue()));
                // GONE views take no space in the row; they exist so the value can be looked up by
                // the sub-field's name.
                mTextView.setVisibility(View.GONE);

                // The key pairs the component's table name with the entry's own field name, not
                // the component's field name.
                WorkflowFormMainComponentViewManage.addView(componentParamsModel.getTableName(), containerParamsModel.getFieldName(), WorkflowFormComponentKeyViewTypeConst.viewType_fieldUi, mTextView);

                rootContainer.addView(mTextView);
            }

            TextView fullTextView = new TextView(_context);
            fullTextView.setId(WorkflowFormComponentIdUtils.generateViewId());
            // Reuses the root's MATCH_PARENT width, so the combined text fills the row beside the
            // zero-size GONE views.
            fullTextView.setLayoutParams(rootContainerLp);
            fullTextView.setTextSize(WorkflowFormComponentCommonConst.ui_text_size);
            if (componentParamsModel.isTextIsRightAlign()) {
                fullTextView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            } else {
                fullTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            }
            fullTextView.setTextColor(Color.parseColor("#454545"));
            fullTextView.setPadding(0, PxAndDpUtil.dp2px(15, _context), 0, PxAndDpUtil.dp2px(15, _context));
            fullTextView.setText(StringUtil.nullToEmpty(fullString));

            // The combined view is registered under the component's own field name, separate from
            // the per-entry keys.
            WorkflowFormMainComponentViewManage.addView(componentParamsModel.getTableName(), componentParamsModel.getFieldName(), WorkflowFormComponentKeyViewTypeConst.viewType_fieldUi, fullTextView);

            rootContainer.addView(fullTextView);
        }
        // endregion

        return rootContainer;
    }

    @Override
    public View getComponentModifyUiView(WorkflowFormComponentParamsModel componentParamsModel) {
        // Modify mode shows the same text as read mode; there is no editing path.
        return this.getComponentReadUiView(componentParamsModel);
    }
    //endregion
}
