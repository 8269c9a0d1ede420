/*
 * Builds the read-only and editable views for a multi-choice field of a workflow form. The field's
 * item models carry checked flags, and the checked ones become the starting selection. That
 * selection is kept as the TextView's tag and shown as the matching labels joined by spaces. In
 * edit mode, a click on the registered row container syncs the flags from the tag and opens a
 * multi-select pop window over the shared item list. On confirm, the selection is rebuilt from the
 * flags and written back as text and tag together.
 */
package koa.android.demo.shouye.workflow.component.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

import koa.android.demo.R;
import koa.android.demo.common.base.BaseActivity;
import koa.android.demo.common.util.PxAndDpUtil;
import koa.android.demo.shouye.workflow.component.base.WorkflowFormComponentBaseImpl;
import koa.android.demo.shouye.workflow.component.build.WorkflowFormComponentCheckBoxPopWinBuild;
import koa.android.demo.shouye.workflow.component.build.model.WorkflowFormComponentCheckBoxPopWinListModel;
import koa.android.demo.shouye.workflow.component.build.model.WorkflowFormComponentCheckBoxSelecteValueModel;
import koa.android.demo.shouye.workflow.component.model.WorkflowFormComponentCheckBoxParamsModel;
import koa.android.demo.shouye.workflow.component.model.WorkflowFormComponentParamsModel;
import koa.android.demo.shouye.workflow.component.util.WorkflowFormComponentIdUtils;
import koa.android.demo.shouye.workflow.component.util.WorkflowFormMainComponentViewManage;
import koa.android.demo.shouye.workflow.constant.WorkflowFormComponentCommonConst;
import koa.android.demo.shouye.workflow.constant.WorkflowFormComponentKeyViewTypeConst;

public class WorkflowFormComponentUiContainerCheckBox extends WorkflowFormComponentBaseImpl{
    /**
     * Robust patch hook, used with indexes 1919 to 1926 in this file; a supported PatchProxy
     * result replaces the method's body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public WorkflowFormComponentUiContainerCheckBox(Context context, BaseActivity activity) {
        super(context, activity);
    }

    @Override
    public View getComponentReadUiView(WorkflowFormComponentParamsModel workflowFormComponentParamsModel) {
        PatchProxyResult result=PatchProxy.proxy(new Object[]{workflowFormComponentParamsModel},this,changeQuickRedirect,false,1919,
                new Class[]{WorkflowFormComponentParamsModel.class},View.class);
        if(result.isSupported){
            return (View)result.result;
        }
        // The params model is never null, but its item list may be null. defaultSelecteValueModels
        // and getTextViewValue both treat a null list as empty.
        final List<WorkflowFormComponentCheckBoxPopWinListModel> checkBoxItemDataList=getCheckBoxParamsModel(workflowFormComponentParamsModel)
                .getItemDataList();
        // Starting selection: a new list holding the name and label of each item whose checked
        // flag is already set.
        List<WorkflowFormComponentCheckBoxSelecteValueModel> selecteValueModelList=defaultSelecteValueModels(checkBoxItemDataList);

        LinearLayout.LayoutParams textLps=new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.WRAP_CONTENT);
        textLps.weight=1.0f;
        TextView textView=new TextView(_context);
        textView.setId(WorkflowFormComponentIdUtils.generateViewId());
        textView.setLayoutParams(textLps);
        textView.setTextSize(WorkflowFormComponentCommonConst.ui_text_size);
        if(workflowFormComponentParamsModel.isTextIsRightAlign()){
            textView.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
        }else{
            textView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        }
        textView.setTextColor(Color.parseColor("#454545"));
        // getTextViewValue puts a space before each label, so trim drops the leading one. For
        // example, labels Red and Blue give " Red Blue" and then "Red Blue".
        textView.setText(getTextViewValue(checkBoxItemDataList,selecteValueModelList).trim());
        // The tag stores the selection list itself; in this read-only view nothing here reads it
        // back.
        textView.setTag(selecteValueModelList);


        LinearLayout.LayoutParams contentLps=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout contentView=new LinearLayout(_context);
        contentView.setLayoutParams(contentLps);
        contentView.setOrientation(LinearLayout.HORIZONTAL);
        contentView.setPadding(0, PxAndDpUtil.dp2px(15,_context),0,PxAndDpUtil.dp2px(15,_context));

        contentView.addView(textView);

        // Registered so the field's TextView can be found by table and field name.
        WorkflowFormMainComponentViewManage.addView(workflowFormComponentParamsModel.getTableName(),workflowFormComponentParamsModel.getFieldName(),
                WorkflowFormComponentKeyViewTypeConst.viewType_fieldUi,textView);

        return contentView;
    }

    @Override
    public View getComponentModifyUiView(WorkflowFormComponentParamsModel workflowFormComponentParamsModel) {
        PatchProxyResult result=PatchProxy.proxy(new Object[]{workflowFormComponentParamsModel},this,changeQuickRedirect,false,1920,
                new Class[]{WorkflowFormComponentParamsModel.class},View.class);
        if(result.isSupported){
            return (View)result.result;
        }
        final List<WorkflowFormComponentCheckBoxPopWinListModel> checkBoxItemDataList=getCheckBoxParamsModel(workflowFormComponentParamsModel)
                .getItemDataList();
        List<WorkflowFormComponentCheckBoxSelecteValueModel> selecteValueModelList=defaultSelecteValueModels(checkBoxItemDataList);

        LinearLayout.LayoutParams textLps=new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.WRAP_CONTENT);
        textLps.weight=1.0f;
        // Declared final so the anonymous listeners below can read its tag.
        final TextView textView=new TextView(_context);
        textView.setId(WorkflowFormComponentIdUtils.generateViewId());
        textView.setLayoutParams(textLps);
        textView.setTextSize(WorkflowFormComponentCommonConst.ui_text_size);
        if(workflowFormComponentParamsModel.isTextIsRightAlign()){
            textView.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
        }else{
            textView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        }
        textView.setTextColor(Color.parseColor("#454545"));
        textView.setPadding(0,0, PxAndDpUtil.dp2px(10,_context),0);
        textView.setText(getTextViewValue(checkBoxItemDataList,selecteValueModelList).trim());
        // This tag is the selection that the click and dismiss handlers read back and that the
        // confirm handler replaces.
        textView.setTag(selecteValueModelList);


        //箭头
        LinearLayout.LayoutParams iconLps=new LinearLayout.LayoutParams(PxAndDpUtil.dp2px(10,_context),PxAndDpUtil.dp2px(10,_context));
        iconLps.gravity= Gravity.CENTER_VERTICAL;
        // The arrow icon is a 10dp square centered vertically.
        ImageView icon=new ImageView(_context);
        icon.setLayoutParams(iconLps);
        icon.setImageResource(R.drawable.xiangqing);


        LinearLayout.LayoutParams contentLps=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLps.gravity=Gravity.CENTER_VERTICAL;
        LinearLayout contentView=new LinearLayout(_context);
        contentView.setLayoutParams(contentLps);
        contentView.setOrientation(LinearLayout.HORIZONTAL);
        contentView.setPadding(0, PxAndDpUtil.dp2px(15,_context),0,PxAndDpUtil.dp2px(15,_context));

        contentView.addView(textView);
        // The arrow goes after the text, so the weighted text fills the rest of the row.
        contentView.addView(icon);


        //点击弹出多选框
        WorkflowFormMainComponentViewManage.getView(workflowFormComponentParamsModel.getTableName(),workflowFormComponentParamsModel.getFieldName(),
                WorkflowFormComponentKeyViewTypeConst.viewType_rowRootContiner)
                .setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    // The listener sits on the row container registered under the same table and
                    // field. That container must exist before getComponentModifyUiView runs,
                    // because setOnClickListener is chained on the lookup.
                    @Override
                    public void onClick(View v) {
                        if(PatchProxy.proxy(new Object[]{v},this,changeQuickRedirect,false,1924,
                                new Class[]{View.class},void.class).isSupported){
                            return;
                        }
                        //获取默认值
                        List<WorkflowFormComponentCheckBoxSelecteValueModel> selecteValueModelList= (List<WorkflowFormComponentCheckBoxSelecteValueModel>)textView.getTag();
                        // The tag is cast back to a selection list, the only kind of value this
                        // file stores there. A null or empty selection clears every flag.
                        // Otherwise, each item whose field name matches a selected entry is set
                        // checked.
                        if(checkBoxItemDataList!=null&&checkBoxItemDataList.size()>0){
                            for(WorkflowFormComponentCheckBoxPopWinListModel model:checkBoxItemDataList){
                                if(selecteValueModelList==null||selecteValueModelList.size()<=0){
                                    model.setChecked(false);
                                    continue;
                                }
                                for(WorkflowFormComponentCheckBoxSelecteValueModel selecteValueModel:selecteValueModelList){
                                    // Matching is by field name, with equals called on the item's
                                    // value. So items must carry a non-null field name whenever
                                    // the selection is non-empty.
                                    if(model.getFieldName().equals(selecteValueModel.getFieldName())){
                                        model.setChecked(true);
                                        break;
                                    }
                                }
                            }
                        }

                        // The pop window gets the same item list objects, multi-select mode and a
                        // title built from a fixed prompt plus the field's text label. It is shown
                        // against the view with id workflow_form_bottom_popwin_view, which
                        // _activity's layout must contain.
                        new WorkflowFormComponentCheckBoxPopWinBuild.Builder(_activity)
                                .setConfirmBtnText("确定")
                                .setTitleText("请选择"+workflowFormComponentParamsModel.getTextLabel())
                                .setDataList(checkBoxItemDataList)
                                .setIsMulti(true)
                                .setConfirmListener(new WorkflowFormComponentCheckBoxPopWinBuild.OnConfirmClickListener() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void onClick(ArrayList<Integer> checkedIndexList, ArrayList<String> checkedLabelList) {
                                        if(PatchProxy.proxy(new Object[]{checkedIndexList,checkedLabelList},this,changeQuickRedirect,false,1925,
                                                new Class[]{ArrayList.class,ArrayList.class},void.class).isSupported){
                                            return;
                                        }
                                        // The new selection follows item order and holds the name
                                        // and label of each item flagged checked when confirm is
                                        // pressed.
                                        List<WorkflowFormComponentCheckBoxSelecteValueModel> selecteValueModelList=new ArrayList<WorkflowFormComponentCheckBoxSelecteValueModel>();
                                        // The loop runs over the shared item list given to the pop
                                        // window, reading whatever checked flags those objects
                                        // hold at confirm time rather than the index or label
                                        // lists passed in.
                                        for(WorkflowFormComponentCheckBoxPopWinListModel model:checkBoxItemDataList){
                                            if(model.isChecked()){
                                                WorkflowFormComponentCheckBoxSelecteValueModel selecteValueModel=new WorkflowFormComponentCheckBoxSelecteValueModel();
                                                selecteValueModel.setFieldName(model.getFieldName());
                                                selecteValueModel.setLabelName(model.getLabelName());
                                                selecteValueModelList.add(selecteValueModel);
                                            }
                                        }

                                        // The TextView is fetched from the view manager by table
                                        // and field name as viewType_fieldUi, the entry this
                                        // method registers before returning, and cast to TextView.
                                        TextView tempTextView= (TextView) WorkflowFormMainComponentViewManage.getView(workflowFormComponentParamsModel.getTableName(),workflowFormComponentParamsModel.getFieldName(),
                                                WorkflowFormComponentKeyViewTypeConst.viewType_fieldUi);
                                        // Text and tag are updated together, so the next click
                                        // sees the new selection.
                                        tempTextView.setText(getTextViewValue(checkBoxItemDataList,selecteValueModelList).trim());
                                        tempTextView.setTag(selecteValueModelList);

                                    }

                                    @Override
                                    public void onDismissListener() {
                                        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,1926,
                                                new Class[0],void.class).isSupported){
                                            return;
                                        }
                                        // Re-applies flags from the tagged selection. With an
                                        // empty selection the flags are left untouched. Otherwise,
                                        // an item is checked when any selected entry matches it,
                                        // and unchecked when none does.
                                        final List<WorkflowFormComponentCheckBoxSelecteValueModel> selecteValueModelList= (List<WorkflowFormComponentCheckBoxSelecteValueModel>)textView.getTag();
                                        if(checkBoxItemDataList!=null&&checkBoxItemDataList.size()>0){
                                            for(WorkflowFormComponentCheckBoxPopWinListModel model:checkBoxItemDataList){
                                                if(selecteValueModelList==null||selecteValueModelList.size()<=0){
                                                    continue;
                                                }
                                                // For example, with a tag of [A, B], item B first
                                                // compares with A and is set unchecked, then matches
                                                // B and is set checked. The last comparison decides,
                                                // and an item C is unchecked by both comparisons.
                                                for(WorkflowFormComponentCheckBoxSelecteValueModel selecteValueModel:selecteValueModelList){
                                                    if(model.getFieldName().equals(selecteValueModel.getFieldName())){
                                                        model.setChecked(true);
                                                        break;
                                                    }else{
                                                        model.setChecked(false);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                })
                                .build()
                                .show(_activity.findViewById(R.id.workflow_form_bottom_popwin_view));
                    }
                });

        // This registration is what lets the confirm handler find the TextView later by table and
        // field name.
        WorkflowFormMainComponentViewManage.addView(workflowFormComponentParamsModel.getTableName(),workflowFormComponentParamsModel.getFieldName(),
                WorkflowFormComponentKeyViewTypeConst.viewType_fieldUi,textView);

        return contentView;
    }

    /**
     * 获取默认已经选择的值
     */
    private List<WorkflowFormComponentCheckBoxSelecteValueModel> defaultSelecteValueModels(List<WorkflowFormComponentCheckBoxPopWinListModel> checkBoxItemDataList){
        // Patch check, then copy: each checked item yields a new entry with its field name and
        // label, in item order. A null or empty item list gives an empty list, never null.
        PatchProxyResult result=PatchProxy.proxy(new Object[]{checkBoxItemDataList},this,changeQuickRedirect,false,1921,
                new Class[]{List.class},List.class);
        if(result.isSupported){
            return (List<WorkflowFormComponentCheckBoxSelecteValueModel>)result.result;
        }
        List<WorkflowFormComponentCheckBoxSelecteValueModel> selecteValueModelList=new ArrayList<WorkflowFormComponentCheckBoxSelecteValueModel>();
        if(checkBoxItemDataList != null && checkBoxItemDataList.size()>0){
            for(WorkflowFormComponentCheckBoxPopWinListModel model:checkBoxItemDataList){
                if(model.isChecked()){
                    WorkflowFormComponentCheckBoxSelecteValueModel selecteValueModel=new WorkflowFormComponentCheckBoxSelecteValueModel();
                    selecteValueModel.setFieldName(model.getFieldName());
                    selecteValueModel.setLabelName(model.getLabelName());
                    selecteValueModelList.add(selecteValueModel);
                }
            }
        }
        return selecteValueModelList;
    }

    /**
     * 根据 选择值 与 选择列表集合 对应关系获取内容 最终显示
     */
    private String getTextViewValue(List<WorkflowFormComponentCheckBoxPopWinListModel> checkBoxPopWinListModelList,
                                List<WorkflowFormComponentCheckBoxSelecteValueModel> selecteValueModelList){
        PatchProxyResult result=PatchProxy.proxy(new Object[]{checkBoxPopWinListModelList,selecteValueModelList},this,changeQuickRedirect,false,1922,
                new Class[]{List.class,List.class},String.class);
        if(result.isSupported){
            return (String)result.result;
        }
        // Walks the item list, not the selection, so labels follow item order and each item is
        // written at most once. Selected names that match no item are dropped. For example, items
        // A=Red and B=Blue with a selection of [B, A] give " Red Blue". A null or empty selection,
        // or no items, gives an empty string.
        String value="";
        if(checkBoxPopWinListModelList!=null&&checkBoxPopWinListModelList.size()>0){
            for(WorkflowFormComponentCheckBoxPopWinListModel checkBoxPopWinListModel:checkBoxPopWinListModelList){
                if(selecteValueModelList==null||selecteValueModelList.size()<=0){
                    continue;
                }
                for(WorkflowFormComponentCheckBoxSelecteValueModel selecteValueModel:selecteValueModelList){
                    if(checkBoxPopWinListModel.getFieldName().equals(selecteValueModel.getFieldName())){
                        value=value+" "+checkBoxPopWinListModel.getLabelName();
                        break;
                    }
                }
            }
        }
        return value;
    }

    /**
     * 获取复选框参数model
     */
    private WorkflowFormComponentCheckBoxParamsModel getCheckBoxParamsModel(WorkflowFormComponentParamsModel workflowFormComponentParamsModel){
        // Patch check, then the field's checkbox params. A missing model is replaced by a fresh
        // one, so callers never receive null.
        PatchProxyResult result=PatchProxy.proxy(new Object[]{workflowFormComponentParamsModel},this,changeQuickRedirect,false,1923,
                new Class[]{WorkflowFormComponentParamsModel.class},WorkflowFormComponentCheckBoxParamsModel.class);
        if(result.isSupported){
            return (WorkflowFormComponentCheckBoxParamsModel)result.result;
        }
        WorkflowFormComponentCheckBoxParamsModel model=workflowFormComponentParamsModel.getContainerCheckBoxParamsModel();
        if(model==null){
            model=new WorkflowFormComponentCheckBoxParamsModel();
        }
        return model;
    }


}
