/*
 * Builds the row for a single-choice form field. Both modes pick the item whose id equals the
 * field's stored value and show that item's value text in a text view whose tag holds the item
 * itself. That view is registered in WorkflowFormMainComponentViewManage under the field's table
 * and field name. Read mode shows only the text. Modify mode adds a detail icon and a tap handler
 * on the row root container that marks the current choice, opens a bottom popup list, and on
 * confirm writes the chosen item back into the registered view's text and tag.
 */
package koa.android.demo.shouye.workflow.component.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import koa.android.demo.R;
import koa.android.demo.common.base.BaseActivity;
import koa.android.demo.common.util.PxAndDpUtil;
import koa.android.demo.common.util.StringUtil;
import koa.android.demo.shouye.workflow.component.base.WorkflowFormComponentBaseImpl;
import koa.android.demo.shouye.workflow.component.build.WorkflowFormComponentRadioBoxPopWinBuild;
import koa.android.demo.shouye.workflow.component.build.model.WorkflowFormComponentRadioItemModel;
import koa.android.demo.shouye.workflow.component.model.WorkflowFormComponentParamsModel;
import koa.android.demo.shouye.workflow.component.model.WorkflowFormComponentRadioParamsModel;
import koa.android.demo.shouye.workflow.component.util.WorkflowFormComponentIdUtils;
import koa.android.demo.shouye.workflow.component.util.WorkflowFormMainComponentViewManage;
import koa.android.demo.shouye.workflow.constant.WorkflowFormComponentCommonConst;
import koa.android.demo.shouye.workflow.constant.WorkflowFormComponentKeyViewTypeConst;

/**
 * 单选型组件
 */
public class WorkflowFormComponentUiRadio extends WorkflowFormComponentBaseImpl {

    public WorkflowFormComponentUiRadio(Context context, BaseActivity baseActivity) {
        super(context, baseActivity);
    }

    @Override
    public View getComponentReadUiView(WorkflowFormComponentParamsModel workflowFormComponentParamsModel) {
        // Read mode still resolves the default item so the stored id appears as its readable
        // value; with no match the text stays empty and the tag stays null.
        WorkflowFormComponentRadioParamsModel workflowFormComponentRadioParamsModel = getRadioParamsModel(workflowFormComponentParamsModel);
        WorkflowFormComponentRadioItemModel dataModeL = defaultSelecteValueMode(workflowFormComponentRadioParamsModel);
        /****** 字段内容（内容根据不同情况在ui层是不同控件表现的） ******/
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
        showTextView.setTextColor(Color.parseColor("#454545"));
        if (null != dataModeL) {
            showTextView.setTag(dataModeL);
            showTextView.setText(StringUtil.nullToEmpty(dataModeL.getValue()));
        }
        /**** 组装控件 ****/
        LinearLayout.LayoutParams mainRowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout mainRowLineLay = new LinearLayout(_context);
        mainRowLineLay.setLayoutParams(mainRowParams);
        mainRowLineLay.setOrientation(LinearLayout.HORIZONTAL);
        mainRowLineLay.setPadding(0, PxAndDpUtil.dp2px(15, _context), 0, PxAndDpUtil.dp2px(15, _context));
        // Only the text is added; read mode has no icon and no click handler, so the choice cannot
        // be changed here.
        mainRowLineLay.addView(showTextView);
        /** 组件UI存放 **/
        WorkflowFormMainComponentViewManage.addView(workflowFormComponentParamsModel.getTableName(), workflowFormComponentParamsModel.getFieldName()
                , WorkflowFormComponentKeyViewTypeConst.viewType_fieldUi, (View) showTextView);
        // Registering the text view here gives read mode the same fieldUi entry as modify mode.
        return mainRowLineLay;
    }

    @Override
    public View getComponentModifyUiView(final WorkflowFormComponentParamsModel workflowFormComponentParamsModel) {
        final WorkflowFormComponentRadioParamsModel workflowFormComponentRadioParamsModel = getRadioParamsModel(workflowFormComponentParamsModel);
        WorkflowFormComponentRadioItemModel dataModeL = defaultSelecteValueMode(workflowFormComponentRadioParamsModel);
        /****** 字段内容（内容根据不同情况在ui层是不同控件表现的） ******/
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentParams.weight = 1;
        // Final so the click handler can read its tag, which holds the current choice.
        final TextView showTextView = new TextView(_context);
        showTextView.setId(WorkflowFormComponentIdUtils.generateViewId());
        showTextView.setLayoutParams(contentParams);
        showTextView.setTextSize(WorkflowFormComponentCommonConst.ui_text_size);
        if (workflowFormComponentParamsModel.isTextIsRightAlign()) {
            showTextView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        } else {
            showTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
        showTextView.setTextColor(Color.parseColor("#454545"));
        // The 10dp right padding separates the text from the icon added after it.
        showTextView.setPadding(0, 0, PxAndDpUtil.dp2px(10, _context), 0);
        // If no item matches the stored value, the tag stays null and the first tap opens the list
        // with nothing checked.
        if (null != dataModeL) {
            showTextView.setTag(dataModeL);
            showTextView.setText(StringUtil.nullToEmpty(dataModeL.getValue()));
        }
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
                // The tag starts as the default item and is replaced by each confirmed choice, so
                // this reads the latest selection. A null tag becomes an empty item with a null
                // id, which the loop below never matches, clearing every check.
                WorkflowFormComponentRadioItemModel dataModeL = (WorkflowFormComponentRadioItemModel) showTextView.getTag();
                if (null == dataModeL) {
                    dataModeL = new WorkflowFormComponentRadioItemModel();
                }
                // Check flags are written onto the item objects held by the params model. Matching
                // here is by id, as for the default selection.
                List<WorkflowFormComponentRadioItemModel> dataList = workflowFormComponentRadioParamsModel.getItem();
                if (null != dataList && dataList.size() > 0) {
                    for (WorkflowFormComponentRadioItemModel workflowFormComponentRadioData : dataList) {
                        // Example: with the tag's item id 2 and items with ids 1, 2 and 3, the
                        // flags end as false, true, false. The null test on the tag's id keeps it
                        // from matching items whose id is null.
                        if (null != dataModeL && null != dataModeL.getId() && dataModeL.getId().equals(workflowFormComponentRadioData.getId())) {
                            workflowFormComponentRadioData.setCheck(true);
                        } else {
                            workflowFormComponentRadioData.setCheck(false);
                        }
                    }
                }
                // The title is 请选择 followed by the field's label. The popup gets the same item
                // objects whose flags were just set, plus the field's event params.
                new WorkflowFormComponentRadioBoxPopWinBuild.Builder(_activity)
                        .setTitleText("请选择" + workflowFormComponentParamsModel.getTextLabel())
                        .setDataList(dataList)
                        .setWorkFlowFormEventParams(workflowFormComponentParamsModel.getWorkFlowFormEventParams())
                        .setConfirmListener(new WorkflowFormComponentRadioBoxPopWinBuild.OnConfirmClickListener() {
                            @Override
                            public void onClick(WorkflowFormComponentRadioItemModel dataModeL) {
                                // The confirmed item is written to the view found in the registry
                                // for this table and field, not to showTextView directly. When
                                // that entry is this row's text view, the next tap reads the new
                                // item from its tag. The stored value on the params model is not
                                // changed here.
                                TextView fieldUiTV = (TextView) WorkflowFormMainComponentViewManage.getView(workflowFormComponentParamsModel.getTableName(), workflowFormComponentParamsModel.getFieldName(),
                                        WorkflowFormComponentKeyViewTypeConst.viewType_fieldUi);
                                fieldUiTV.setText(StringUtil.nullToEmpty(dataModeL.getValue()));
                                fieldUiTV.setTag(dataModeL);
                            }
                        }).build().show(_activity.findViewById(R.id.workflow_form_bottom_popwin_view));
            }
        });
        /** 组件UI存放 **/
        WorkflowFormMainComponentViewManage.addView(workflowFormComponentParamsModel.getTableName(), workflowFormComponentParamsModel.getFieldName()
                , WorkflowFormComponentKeyViewTypeConst.viewType_fieldUi, (View) showTextView);
        return mainRowLineLay;
    }

    /**
     * 单选型组件获取默认选中的值对象
     *
     * @param workflowFormComponentRadioParamsModel 单选型组件参数对象
     */
    private WorkflowFormComponentRadioItemModel defaultSelecteValueMode(WorkflowFormComponentRadioParamsModel workflowFormComponentRadioParamsModel) {
        // Both the stored value and each item id pass through nullToEmpty before comparing, and
        // the first hit is returned. Example: value 2 with item ids 1 and 2 returns the second
        // item. A null or empty list, or no match, returns null.
        List<WorkflowFormComponentRadioItemModel> dataList = workflowFormComponentRadioParamsModel.getItem();
        if (null != dataList && dataList.size() > 0) {
            for (WorkflowFormComponentRadioItemModel workflowFormComponentRadioData : dataList) {
                if (StringUtil.nullToEmpty(workflowFormComponentRadioParamsModel.getValue()).equals(StringUtil.nullToEmpty(workflowFormComponentRadioData.getId()))) {
                    return workflowFormComponentRadioData;
                }
            }
        }
        return null;
    }

    /**
     * 获取单选型组件相关对象
     */
    private WorkflowFormComponentRadioParamsModel getRadioParamsModel(WorkflowFormComponentParamsModel workflowFormComponentParamsModel) {
        // A missing radio settings object is replaced by a new one on each call, so callers never
        // get null. The default lookup copes if that new model has no item list.
        WorkflowFormComponentRadioParamsModel workflowFormComponentRadioParamsModel = workflowFormComponentParamsModel.getRadioParamsModel();
        if (null == workflowFormComponentRadioParamsModel) {
            workflowFormComponentRadioParamsModel = new WorkflowFormComponentRadioParamsModel();
        }
        return workflowFormComponentRadioParamsModel;
    }

}
