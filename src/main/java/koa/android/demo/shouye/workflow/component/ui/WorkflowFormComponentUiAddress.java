/*
 * Builds the read-only and editable views for an address field of a workflow form. Both paths wrap
 * a weighted TextView holding the address text in a horizontal row. Both also register that
 * TextView with WorkflowFormMainComponentViewManage under the field's table and field name as
 * viewType_fieldUi. The editable path adds an arrow icon and a click listener on the row root
 * container already registered under the same key. A click seeds the address picker from the
 * TextView's current text and writes the picked users' ids back into it.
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

import java.util.List;

import koa.android.demo.R;
import koa.android.demo.common.base.BaseActivity;
import koa.android.demo.common.util.PxAndDpUtil;
import koa.android.demo.common.util.StringUtil;
import koa.android.demo.shouye.workflow.component.base.WorkflowFormComponentBaseImpl;
import koa.android.demo.shouye.workflow.component.model.WorkflowFormComponentAddressParamsModel;
import koa.android.demo.shouye.workflow.component.model.WorkflowFormComponentParamsModel;
import koa.android.demo.shouye.workflow.component.plugs.address.build.AddressComponentBuilder;
import koa.android.demo.shouye.workflow.component.plugs.address.callback.AddressComponentCallBack;
import koa.android.demo.shouye.workflow.component.plugs.address.model.AddressUserModel;
import koa.android.demo.shouye.workflow.component.plugs.address.util.AddressUserUtil;
import koa.android.demo.shouye.workflow.component.util.WorkflowFormComponentIdUtils;
import koa.android.demo.shouye.workflow.component.util.WorkflowFormMainComponentViewManage;
import koa.android.demo.shouye.workflow.constant.WorkflowFormComponentCommonConst;
import koa.android.demo.shouye.workflow.constant.WorkflowFormComponentKeyViewTypeConst;

public class WorkflowFormComponentUiAddress extends WorkflowFormComponentBaseImpl{
    /**
     * Robust patch hook: each method passes it to PatchProxy.proxy with its own index (1914 to
     * 1918 in this file). When the result isSupported, the method returns the patch's result
     * instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public WorkflowFormComponentUiAddress(Context context, BaseActivity activity) {
        super(context, activity);
    }

    @Override
    public View getComponentReadUiView(WorkflowFormComponentParamsModel workflowFormComponentParamsModel) {
        PatchProxyResult result=PatchProxy.proxy(new Object[]{workflowFormComponentParamsModel},this,changeQuickRedirect,false,1914,
                new Class[]{WorkflowFormComponentParamsModel.class},View.class);
        if(result.isSupported){
            return (View)result.result;
        }
        // Never null, because getAddressParamsModel substitutes an empty model when the field
        // carries none.
        WorkflowFormComponentAddressParamsModel addressParamsModel=getAddressParamsModel(workflowFormComponentParamsModel);

        //内容显示
        LinearLayout.LayoutParams textLps=new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.WRAP_CONTENT);
        // Width 0 with weight 1 makes the text take all the width left in the row. In edit mode
        // that is whatever the 10dp arrow does not use.
        textLps.weight=1.0f;
        TextView textView=new TextView(_context);
        textView.setId(WorkflowFormComponentIdUtils.generateViewId());
        textView.setLayoutParams(textLps);
        textView.setTextSize(WorkflowFormComponentCommonConst.ui_text_size);
        // Alignment follows the field's flag, right or left, and is always vertically centered.
        if(workflowFormComponentParamsModel.isTextIsRightAlign()){
            textView.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
        }else{
            textView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        }
        textView.setTextColor(Color.parseColor("#454545"));
        textView.setText(StringUtil.nullToEmpty(addressParamsModel.getAddressText()));

        LinearLayout.LayoutParams contentLps=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout contentView=new LinearLayout(_context);
        contentView.setLayoutParams(contentLps);
        contentView.setOrientation(LinearLayout.HORIZONTAL);
        // 15dp of top and bottom padding, converted to pixels for the device's density.
        contentView.setPadding(0, PxAndDpUtil.dp2px(15,_context),0,PxAndDpUtil.dp2px(15,_context));

        contentView.addView(textView);

        // Registered so other code can look this TextView up by table name, field name and view
        // type.
        WorkflowFormMainComponentViewManage.addView(workflowFormComponentParamsModel.getTableName(),workflowFormComponentParamsModel.getFieldName(),
                WorkflowFormComponentKeyViewTypeConst.viewType_fieldUi,textView);

        return contentView;
    }

    @Override
    public View getComponentModifyUiView(WorkflowFormComponentParamsModel workflowFormComponentParamsModel) {
        PatchProxyResult result=PatchProxy.proxy(new Object[]{workflowFormComponentParamsModel},this,changeQuickRedirect,false,1915,
                new Class[]{WorkflowFormComponentParamsModel.class},View.class);
        if(result.isSupported){
            return (View)result.result;
        }

        WorkflowFormComponentAddressParamsModel addressParamsModel=getAddressParamsModel(workflowFormComponentParamsModel);

        //内容显示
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
        // 10dp of right padding keeps the text clear of the arrow added after it.
        textView.setPadding(0,0, PxAndDpUtil.dp2px(10,_context),0);
        textView.setText(StringUtil.nullToEmpty(addressParamsModel.getAddressText()));

        //箭头
        LinearLayout.LayoutParams iconLps=new LinearLayout.LayoutParams(PxAndDpUtil.dp2px(10,_context),PxAndDpUtil.dp2px(10,_context));
        // The arrow is a fixed 10dp square, centered vertically in the row.
        iconLps.gravity= Gravity.CENTER_VERTICAL;
        ImageView icon=new ImageView(_context);
        icon.setLayoutParams(iconLps);
        icon.setImageResource(R.drawable.xiangqing);


        LinearLayout.LayoutParams contentLps=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout contentView=new LinearLayout(_context);
        contentView.setLayoutParams(contentLps);
        contentView.setOrientation(LinearLayout.HORIZONTAL);
        contentView.setPadding(0, PxAndDpUtil.dp2px(15,_context),0,PxAndDpUtil.dp2px(15,_context));

        contentView.addView(textView);
        contentView.addView(icon);


        //点击事件
        WorkflowFormMainComponentViewManage.getView(workflowFormComponentParamsModel.getTableName(),workflowFormComponentParamsModel.getFieldName(),
                WorkflowFormComponentKeyViewTypeConst.viewType_rowRootContiner)
                .setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    // This listener sits on the whole row container fetched from the view manager,
                    // not on contentView. That container must already be registered for this table
                    // and field before getComponentModifyUiView runs, because setOnClickListener
                    // is called on the lookup result directly.
                    @Override
                    public void onClick(View v) {
                        if(PatchProxy.proxy(new Object[]{v},this,changeQuickRedirect,false,1917,
                                new Class[]{View.class},void.class).isSupported){
                            return;
                        }
                        // The default selection is parsed from the TextView's current text, not
                        // from the params model. So an earlier pick on this screen is what the
                        // picker shows as selected when reopened.
                        List<AddressUserModel> addressUserModelList= AddressUserUtil.strToList(StringUtil.nullToEmpty(textView.getText()));

                        // A maximum count of zero or less is passed on as -1: 0 and -5 both become
                        // -1, while 3 stays 3.
                        new AddressComponentBuilder.Builder(_activity)
                                .setDefaultSelectedUserList(addressUserModelList)
                                .setSelectedMaxCount(addressParamsModel.getSelectedMaxCount()<=0?-1:addressParamsModel.getSelectedMaxCount())
                                .setTestCallBack(new AddressComponentCallBack() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void selected(List<AddressUserModel> addressUserModelList) {
                                        if(PatchProxy.proxy(new Object[]{addressUserModelList},this,changeQuickRedirect,false,1918,
                                                new Class[]{List.class},void.class).isSupported){
                                            return;
                                        }
                                        // Appends each picked user's id followed by a space, then
                                        // trims. For example, ids u1 and u2 give "u1 u2 " and then
                                        // "u1 u2", and an empty pick gives empty text. The next
                                        // click parses this string back through
                                        // AddressUserUtil.strToList.
                                        String names="";
                                        for(AddressUserModel addressUserModel:addressUserModelList){
                                            names=names+addressUserModel.getId()+" ";
                                        }
                                        textView.setText(names.trim());
                                    }
                                }).start();
                    }
                });

        WorkflowFormMainComponentViewManage.addView(workflowFormComponentParamsModel.getTableName(),workflowFormComponentParamsModel.getFieldName(),
                WorkflowFormComponentKeyViewTypeConst.viewType_fieldUi,textView);

        // Only the row is returned for the caller to place; the click target is the separately
        // registered root container.
        return contentView;
    }

    /**
     * 获取参数model
     */
    private WorkflowFormComponentAddressParamsModel getAddressParamsModel(WorkflowFormComponentParamsModel workflowFormComponentParamsModel){
        // Patch check, then the field's own address params. A missing model is replaced by a fresh
        // one, so callers never receive null.
        PatchProxyResult result=PatchProxy.proxy(new Object[]{workflowFormComponentParamsModel},this,changeQuickRedirect,false,1916,
                new Class[]{WorkflowFormComponentParamsModel.class},WorkflowFormComponentAddressParamsModel.class);
        if(result.isSupported){
            return (WorkflowFormComponentAddressParamsModel)result.result;
        }
        WorkflowFormComponentAddressParamsModel addressParamsModel=workflowFormComponentParamsModel.getAddressParamsModel();
        if(addressParamsModel==null){
            addressParamsModel=new WorkflowFormComponentAddressParamsModel();
        }
        return addressParamsModel;
    }


}
