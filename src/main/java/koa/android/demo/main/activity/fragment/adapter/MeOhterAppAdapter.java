/*
 * Backs a list of other apps. Each row is a CustomMenuLineItem showing the app title and an icon
 * fetched from the server images path, and the last row hides its divider. Tapping a row opens the
 * app's web page in a web view activity, with the kcp token, user id and device fields appended to
 * its URL. onDateChange swaps in a new list.
 */
package koa.android.demo.main.activity.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import koa.android.demo.R;
import koa.android.demo.common.constant.AppGlobalConst;
import koa.android.demo.common.util.WebViewUtil;
import koa.android.demo.login.cache.LoginCacheUtil;
import koa.android.demo.main.activity.fragment.model.MeOtherAppModel;
import koa.android.demo.ui.custom.CustomMenuLineItem;

public class MeOhterAppAdapter extends BaseAdapter {

    LayoutInflater inflater;
    List<MeOtherAppModel> dataList;
    private Context context;

    public MeOhterAppAdapter(Context context, List<MeOtherAppModel> dataList){
        this.dataList = dataList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }
    /**
     * Replaces the list reference and calls notifyDataSetChanged, so the ListView queries getCount
     * and getView again.
     */
    public void onDateChange(ArrayList<MeOtherAppModel> list) {

        this.dataList = list;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Declared final so the click listener below can read it.
        final MeOtherAppModel model = dataList.get(position);
        // Finds the row view only on first inflation; a recycled convertView carries its
        // ViewHolder in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.me_other_app_item, null);
            holder.me_otherapp_item = (CustomMenuLineItem) convertView.findViewById(R.id.me_otherapp_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.me_otherapp_item.getLeftIconView().setVisibility(View.VISIBLE);
        holder.me_otherapp_item.getMenuItemTextView().setText(model.getTitle());

        //加载应用图标
        String iconUrl = AppGlobalConst.getUrlNoaPre() + "images/app/" + model.getHeadImage();
        // The icon URL is the prefix + "images/app/" + headImage, so "a.png" becomes prefix +
        // "images/app/a.png".
        Glide.with(context).load(iconUrl).into(holder
                .me_otherapp_item.getMenuItemImgView());

        // Only the last row hides its divider; the else branch restores it because a recycled view
        // may come from a former last row.
        if(position == dataList.size()-1){
            holder.me_otherapp_item.getButtomLineView().setVisibility(View.GONE);
        } else {
            holder.me_otherapp_item.getButtomLineView().setVisibility(View.VISIBLE);
        }

        holder.me_otherapp_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // For a keyStr such as "leave/apply", the query starts with "?"; if keyStr already
                // holds a query, such as "leave/apply?id=5", the next branch joins with "&"
                // instead.
                String webUrl = AppGlobalConst.getUrlNoaH5Pre2() + model.getKeyStr() + "?token=" + LoginCacheUtil.getKcpToken(context) + "&userId=" + LoginCacheUtil.getUserId(context) + "&deviceType=android&deviceName=android";

                if(model.getKeyStr().contains("?")) {
                    webUrl = AppGlobalConst.getUrlNoaH5Pre2() + model.getKeyStr() + "&token=" + LoginCacheUtil.getKcpToken(context) + "&userId=" + LoginCacheUtil.getUserId(context) + "&deviceType=android&deviceName=android";
                }
                //跳转到网页
                WebViewUtil.startActivity2(context,webUrl,model.getTitle());
            }
        });


        return convertView;
    }

     class ViewHolder{
        CustomMenuLineItem me_otherapp_item;
    }
}
