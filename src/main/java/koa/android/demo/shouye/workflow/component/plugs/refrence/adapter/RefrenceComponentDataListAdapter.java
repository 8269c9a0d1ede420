/*
 * Lists reference records, one row per map in dataList. Each row holds a nested
 * WorkFlowFormListView, filled by a RefrenceComponentDataFieldListAdapter built from the shared
 * headers and that row's map. onDateChange swaps both lists and asks the list to redraw. The
 * nested lists are set unclickable, unfocusable, unpressed and disabled on every bind.
 */
package koa.android.demo.shouye.workflow.component.plugs.refrence.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;
import java.util.Map;

import koa.android.demo.R;
import koa.android.demo.shouye.workflow.component.plugs.refrence.model.WorkflowFormComponentRefrenceDataHeadersModel;
import koa.android.demo.shouye.workflow.ui.WorkFlowFormListView;

public class RefrenceComponentDataListAdapter extends BaseAdapter {
    /**
     * Each map is one record, whose values are read by the header keys.
     */
    List<Map<String, Object>> dataList;
    /**
     * Shared by every row, so one header list decides which fields each record shows and in what
     * order.
     */
    List<WorkflowFormComponentRefrenceDataHeadersModel> headers;
    LayoutInflater inflater;
    private Context context;

    public RefrenceComponentDataListAdapter(Context context, List<Map<String, Object>> dataList, List<WorkflowFormComponentRefrenceDataHeadersModel> headers) {
        this.dataList = dataList;
        this.headers = headers;
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Replaces both references instead of editing the old lists. notifyDataSetChanged then makes
     * the list call getCount and getView again against the new data.
     */
    public void onDateChange(List<Map<String, Object>> dataList, List<WorkflowFormComponentRefrenceDataHeadersModel> headers) {
        this.dataList = dataList;
        this.headers = headers;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Map<String, Object> map = dataList.get(i);
        ViewHolder mViewHolder = null;
        // Inflates only when no recycled view is passed in. The holder goes into the tag so that
        // recycled rows skip findViewById.
        if (view == null) {
            mViewHolder = new ViewHolder();

            view = inflater.inflate(R.layout.workflow_form_component_refrence_item,null);
            mViewHolder.workflow_form_component_refrence_item_list = (WorkFlowFormListView) view.findViewById(R.id.workflow_form_component_refrence_item_list);

            view.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) view.getTag();
        }
        //赋值
        RefrenceComponentDataFieldListAdapter refrenceComponentDataFieldListAdapter = new RefrenceComponentDataFieldListAdapter(context, headers, map);
        mViewHolder.workflow_form_component_refrence_item_list.setAdapter(refrenceComponentDataFieldListAdapter);
        //设置为不可点击
        mViewHolder.workflow_form_component_refrence_item_list.setClickable(false);
        mViewHolder.workflow_form_component_refrence_item_list.setFocusable(false);
        mViewHolder.workflow_form_component_refrence_item_list.setPressed(false);
        mViewHolder.workflow_form_component_refrence_item_list.setEnabled(false);
        return view;
    }

    class ViewHolder {
        WorkFlowFormListView workflow_form_component_refrence_item_list;

    }
}
