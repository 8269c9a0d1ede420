/*
 * Feeds annual-leave rows to a ListView: each AnnualLeaveModel becomes one row showing type,
 * validity period, quota, leave taken and balance. getView either inflates a new row or recycles
 * an old one through a ViewHolder, then chooses the two label texts by reading the shared
 * AnnualLeaveCache result model at bind time. onDateChange swaps the list and asks the list view
 * to redraw. That redraw is also the way to make a change in the cached model show up in rows
 * already on screen.
 */
package koa.android.demo.shouye.apply.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import koa.android.demo.R;
import koa.android.demo.shouye.apply.cache.AnnualLeaveCache;
import koa.android.demo.shouye.apply.model.AnnualLeaveModel;

/**
 * Description: 年假适配器
 * -------------------------------------------------------
 */
public class AnnualLeaveAdapter extends BaseAdapter {
    private Context context;
    /**
     * Rows index straight into this list, so it must be non-null; getCount and getView read it
     * with no null check.
     */
    List<AnnualLeaveModel> dataList;
    LayoutInflater inflater;

    public AnnualLeaveAdapter(Context context, List<AnnualLeaveModel> beanList) {
        this.dataList = beanList;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Replaces the reference rather than copying the items, then notifyDataSetChanged makes the
     * ListView call getCount and getView again for the visible rows.
     */
    public void onDateChange(ArrayList<AnnualLeaveModel> ArrayList) {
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
        // The position doubles as the id, so ids are not stable when the list is replaced.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AnnualLeaveModel bean = this.dataList.get(position);
        ViewHolder holder;
        // A null convertView means there is no row to recycle: inflate one, look up its eight
        // TextViews once and park them in the tag, so a recycled row reuses those lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.shouye_app_annualleave_list_item, null);
            holder.shouye_app_annulleave_list_item_njlx = (TextView) convertView.findViewById(R.id.shouye_app_annulleave_list_item_njlx);
            holder.shouye_app_annulleave_list_item_yxq = (TextView) convertView.findViewById(R.id.shouye_app_annulleave_list_item_yxq);
            holder.shouye_app_annulleave_list_item_njxe = (TextView) convertView.findViewById(R.id.shouye_app_annulleave_list_item_njxe);
            holder.shouye_app_annulleave_list_item_yxj = (TextView) convertView.findViewById(R.id.shouye_app_annulleave_list_item_yxj);
            holder.shouye_app_annulleave_list_item_yxj_label = (TextView) convertView.findViewById(R.id.shouye_app_annulleave_list_item_yxj_label);
            holder.shouye_app_annulleave_list_item_njye = (TextView) convertView.findViewById(R.id.shouye_app_annulleave_list_item_njye);
            holder.shouye_app_annulleave_list_item_njye_label = (TextView) convertView.findViewById(R.id.shouye_app_annulleave_list_item_njye_label);
            holder.shouye_app_annulleave_list_item_zt = (TextView) convertView.findViewById(R.id.shouye_app_annulleave_list_item_zt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every field is set on each bind, labels included, so a recycled row never keeps text
        // from the item it showed before.
        holder.shouye_app_annulleave_list_item_njlx.setText(bean.getDewb());
        holder.shouye_app_annulleave_list_item_yxq.setText(bean.getYxq());
        holder.shouye_app_annulleave_list_item_njxe.setText(bean.getAnzhl());
        holder.shouye_app_annulleave_list_item_yxj.setText(bean.getKverb());
        holder.shouye_app_annulleave_list_item_njye.setText(bean.getNjye());
        //状态固定显示为有效
        holder.shouye_app_annulleave_list_item_zt.setText("有效");

        //isSeasun 为真时标签不带"(截止上月)"
        if (AnnualLeaveCache.annualLeaveResultModel != null && AnnualLeaveCache.annualLeaveResultModel.isSeasun()) {
            // A null cached model falls to the else branch, so the labels carry the "(截止上月)"
            // suffix until the cache holds a model whose isSeasun is true.
            holder.shouye_app_annulleave_list_item_yxj_label.setText("已休假");
            holder.shouye_app_annulleave_list_item_njye_label.setText("年假余额");
        } else {
            holder.shouye_app_annulleave_list_item_yxj_label.setText("已休假(截止上月)");
            holder.shouye_app_annulleave_list_item_njye_label.setText("年假余额(截止上月)");
        }
        return convertView;
    }

    class ViewHolder {
        TextView shouye_app_annulleave_list_item_njlx;
        TextView shouye_app_annulleave_list_item_yxq;
        TextView shouye_app_annulleave_list_item_njxe;
        TextView shouye_app_annulleave_list_item_yxj;
        TextView shouye_app_annulleave_list_item_yxj_label;
        TextView shouye_app_annulleave_list_item_njye;
        TextView shouye_app_annulleave_list_item_njye_label;
        TextView shouye_app_annulleave_list_item_zt;
    }

}
