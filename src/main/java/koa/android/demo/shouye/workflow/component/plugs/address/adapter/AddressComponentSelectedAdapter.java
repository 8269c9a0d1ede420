/*
 * Backs the list of users already chosen: each row shows a user's id and a delete area. A click on
 * that area reports the row's position to an AddressComponentSelectedCallBack, and the adapter
 * itself does not remove the entry. onDateChange replaces the list reference and redraws.
 */
package koa.android.demo.shouye.workflow.component.plugs.address.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import koa.android.demo.R;
import koa.android.demo.shouye.workflow.component.plugs.address.callback.AddressComponentSelectedCallBack;
import koa.android.demo.shouye.workflow.component.plugs.address.model.AddressUserModel;

/**
 * 名称：AddressComponentSelectedAdapter <BR>
 * 描述：人员控件已选中适配器
 */
public class AddressComponentSelectedAdapter extends BaseAdapter {
    private Context context;
    List<AddressUserModel> dataList;
    LayoutInflater inflater;
    /**
     * May be null; clicks on the delete area are then ignored.
     */
    private AddressComponentSelectedCallBack callBack;

    public AddressComponentSelectedAdapter(Context context, List<AddressUserModel> dataList, AddressComponentSelectedCallBack callBack) {
        this.dataList = dataList;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.callBack = callBack;
    }

    /**
     * Swaps in the list reference and redraws; the count and the rows come from it afterward.
     */
    public void onDateChange(List<AddressUserModel> dataList){
        this.dataList = dataList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so it changes when entries before it are removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 自定义视图
        AddressComponentSelectedAdapter.ViewHolder listItemView = null;
        // A row is inflated, and its views cached in a ViewHolder tag, only when no recycled view
        // is passed in.
        if (convertView == null) {
            // 获取list_item布局文件的视图
            listItemView = new AddressComponentSelectedAdapter.ViewHolder();
            convertView = inflater.inflate(R.layout.workflow_form_component_address_selected_list_item, null);
            listItemView.workflow_form_component_address_selected_item_user =  convertView.findViewById(R.id.workflow_form_component_address_selected_item_user);
            listItemView.workflow_form_component_address_selected_item_del_lr =  convertView.findViewById(R.id.workflow_form_component_address_selected_item_del_lr);
            convertView.setTag(listItemView);
        } else {
            listItemView = (AddressComponentSelectedAdapter.ViewHolder) convertView.getTag();
        }
        AddressUserModel addressUserModel = dataList.get(position);
        listItemView.workflow_form_component_address_selected_item_user.setText(addressUserModel.getId());

        // The listener is set again on every bind and replaces the one from the row's earlier use.
        // A recycled row therefore reports the position it shows now. For example, a view first
        // bound at position 3 and then rebound at position 0 reports 0.
        listItemView.workflow_form_component_address_selected_item_del_lr .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callBack != null){
                    callBack.executeDel(position);
                }
            }
        });

        return convertView;
    }

    class ViewHolder {
        LinearLayout workflow_form_component_address_selected_item_del_lr;
        TextView workflow_form_component_address_selected_item_user;
    }

}
