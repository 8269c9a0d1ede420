/*
 * Lists billing entities in a ListView, one row per BillInfoModel, showing its code in brackets
 * and then its name with the ratepaying type in parentheses. Rows are split into two view types by
 * the model's bill type, and getView reuses rows through a ViewHolder kept in the view's tag.
 */
package koa.android.demo.shouye.apply.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import koa.android.demo.R;
import koa.android.demo.shouye.apply.model.BillInfoModel;

/**
 * Description: 开票信息适配器
 * -------------------------------------------------------
 */
public class BillInfoAdapter extends BaseAdapter {
    private Context context;
    List<BillInfoModel> dataList;
    LayoutInflater inflater;

    public BillInfoAdapter(Context context, List<BillInfoModel> beanList) {
        this.dataList = beanList;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public void onDateChange(List<BillInfoModel> ArrayList) {
        this.dataList = ArrayList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // ListView keeps one recycle pool per type, so every getBillType value must be 0 or 1 to
        // stay within this count.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        BillInfoModel bean = this.dataList.get(position);
        // Both types inflate the same layout here, so the split only stops a recycled row of one
        // bill type from being handed to the other.
        return bean.getBillType();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        BillInfoModel bean = this.dataList.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.shouye_app_bill_list_item, null);
            holder.shouye_app_bill_list_bh = (TextView) convertView.findViewById(R.id.shouye_app_bill_list_bh);
            holder.shouye_app_bill_list_mc = (TextView) convertView.findViewById(R.id.shouye_app_bill_list_mc);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // For example, code 1001, name A and type X show as [1001] and A(X); a null field is
        // printed as the text null by string concatenation.
        holder.shouye_app_bill_list_bh.setText("[" + bean.getGsdm() + "]");
        holder.shouye_app_bill_list_mc.setText(bean.getGsmc() + "(" + bean.getRatepayingType() + ")");
        return convertView;
    }

    class ViewHolder {
        TextView shouye_app_bill_list_bh;
        TextView shouye_app_bill_list_mc;
    }
}
