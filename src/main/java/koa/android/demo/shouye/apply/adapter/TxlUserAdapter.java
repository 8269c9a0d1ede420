/*
 * Shows contact-book users in a ListView, one row per TxlUserModel, with a round photo, the name
 * and a description line. getView reuses rows through a ViewHolder and hands the photo to Glide.
 * Glide fetches it from the URL that HttpUrl builds out of the model's photo path, using the
 * request options from GlideCache. onDateChange replaces the list and triggers a redraw.
 */
package koa.android.demo.shouye.apply.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import koa.android.demo.R;
import koa.android.demo.common.http.HttpUrl;
import koa.android.demo.common.util.GlideCache;
import koa.android.demo.shouye.apply.model.TxlUserModel;

/**
 * Description: 通讯录user适配器
 * -------------------------------------------------------
 */
public class TxlUserAdapter extends BaseAdapter {
    private Context context;
    /**
     * Must be non-null; getCount and getView read it directly.
     */
    List<TxlUserModel> dataList;
    LayoutInflater inflater;

    public TxlUserAdapter(Context context, List<TxlUserModel> beanList) {
        this.dataList = beanList;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Swaps in the new list by reference and tells the ListView to rebind its visible rows.
     */
    public void onDateChange(ArrayList<TxlUserModel> ArrayList) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The photo loads asynchronously. Each rebind of this row calls into() on the same image
        // view, so Glide cancels the earlier request for it and a recycled row does not later show
        // the previous user's photo.
        TxlUserModel bean = this.dataList.get(position);
        TxlUserAdapter.ViewHolder holder;

        // Only a fresh row pays for inflation and the three findViewById calls; a recycled row
        // gets its holder back from the tag.
        if (convertView == null) {
            holder = new TxlUserAdapter.ViewHolder();
            convertView = inflater.inflate(R.layout.shouye_app_txl_list_item, null);
            holder.shouye_app_txl_list_item_img = (RoundedImageView)convertView.findViewById(R.id.shouye_app_txl_list_item_img);
            holder.shouye_app_txl_list_xm = (TextView) convertView.findViewById(R.id.shouye_app_txl_list_xm);
            holder.shouye_app_txl_list_gw = (TextView) convertView.findViewById(R.id.shouye_app_txl_list_gw);
            convertView.setTag(holder);
        } else {
            holder = (TxlUserAdapter.ViewHolder) convertView.getTag();
        }
        //头像
        Glide.with(context).load(HttpUrl.getPhotoUrl(bean.getPhotopath())).apply(GlideCache.getCacheOpton()).into(holder.shouye_app_txl_list_item_img);
        //姓名
        holder.shouye_app_txl_list_xm.setText(bean.getObjname());
        //工位
        holder.shouye_app_txl_list_gw.setText(bean.getDesc());
        return convertView;
    }

    class ViewHolder {
        RoundedImageView shouye_app_txl_list_item_img;
        TextView shouye_app_txl_list_xm;
        TextView shouye_app_txl_list_gw;
    }
}
