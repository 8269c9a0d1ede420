/*
 * Supplies an AdapterView with message rows: it holds a list of MessageModel, reports its size and
 * items by position, and builds each row from the message_list_item layout. Each row's child views
 * are cached in a ViewHolder stored as the row's tag, so findViewById runs only when a row is
 * first inflated and recycled rows reuse it. onDateChange swaps the whole list and asks the view
 * to redraw. Most methods first offer the call to the Robust PatchProxy hook and return the
 * patch's result when it reports isSupported.
 */
package koa.android.demo.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

import koa.android.demo.R;
import koa.android.demo.common.http.HttpUrl;
import koa.android.demo.common.util.GlideCache;
import koa.android.demo.message.model.MessageModel;

/**
 * 消息列表适配器
 *
 */
public class MessageAdapter extends BaseAdapter {
    /**
     * Robust patch slot read by the PatchProxy.proxy calls in this class; when a patch is
     * installed a call can report isSupported, and the method then returns the patch's result
     * instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    List<MessageModel> dataList;
    LayoutInflater inflater;
    private Context context;

    /**
     * The caller's list is kept by reference, not copied, so changes made to it later appear after
     * the next notifyDataSetChanged; the inflater and Glide both use this context.
     */
    public MessageAdapter(Context context, List<MessageModel> dataList) {
        this.dataList = dataList;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Replaces the backing list, again by reference, and triggers a redraw of the rows.
     */
    public void onDateChange(List<MessageModel> dataList) {
        if (PatchProxy.proxy(new Object[]{dataList}, this, changeQuickRedirect, false, 1024, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1025, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // The list must not be null, since its size is read directly.
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 1026, new Class[]{Integer.TYPE}, Object.class);
        if (proxy.isSupported) {
            return proxy.result;
        }
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they are not stable when the list changes.
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView;
        ViewHolder viewHolder;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 1027, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        MessageModel messageModel = dataList.get(position);
        // No recycled row: inflate a new one without a parent, look up its child views once and
        // keep them in a holder set as the row's tag.
        if (convertView == null) {
            ViewHolder newHolder = new ViewHolder();
            itemView = inflater.inflate(R.layout.message_list_item, null);
            newHolder.message_item_img = (ImageView) itemView.findViewById(R.id.message_item_img);
            newHolder.message_item_redPoint = itemView.findViewById(R.id.message_item_redPoint);
            newHolder.message_item_title = (TextView) itemView.findViewById(R.id.message_item_title);
            newHolder.message_item_sdate = (TextView) itemView.findViewById(R.id.message_item_sdate);
            newHolder.message_item_headTitle = (TextView) itemView.findViewById(R.id.message_item_headTitle);
            itemView.setTag(newHolder);
            viewHolder = newHolder;
        } else {
            // A recycled row already carries the holder it was given when inflated, so its child
            // views are reused without any lookups.
            ViewHolder cachedHolder = (ViewHolder) convertView.getTag();
            itemView = convertView;
            viewHolder = cachedHolder;
        }
        viewHolder.message_item_title.setText(messageModel.getTitle());
        viewHolder.message_item_sdate.setText(messageModel.getSdate());
        viewHolder.message_item_headTitle.setText(messageModel.getHeadTitle());
        // Builds the icon URL from headImage and lets Glide load it with the shared cache options;
        // Glide binds the request to the target ImageView, so a recycled row's earlier load is
        // replaced by this one.
        Glide.with(context).load(HttpUrl.getMessageIcon(messageModel.getHeadImage())).apply(GlideCache.getCacheOpton()).into(viewHolder.message_item_img);
        return itemView;
    }

    /**
     * Holds one inflated row's child views, reached again through that row's tag.
     */
    class ViewHolder {
        TextView message_item_headTitle;
        ImageView message_item_img;
        View message_item_redPoint;
        TextView message_item_sdate;
        TextView message_item_title;

        ViewHolder() {
        }
    }
}
