/*
 * Adapter that renders a flat list of sub-table display fields, one row per field, each showing a
 * label text and a value text. WorkflowFormSubRecordAdapter builds a new instance for each record
 * row and fills it with the fields the form builder produced for that record. onDateChange swaps
 * the whole list and redraws. The list is read directly in getCount, getItem and getView, so it
 * must not be null.
 */
package koa.android.demo.shouye.workflow.component.build.subtable.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

import koa.android.demo.R;
import koa.android.demo.shouye.workflow.component.build.subtable.model.WorkflowFormSubRecordFieldModel;

/**
 * 工作流  子表  字段列表适配器
 */
public class WorkflowFormSubRecordFieldAdapter extends BaseAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    LayoutInflater inflater;
    List<WorkflowFormSubRecordFieldModel> dataList; //数据源
    private Context context;

    public WorkflowFormSubRecordFieldAdapter(Context context, List<WorkflowFormSubRecordFieldModel> dataList) {
        this.dataList = dataList;
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Stores the passed list reference instead of copying it, so later changes to that list show
     * up on the next redraw.
     */
    public void onDateChange(List<WorkflowFormSubRecordFieldModel> dataList) {
        if(PatchProxy.proxy(new Object[]{dataList}, this, changeQuickRedirect, false, 1777, new Class[]{List.class}, Void.TYPE).isSupported) return;
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1778, new Class[]{}, Integer.TYPE);
        if(result.isSupported) return (Integer) result.result;
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{i}, this, changeQuickRedirect, false, 1779, new Class[]{int.class}, Object.class);
        if(result.isSupported) return result.result;
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id; no stable ids are offered.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{i,convertView,viewGroup}, this, changeQuickRedirect, false, 1780, new Class[]{int.class,View.class,ViewGroup.class}, View.class);
        if(result.isSupported) return (View) result.result;
        WorkflowFormSubRecordFieldModel dataModel = dataList.get(i);//数据记录对象
        ViewHolder viewHolder;
        View view;
        // Only a new row inflates the layout and looks up both TextViews; recycled rows take them
        // from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.workflow_form_sub_record_field_item, null);
            viewHolder.workflow_form_sub_record_field_item_fieldLabel = (TextView) view.findViewById(R.id.workflow_form_sub_record_field_item_fieldLabel);//字段标题
            viewHolder.workflow_form_sub_record_field_item_fieldValue = (TextView) view.findViewById(R.id.workflow_form_sub_record_field_item_fieldValue);//字段值

            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        //设置字段标题、字段值
        viewHolder.workflow_form_sub_record_field_item_fieldLabel.setText(dataModel.getLabelName());
        // Both texts are set on every bind, so a recycled row never keeps the previous field's
        // label or value.
        viewHolder.workflow_form_sub_record_field_item_fieldValue.setText(dataModel.getFieldValue());
        return view;
    }

    /**
     * 列表布局项视图类
     */
    class ViewHolder {
        TextView workflow_form_sub_record_field_item_fieldLabel;//字段标题
        TextView workflow_form_sub_record_field_item_fieldValue;//字段值
    }
}
