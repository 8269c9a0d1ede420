/*
 * Binds news items to list rows showing the title, publish time, publisher, view count and comment
 * count. Each row also shows a preview image whose URL is built from the cached kcp token and the
 * item's head URL. Rows reuse views through a ViewHolder kept in the view tag, and onDateChange
 * replaces the backing list and refreshes the ListView.
 */
package koa.android.demo.main.activity.fragment.adapter;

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
import koa.android.demo.common.http.HttpUrlNoa;
import koa.android.demo.login.cache.LoginCacheUtil;
import koa.android.demo.main.activity.fragment.model.NewModel;

public class NewAdapter extends BaseAdapter {
    LayoutInflater inflater;
    List<NewModel> dataList;
    private Context context;

    public NewAdapter(Context context, List<NewModel> dataList) {
        this.dataList = dataList;
        this.context = context;
        inflater = LayoutInflater.from(context);

    }

    /**
     * Swaps the list reference and makes the ListView rebuild its rows.
     */
    public void onDateChange(ArrayList<NewModel> list) {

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
        // The row position doubles as its id, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        NewModel model = dataList.get(position);
        // findViewById runs only when a row is first inflated; recycled rows reuse the cached
        // holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.shouye2_news_item, null);
            holder.new_title = (TextView) convertView.findViewById(R.id.new_title);
            holder.new_previewImg = (RoundedImageView) convertView.findViewById(R.id.new_previewImg);
            holder.newsTime = (TextView) convertView.findViewById(R.id.newsTime);
            holder.news_user = (TextView) convertView.findViewById(R.id.news_user);
            holder.readCount = (TextView) convertView.findViewById(R.id.readCount);
            holder.commentCount = (TextView) convertView.findViewById(R.id.commentCount);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.new_title.setText(model.getNewsTitle());
        holder.newsTime.setText(model.getPublishTime());
        holder.news_user.setText(model.getPublishPerson());
        // Appending "" turns the count into a String, so setText shows the number instead of
        // treating an int as a string resource id.
        holder.readCount.setText(model.getWatchTimes() + "");
        holder.commentCount.setText(model.getDiscussTimes() + "");

        // The image URL is rebuilt for every bind with the current kcp token; Glide loads it
        // asynchronously into the possibly recycled image view.
        String imgURL = HttpUrlNoa.getNewPicDownUrl(LoginCacheUtil.getKcpToken(context), model.getHeadUrl());
        Glide.with(context).load(imgURL).into(holder.new_previewImg);
        return convertView;
    }

    /**
     * Caches the six row views looked up once per inflated row.
     */
    class ViewHolder {
        TextView new_title, newsTime, news_user;
        RoundedImageView new_previewImg;
        TextView readCount, commentCount;
    }
}
