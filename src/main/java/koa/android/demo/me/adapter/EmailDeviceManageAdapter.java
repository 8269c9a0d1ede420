/*
 * Feeds a list of EmailDeviceManageModel rows, each showing the device id, type and creation time
 * as text plus a Switch for its status. Flipping a row's switch calls updataStatus on the
 * EmailDeviceManageInterface passed to setEmailDeviceManageInterface, with that row's id and the
 * new state. onDateChange swaps in a new list and asks the list view to redraw. The adapter never
 * writes the new state back into the model itself.
 */
package koa.android.demo.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import koa.android.demo.R;
import koa.android.demo.me.model.EmailDeviceManageModel;
import koa.android.demo.me.util.EmailDeviceManageInterface;

public class EmailDeviceManageAdapter extends BaseAdapter {
    LayoutInflater inflater;
    /**
     * getCount, getItem and getView all dereference this list, so the constructor and onDateChange
     * must be given a non-null list.
     */
    List<EmailDeviceManageModel> dataList = null;
    private Context context;
    EmailDeviceManageInterface emailDeviceManageInterface;

    public EmailDeviceManageAdapter(Context context, List<EmailDeviceManageModel> data) {
        this.dataList = data;
        inflater = LayoutInflater.from(context);
        this.context = context;
    }
    /**
     * Keeps the caller's list reference, so later changes the caller makes to it appear on the
     * next redraw.
     */
    public void onDateChange(ArrayList<EmailDeviceManageModel> data) {
        this.dataList = data;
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
        // The id is just the position, so an id refers to a different device after the list is
        // replaced or reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        final EmailDeviceManageModel model = dataList.get(position);
        // Only a new view has its children looked up; a recycled view reuses the ViewHolder stored
        // in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.me_email_device_manage_list_item, null);
            holder.me_emailDeviceManage_list_item_sbbm = (TextView) view.findViewById(R.id.me_emailDeviceManage_list_item_sbbm);
            holder.me_emailDeviceManage_list_item_sblx = (TextView) view.findViewById(R.id.me_emailDeviceManage_list_item_sblx);
            holder.me_emailDeviceManage_list_item_cjsj = (TextView) view.findViewById(R.id.me_emailDeviceManage_list_item_cjsj);
            holder.me_emailDeviceManage_list_item_zt = (Switch) view.findViewById(R.id.me_emailDeviceManage_list_item_zt);
            view.setTag(holder);

        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        holder.me_emailDeviceManage_list_item_sbbm.setText(model.getDeviceid());
        holder.me_emailDeviceManage_list_item_sblx.setText(model.getDevicetype());
        holder.me_emailDeviceManage_list_item_cjsj.setText(model.getCreatetime());
        // A recycled view still carries the previous item's listener
        holder.me_emailDeviceManage_list_item_zt.setOnCheckedChangeListener(null);
        // Set while no listener is attached, so showing the stored status is not reported as a
        // user toggle.
        holder.me_emailDeviceManage_list_item_zt.setChecked(model.isStatus());
        holder.me_emailDeviceManage_list_item_zt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The interface must be set before the user can flip a switch. Because isStatus is
                // not updated here, rebinding this row before the data is refreshed shows the old
                // state again.
                emailDeviceManageInterface.updataStatus(model.getId(), isChecked);
            }
        });
        return view;
    }

    public void setEmailDeviceManageInterface(EmailDeviceManageInterface emailDeviceManageInterface) {
        this.emailDeviceManageInterface = emailDeviceManageInterface;
    }

    class ViewHolder {
        TextView me_emailDeviceManage_list_item_sbbm;
        TextView me_emailDeviceManage_list_item_sblx;
        TextView me_emailDeviceManage_list_item_cjsj;
        Switch me_emailDeviceManage_list_item_zt;

    }
}
