/*
 * Shows one reference record as label/value rows. Each header model supplies a row's title and the
 * key to look up in the record's value map. The header list decides the rows, so getCount, getItem
 * and getView all index dataList, while dataValueMap only supplies the text. Rows are recycled
 * through a ViewHolder kept in each view's tag.
 */
package koa.android.demo.shouye.workflow.component.plugs.refrence.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import koa.android.demo.R;
import koa.android.demo.common.util.StringUtil;
import koa.android.demo.shouye.workflow.component.plugs.refrence.model.WorkflowFormComponentRefrenceDataHeadersModel;

public class RefrenceComponentDataFieldListAdapter extends BaseAdapter {
    /**
     * Header models, giving one row per entry in list order.
     */
    List<WorkflowFormComponentRefrenceDataHeadersModel> dataList;
    /**
     * Looked up only by each header's getKey_(), so entries whose key has no matching header are
     * never shown.
     */
    Map<String,Object> dataValueMap;//数据结果集合
    LayoutInflater inflater;
    private Context context;

    public RefrenceComponentDataFieldListAdapter(Context context, List<WorkflowFormComponentRefrenceDataHeadersModel> dataList,Map<String,Object> dataValueMap) {
        this.dataList = dataList;
        this.dataValueMap=dataValueMap;
        inflater = LayoutInflater.from(context);
        this.context = context;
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
        // The position doubles as the id, so ids are not stable across data changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        WorkflowFormComponentRefrenceDataHeadersModel model = dataList.get(i);
        ViewHolder mViewHolder = null;
        // A row is inflated only when the list offers no recycled view. Otherwise the holder saved
        // by setTag is reused, so setTag must follow every inflate.
        if (view == null) {
            mViewHolder = new ViewHolder();

            view = inflater.inflate(R.layout.workflow_form_component_refrence_field_item,null);
            mViewHolder.workflow_form_component_refrence_field_item_fieldLabel = (TextView) view.findViewById(R.id.workflow_form_component_refrence_field_item_fieldLabel);
            mViewHolder.workflow_form_component_refrence_field_item_fieldValue = (TextView) view.findViewById(R.id.workflow_form_component_refrence_field_item_fieldValue);

            view.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) view.getTag();
        }
        //赋值
        mViewHolder.workflow_form_component_refrence_field_item_fieldLabel.setText(model.getTitle_());
        // A key missing from the map gives null from get, which is passed through
        // StringUtil.nullToEmpty before setText. For example, a header titled "Name" with key
        // "name" over the map {name: "Li"} shows "Name" and "Li".
        mViewHolder.workflow_form_component_refrence_field_item_fieldValue.setText(StringUtil.nullToEmpty(dataValueMap.get(model.getKey_())));
        return view;
    }
    class ViewHolder {
        TextView workflow_form_component_refrence_field_item_fieldLabel;
        TextView workflow_form_component_refrence_field_item_fieldValue;

    }

}
