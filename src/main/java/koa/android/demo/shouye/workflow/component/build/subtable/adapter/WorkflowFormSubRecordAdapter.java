/*
 * List adapter that shows each sub-table record of a workflow form as one row. Each row holds a
 * nested, non-interactive list of label/value fields and an optional delete icon. For each row,
 * getView hands the record's field definitions and data map to WorkFlowFormUiExecutor, which fills
 * a list of display fields. A fresh WorkflowFormSubRecordFieldAdapter then renders that list. The
 * delete icon forwards the record's position and its "id" value to WorkFlowTaskExecutor together
 * with this adapter and its list. onDateChange swaps the data and all flags together and redraws,
 * so the flags change only through it or the constructor.
 */
package koa.android.demo.shouye.workflow.component.build.subtable.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import koa.android.demo.R;
import koa.android.demo.common.base.BaseActivity;
import koa.android.demo.common.util.StringUtil;
import koa.android.demo.shouye.workflow.component.build.subtable.model.WorkflowFormSubRecordFieldModel;
import koa.android.demo.shouye.workflow.component.build.subtable.model.WorkflowFormSubRecordModel;
import koa.android.demo.shouye.workflow.component.util.WorkflowFormFieldBuildConst;
import koa.android.demo.shouye.workflow.executor.WorkFlowFormUiExecutor;
import koa.android.demo.shouye.workflow.executor.WorkFlowTaskExecutor;
import koa.android.demo.shouye.workflow.model.requestresult.WorkflowFormEngineDataFieldModel;
import koa.android.demo.shouye.workflow.model.requestresult.WorkflowFormEngineDataGroupModel;
import koa.android.demo.shouye.workflow.ui.WorkFlowFormListView;

/**
 * 工作流  子表  列表适配器
 */
public class WorkflowFormSubRecordAdapter extends BaseAdapter {
    /**
     * Robust patch redirect; when a patch for a method is installed, PatchProxy returns its result
     * and the method body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    LayoutInflater inflater;
    List<WorkflowFormSubRecordModel> dataList; //数据源
    List<WorkflowFormEngineDataGroupModel>groupModelList;//分组
    /**
     * Receives every delete request from the row delete icons, along with this adapter and the
     * live record list.
     */
    WorkFlowTaskExecutor taskExecutor;
    /**
     * Only passed through to the field builder on each bind; this adapter's own views do not read
     * it.
     */
    boolean isEdit;//是否可编辑
    boolean isAdd;//是否可新增 （子表功能）
    boolean isDel;//是否可删除（子表功能）
    private BaseActivity activity;
    /**
     * Forwarded unchanged with each delete request to the task executor.
     */
    String subTableField;//子表字段名称

    public WorkflowFormSubRecordAdapter(WorkFlowTaskExecutor taskExecutor,BaseActivity activity, List<WorkflowFormSubRecordModel> dataList, boolean isEdit, boolean isAdd, boolean isDel, String subTableField, List<WorkflowFormEngineDataGroupModel> groupModelList) {
        this.taskExecutor = taskExecutor;
        this.dataList = dataList;
        this.isEdit = isEdit;
        this.isAdd = isAdd;
        this.isDel = isDel;
        inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.subTableField = subTableField;
        this.groupModelList = groupModelList;
    }

    /**
     * Replaces the list and all three flags at once, then asks attached views to rebind; the
     * booleans are boxed as Byte 1 or 0 only to fit the patch proxy's argument array.
     */
    public void onDateChange(List<WorkflowFormSubRecordModel> dataList, boolean isEdit, boolean isAdd, boolean isDel) {
        if(PatchProxy.proxy(new Object[]{dataList,new Byte(isEdit ? (byte) 1 : (byte) 0),new Byte(isAdd ? (byte) 1 : (byte) 0),new Byte(isDel ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1772, new Class[]{List.class,boolean.class,boolean.class,boolean.class}, Void.TYPE).isSupported) return;
        this.dataList = dataList;
        this.isEdit = isEdit;
        this.isAdd = isAdd;
        this.isDel = isDel;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1773, new Class[]{}, Integer.TYPE);
        if(result.isSupported) return (Integer) result.result;
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{i}, this, changeQuickRedirect, false, 1774, new Class[]{int.class}, Object.class);
        if(result.isSupported) return result.result;
        return dataList.get(i);
    }

    /**
     * The position is used as the id, so ids shift when a record before it is removed.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{i,convertView,viewGroup}, this, changeQuickRedirect, false, 1775, new Class[]{int.class,View.class,ViewGroup.class}, View.class);
        if(result.isSupported) return (View) result.result;
        final WorkflowFormSubRecordModel dataModel = dataList.get(i);//数据记录对象
        List<WorkflowFormEngineDataFieldModel> fieldList = dataModel.getSubFieldList();//获取子表字段列表
        final Map<String, Object> subRecordData = dataModel.getSubRecordData();//获取子表记录数据
        ViewHolder viewHolder;
        View view;
        // Only a new row inflates the layout and caches its two child views in a ViewHolder;
        // recycled rows reuse the tag, so the layout must keep both ids.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated without a parent, so the root layout parameters from the item layout are
            // not applied.
            view = inflater.inflate(R.layout.workflow_form_sub_record_item, null);
            viewHolder.workflow_form_sub_record_item_list = (WorkFlowFormListView) view.findViewById(R.id.workflow_form_sub_record_item_list);//子表数据列表
            viewHolder.workflow_form_sub_record_item_del = (ImageView) view.findViewById(R.id.workflow_form_sub_record_item_del);//删除
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }

        //设置子表记录列表为不可点击
        viewHolder.workflow_form_sub_record_item_list.setClickable(false);
        viewHolder.workflow_form_sub_record_item_list.setFocusable(false);
        viewHolder.workflow_form_sub_record_item_list.setPressed(false);
        viewHolder.workflow_form_sub_record_item_list.setEnabled(false);
        //绑定子表字段
        List<WorkflowFormSubRecordFieldModel> subRecordFieldList = new ArrayList<>();//扩展返回的字段列表
        WorkFlowFormUiExecutor.buildFiledUiComponent(WorkflowFormFieldBuildConst.build_type_subList,activity,null,null,null,fieldList,groupModelList,isEdit,subRecordData,null,null,null,subRecordFieldList);

        WorkflowFormSubRecordFieldAdapter subRecordFieldAdapter = new WorkflowFormSubRecordFieldAdapter(activity, subRecordFieldList);
        viewHolder.workflow_form_sub_record_item_list.setAdapter(subRecordFieldAdapter);
        //设置删除按钮
        if (isDel) {
            viewHolder.workflow_form_sub_record_item_del.setVisibility(View.VISIBLE);
        } else {
            viewHolder.workflow_form_sub_record_item_del.setVisibility(View.GONE);
        }
        // The listener is replaced on every bind so a recycled row deletes the record it now
        // shows; it captures this call's position and data map.
        viewHolder.workflow_form_sub_record_item_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1776, new Class[]{View.class}, Void.TYPE).isSupported) return;
                // The record's "id" entry is passed through StringUtil.nullToEmpty before it goes
                // to the executor.
                String ID = StringUtil.nullToEmpty(subRecordData.get("id"));
                taskExecutor.delSubRecord(WorkflowFormSubRecordAdapter.this,dataList,i,subTableField,ID);

            }
        });


        return view;
    }

    /**
     * Returns the adapter's own list reference, the same one handed to delSubRecord, not a copy.
     */
    public List<WorkflowFormSubRecordModel> getDataList() {
        return dataList;
    }

    /**
     * 列表布局项视图类
     */
    class ViewHolder {
        WorkFlowFormListView workflow_form_sub_record_item_list;//内部字段列表
        ImageView workflow_form_sub_record_item_del;//删除

    }
}
