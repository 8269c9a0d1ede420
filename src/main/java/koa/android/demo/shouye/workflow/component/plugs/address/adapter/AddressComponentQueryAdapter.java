/*
 * Backs a list of user search results: each row shows the result's id, and a result whose id
 * matches an entry in the selected list shows a check image and color11 text, while other results
 * hide the image and use color3. onDateChange swaps in a new result list. The selected list stays
 * the reference given to the constructor, so the caller's changes to it show on the next redraw.
 */
package koa.android.demo.shouye.workflow.component.plugs.address.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import koa.android.demo.R;
import koa.android.demo.shouye.workflow.component.plugs.address.model.AddressUserModel;

/**
 * 名称：AddressComponentQueryAdapter <BR>
 * 描述：人员控件查询结果适配器
 */
public class AddressComponentQueryAdapter extends BaseAdapter {
    /**
     * Kept only to look up the row text colors.
     */
    private Context context;
    List<AddressUserModel> queryDataList;
    List<AddressUserModel> selectedDataList;
    LayoutInflater inflater;

    public AddressComponentQueryAdapter(Context context,List<AddressUserModel> queryDataList,List<AddressUserModel> selectedDataList) {
        this.queryDataList = queryDataList;
        this.selectedDataList = selectedDataList;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Replaces the result list reference and redraws; getCount, getItem and getView read the new
     * list from then on.
     */
    public void onDateChange(List<AddressUserModel> queryResultList){
        this.queryDataList = queryResultList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return queryDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return queryDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index serves as the id, so an id follows the position, not the user, across
        // onDateChange.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Ids are compared with equals, so a selected entry with a null id throws here. A match
        // sets the result's flag to true, and a result with no match keeps whatever flag it
        // already had.
        for(AddressUserModel selected:selectedDataList){
            if(selected.getId().equals(queryDataList.get(position).getId())){
                queryDataList.get(position).setSelected(true);
            }
        }
        AddressUserModel addressUserModel = queryDataList.get(position);

        // 自定义视图
        AddressComponentQueryAdapter.ViewHolder listItemView = null;
        // A view is inflated, and its two child views cached in a ViewHolder tag, only when no
        // recycled view is passed in.
        if (convertView == null) {
            // 获取list_item布局文件的视图
            listItemView = new AddressComponentQueryAdapter.ViewHolder();
            convertView = inflater.inflate(R.layout.workflow_form_component_address_query_list_item, null);
            listItemView.workflow_form_component_address_query_item_user =  convertView.findViewById(R.id.workflow_form_component_address_query_item_user);
            listItemView.workflow_form_component_address_query_item_selected_image = convertView.findViewById(R.id.workflow_form_component_address_query_item_selected_image);


            convertView.setTag(listItemView);
        } else {
            listItemView = (AddressComponentQueryAdapter.ViewHolder) convertView.getTag();
        }

        listItemView.workflow_form_component_address_query_item_user.setText(addressUserModel.getId());


        // Both branches set visibility and color, so a recycled row never keeps the look of the
        // item it showed before.
        if(addressUserModel.isSelected()){
            listItemView.workflow_form_component_address_query_item_selected_image.setVisibility(View.VISIBLE);
            listItemView.workflow_form_component_address_query_item_user.setTextColor(context.getResources().getColor(R.color.color11));
        }else{
            listItemView.workflow_form_component_address_query_item_selected_image.setVisibility(View.GONE);
            listItemView.workflow_form_component_address_query_item_user.setTextColor(context.getResources().getColor(R.color.color3));
        }

        return convertView;
    }

    class ViewHolder {
        TextView workflow_form_component_address_query_item_user;
        ImageView workflow_form_component_address_query_item_selected_image;
    }

}
