/*
 * Builds the read-only and editable views of a workflow form field whose values come from a
 * referenced data record. Both views put one weighted TextView showing the field's stored value in
 * a horizontal row. Each registers that TextView with WorkflowFormMainComponentViewManage under
 * the field's table and field name. The editable view also adds an arrow icon and reacts to a tap
 * on the field's row container: it gathers the current form values, starts a
 * RefrenceComponentBuilder lookup, and writes the returned columns into matching form fields
 * through WorkFlowFormValue. getRefrenceParamsModel supplies an empty parameter model when none is
 * set, so both views can read it without null checks.
 */
package koa.android.demo.shouye.workflow.component.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import koa.android.demo.R;
import koa.android.demo.common.base.BaseActivity;
import koa.android.demo.common.util.PxAndDpUtil;
import koa.android.demo.common.util.StringUtil;
import koa.android.demo.shouye.workflow.activity.WorkflowFormActivity;
import koa.android.demo.shouye.workflow.activity.WorkflowFormSubActivity;
import koa.android.demo.shouye.workflow.component.base.WorkflowFormComponentBaseImpl;
import koa.android.demo.shouye.workflow.component.model.WorkflowFormComponentParamsModel;
import koa.android.demo.shouye.workflow.component.model.WorkflowFormComponentRefrenceParamsModel;
import koa.android.demo.shouye.workflow.component.plugs.refrence.build.RefrenceComponentBuilder;
import koa.android.demo.shouye.workflow.component.plugs.refrence.callback.RefrenceComponentCallBack;
import koa.android.demo.shouye.workflow.component.plugs.refrence.model.WorkflowFormComponentRefrenceDataHeadersModel;
import koa.android.demo.shouye.workflow.component.util.WorkflowFormComponentIdUtils;
import koa.android.demo.shouye.workflow.component.util.WorkflowFormFieldBuildConst;
import koa.android.demo.shouye.workflow.component.util.WorkflowFormMainComponentViewManage;
import koa.android.demo.shouye.workflow.constant.WorkflowFormComponentCommonConst;
import koa.android.demo.shouye.workflow.constant.WorkflowFormComponentKeyViewTypeConst;
import koa.android.demo.shouye.workflow.executor.WorkFlowFormValue;
import koa.android.demo.shouye.workflow.model.requestresult.WorkflowFormEngineDataFieldModel;
import koa.android.demo.shouye.workflow.model.requestresult.WorkflowFormEngineDataGroupModel;

/**
 * Form component for reference fields; the inherited _context is used to build views and the
 * inherited _activity is used for toasts and reading form values.
 */
public class WorkflowFormComponentUiRefrence extends WorkflowFormComponentBaseImpl {

    /**
     * Hands the context and activity to the base class, where both views and the click handler
     * later read them as _context and _activity.
     */
    public WorkflowFormComponentUiRefrence(Context context, BaseActivity activity) {
        super(context, activity);
    }

    @Override
    public View getComponentReadUiView(final WorkflowFormComponentParamsModel workflowFormComponentParamsModel) {
        WorkflowFormComponentRefrenceParamsModel refrenceParamsModel = getRefrenceParamsModel(workflowFormComponentParamsModel);
        // Width 0 with weight 1 lets the text take all the horizontal space the row has left; here
        // it is the only child, so it spans the whole row.
        LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        textViewParams.weight = 1f;
        TextView tv_fieldTitle = new TextView(_context);
        // The id comes from the shared counter in WorkflowFormComponentIdUtils, because views
        // built in code have no id from layout resources.
        tv_fieldTitle.setId(WorkflowFormComponentIdUtils.generateViewId());
        tv_fieldTitle.setLayoutParams(textViewParams);
        tv_fieldTitle.setTextSize(WorkflowFormComponentCommonConst.ui_text_size);

        // Alignment follows the params model flag, so the read view and the edit view line up the
        // same way.
        if (workflowFormComponentParamsModel.isTextIsRightAlign()) {
            tv_fieldTitle.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        } else {
            tv_fieldTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
        tv_fieldTitle.setTextColor(Color.parseColor("#454545"));
        // The text comes from the reference params model; when the field has none,
        // getRefrenceParamsModel gives an empty model, and its value passes through nullToEmpty.
        tv_fieldTitle.setText(StringUtil.nullToEmpty(refrenceParamsModel.getFieldValue()));

        /**
         * 添加到根容器中
         */
        LinearLayout.LayoutParams layoutParams_root_refrence = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout RootLayout_Refrence = new LinearLayout(_context);
        RootLayout_Refrence.setLayoutParams(layoutParams_root_refrence);
        RootLayout_Refrence.setOrientation(LinearLayout.HORIZONTAL);
        // 15dp of padding above and below sets the row's height around the single text line.
        RootLayout_Refrence.setPadding(0, PxAndDpUtil.dp2px(15, _context), 0, PxAndDpUtil.dp2px(15, _context));
        RootLayout_Refrence.addView(tv_fieldTitle);
        // Registering the TextView under viewType_fieldUi lets other code find this field's
        // display view by table and field name.
        WorkflowFormMainComponentViewManage.addView(workflowFormComponentParamsModel.getTableName(), workflowFormComponentParamsModel.getFieldName(), WorkflowFormComponentKeyViewTypeConst.viewType_fieldUi, tv_fieldTitle);
        return RootLayout_Refrence;
    }

    @Override
    public View getComponentModifyUiView(final WorkflowFormComponentParamsModel workflowFormComponentParamsModel) {
        WorkflowFormComponentRefrenceParamsModel refrenceParamsModel = getRefrenceParamsModel(workflowFormComponentParamsModel);
        LinearLayout.LayoutParams valueParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The text takes the width that is left after the fixed 10dp arrow icon added after it.
        valueParams.weight = 1f;
        TextView tv_fieldValue = new TextView(_context);
        tv_fieldValue.setId(WorkflowFormComponentIdUtils.generateViewId());
        tv_fieldValue.setLayoutParams(valueParams);
        tv_fieldValue.setTextSize(WorkflowFormComponentCommonConst.ui_text_size);
        if (workflowFormComponentParamsModel.isTextIsRightAlign()) {
            tv_fieldValue.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        } else {
            tv_fieldValue.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
        tv_fieldValue.setTextColor(Color.parseColor("#454545"));
        // 10dp of right padding keeps the value text from touching the arrow icon.
        tv_fieldValue.setPadding(0, 0, PxAndDpUtil.dp2px(10, _context), 0);
        tv_fieldValue.setText(StringUtil.nullToEmpty(refrenceParamsModel.getFieldValue()));

        // The arrow is fixed at 10dp by 10dp and centred vertically in the row.
        LinearLayout.LayoutParams layoutParams_right = new LinearLayout.LayoutParams(PxAndDpUtil.dp2px(10, _context), PxAndDpUtil.dp2px(10, _context));
        layoutParams_right.gravity = Gravity.CENTER_VERTICAL;
        ImageView iv_right = new ImageView(_context);
        iv_right.setLayoutParams(layoutParams_right);
        iv_right.setImageResource(R.drawable.xiangqing);
        /**
         * 添加到根容器中
         */
        LinearLayout.LayoutParams layoutParams_root_refrence = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout RootLayout_Refrence = new LinearLayout(_context);
        RootLayout_Refrence.setLayoutParams(layoutParams_root_refrence);
        RootLayout_Refrence.setOrientation(LinearLayout.HORIZONTAL);
        RootLayout_Refrence.setPadding(0, PxAndDpUtil.dp2px(15, _context), 0, PxAndDpUtil.dp2px(15, _context));
        RootLayout_Refrence.addView(tv_fieldValue);
        RootLayout_Refrence.addView(iv_right);
        // Final copy so the anonymous click listener can capture the params model.
        final WorkflowFormComponentRefrenceParamsModel refrenceParamsModel1 = refrenceParamsModel;
        // The listener goes on the row container registered for this table and field under
        // viewType_rowRootContiner, not on RootLayout_Refrence. That container must therefore be
        // registered before this method runs.
        WorkflowFormMainComponentViewManage.getView(workflowFormComponentParamsModel.getTableName(), workflowFormComponentParamsModel.getFieldName(),
                WorkflowFormComponentKeyViewTypeConst.viewType_rowRootContiner).
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty dictionary id leaves nothing to look up, so a toast reports it
                        // and no form values are read.
                        if ("".equals(refrenceParamsModel1.getSubtableRefrenceDicId())) {
                            _activity.getToast().showText("该组件【关联唯一键】未配置!");
                            return;
                        }
                        // The map starts empty, so a build type that is neither main field nor sub
                        // field sends an empty form to the lookup.
                        Map<String, Object> formMap = new HashMap<String, Object>();
                        // Main fields read values from the task executor of WorkflowFormActivity,
                        // and sub fields ask WorkflowFormSubActivity for its full value map. Each
                        // cast requires _activity to be that activity type for the matching build
                        // type.
                        if (workflowFormComponentParamsModel.getBuildType().equals(WorkflowFormFieldBuildConst.build_type_mainField)) {
                            formMap = ((WorkflowFormActivity) _activity).getTaskExecutor().getFormValueMap();
                        } else if (workflowFormComponentParamsModel.getBuildType().equals(WorkflowFormFieldBuildConst.build_type_subField)) {
                            formMap = ((WorkflowFormSubActivity) _activity).getFormAllValueMap(new ArrayList<String>());
                        }
                        // The builder receives the form values, the dictionary id and the callback
                        // that fills fields; start() runs the lookup.
                        RefrenceComponentBuilder.Builder builder = new RefrenceComponentBuilder.Builder(_activity);
                        builder.setFormData(formMap).
                                setSubtableRefrenceDicId(refrenceParamsModel1.getSubtableRefrenceDicId()).
                                setCallBack(new RefrenceComponentCallBack() {
                                    // Receives headers that pair a data key (key_) with a target
                                    // form field (target_field_), plus dataInfo holding the values
                                    // by key.
                                    @Override
                                    public void seetingFormFieldValue(List<WorkflowFormComponentRefrenceDataHeadersModel> headerList, Map<String, Object> dataInfo) {
                                        //开始赋值
                                        for (WorkflowFormEngineDataGroupModel groupModel : workflowFormComponentParamsModel.getGroupModelList()) {
                                            // Groups without children are skipped.
                                            List<WorkflowFormEngineDataFieldModel> groupChild = groupModel.getChildren();
                                            if (groupChild != null && groupChild.size() > 0) {
                                                for (WorkflowFormEngineDataFieldModel child : groupChild) {
                                                    WorkflowFormComponentRefrenceDataHeadersModel headerModel = null;
                                                    WorkflowFormEngineDataFieldModel fieldModel = null;
                                                    String type = StringUtil.nullToEmpty(child.getType());
                                                    // A field child takes the first header whose
                                                    // target_field_ equals its non-empty
                                                    // metaClassProperty. For example, a child with
                                                    // property amount and a header with target_field_
                                                    // amount and key_ AMT gets the value
                                                    // dataInfo.get(AMT).
                                                    if ("field".equals(type)) {
                                                        for (WorkflowFormComponentRefrenceDataHeadersModel h : headerList) {
                                                            if (!"".equals(StringUtil.nullToEmpty(child.getMetaClassProperty())) && child.getMetaClassProperty().equals(h.getTarget_field_())) {
                                                                headerModel = h;
                                                                fieldModel = child;
                                                                break;
                                                            }
                                                        }
                                                    } else if ("container".equals(type)) {
                                                        // A container's direct field children are matched
                                                        // the same way; containers nested deeper are not
                                                        // visited.
                                                        List<WorkflowFormEngineDataFieldModel> childChild = child.getChildren();
                                                        if (childChild != null && childChild.size() > 0) {
                                                            for (WorkflowFormEngineDataFieldModel cc : childChild) {
                                                                if ("field".equals(cc.getType())) {
                                                                    for (WorkflowFormComponentRefrenceDataHeadersModel h : headerList) {
                                                                        if (!"".equals(StringUtil.nullToEmpty(cc.getMetaClassProperty())) && cc.getMetaClassProperty().equals(h.getTarget_field_())) {
                                                                            // Each matched grandchild is written at once, while
                                                                            // a direct field child is written after its header
                                                                            // search below.
                                                                            new WorkFlowFormValue().setFieldValue(_activity, cc, h.getTarget_field_(), dataInfo.get(h.getKey_()));
                                                                            break;
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                    // Both stay null for containers and for fields with
                                                    // no matching header, so only matched direct fields
                                                    // are written here.
                                                    if (fieldModel != null && headerModel != null) {
                                                        // A key missing from dataInfo gives null, and that
                                                        // null is passed on to setFieldValue as the value.
                                                        Object value = dataInfo.get(headerModel.getKey_());
                                                        WorkFlowFormValue formValue = new WorkFlowFormValue();
                                                        formValue.setFieldValue(_activity, fieldModel, headerModel.getTarget_field_(), value);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }).start();
                    }
                });
        // As in the read view, the value TextView is registered under viewType_fieldUi so other
        // code can reach it by table and field name.
        WorkflowFormMainComponentViewManage.addView(workflowFormComponentParamsModel.getTableName(), workflowFormComponentParamsModel.getFieldName(),
                WorkflowFormComponentKeyViewTypeConst.viewType_fieldUi, tv_fieldValue);

        return RootLayout_Refrence;
    }

    /**
     * Returns the field's reference params, or a new empty model when none is set, so callers
     * never receive null.
     */
    private WorkflowFormComponentRefrenceParamsModel getRefrenceParamsModel(WorkflowFormComponentParamsModel workflowFormComponentParamsModel) {
        WorkflowFormComponentRefrenceParamsModel refrenceParamsModel = workflowFormComponentParamsModel.getRefrenceParamsModel();
        if (refrenceParamsModel == null) {
            refrenceParamsModel = new WorkflowFormComponentRefrenceParamsModel();
        }
        return refrenceParamsModel;
    }
}
