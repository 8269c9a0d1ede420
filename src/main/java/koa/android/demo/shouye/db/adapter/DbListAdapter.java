/*
 * Maps task models to list rows using the view-holder pattern: a newly inflated row looks up its
 * views once and stores them in its tag, and reused rows take them from there. Each row shows
 * title, user name, date, a photo loaded through Glide, and a dot while the task is unread.
 * getFormData posts a task's identifiers to the form-data endpoint and, when the reply reports
 * result 1, stores the raw reply in DbFormDataUtil keyed by task id.
 */
package koa.android.demo.shouye.db.adapter;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import koa.android.demo.R;
import koa.android.demo.common.http.HttpSendUtil;
import koa.android.demo.common.http.HttpUrl;
import koa.android.demo.common.http.OkHttpCallBack;
import koa.android.demo.common.util.GlideCache;
import koa.android.demo.common.util.StringUtil;
import koa.android.demo.login.cache.LoginCacheUtil;
import koa.android.demo.shouye.db.model.DbTaskListModel;
import koa.android.demo.shouye.db.util.DbFormDataUtil;

public class DbListAdapter extends BaseAdapter {
	LayoutInflater inflater;
	private Context context;
	ArrayList<DbTaskListModel> dataList;

	public DbListAdapter(Context context, ArrayList<DbTaskListModel> dataList) {
		super();
		this.dataList = dataList;
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}

	/**
	 * Replaces the whole list and asks the view to redraw from it.
	 */
	public void onDateChange(ArrayList<DbTaskListModel> dataList) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DbTaskListModel dm = dataList.get(position);
		ViewHolder holder = null;
		// Only rows inflated here get a new holder; recycled rows reuse the holder kept in their
		// tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.shouye_db_list_item, null);
			holder.shouye_db_list_item_img = (ImageView) convertView.findViewById(R.id.shouye_db_list_item_img);
			holder.shouye_db_list_item_title = (TextView) convertView.findViewById(R.id.shouye_db_list_item_title);
			holder.shouye_db_list_item_fqr = (TextView) convertView.findViewById(R.id.shouye_db_list_item_fqr);
			holder.shouye_db_list_item_fqrq = (TextView) convertView.findViewById(R.id.shouye_db_list_item_fqrq);
			holder.shouye_db_noread_point = convertView.findViewById(R.id.shouye_db_noread_point);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.shouye_db_list_item_title.setText(dm.getTitle());
		holder.shouye_db_list_item_fqr.setText(dm.getUserName());
		holder.shouye_db_list_item_fqrq.setText(dm.getDatetime());
		// The stored image path goes through HttpUrl.getPhotoUrl, and the load uses the request
		// options from GlideCache.
		Glide.with(context).load(HttpUrl.getPhotoUrl(dm.getImgUrl())).apply(GlideCache.getCacheOpton()).into(holder.shouye_db_list_item_img);

		// 消息提醒点
		if (dm.getRead() == 0) {
			// Only a read value of 0 shows the dot; any other value hides it, which also clears a
			// dot left on a recycled row.
			holder.shouye_db_noread_point.setVisibility(View.VISIBLE);
		} else {
			holder.shouye_db_noread_point.setVisibility(View.GONE);
		}
		return convertView;
	}

	// 提前向后台拿表单
	private synchronized void getFormData(final DbTaskListModel dm) {
		// The request body carries bindId, taskId, taskType (from getType), userId, and yjz fixed
		// at 1; the login token is passed into the URL.
		JSONObject drJson = new JSONObject();
		drJson.put("bindId", dm.getBindId());
		drJson.put("taskId", dm.getTaskId());
		drJson.put("taskType", dm.getType());
		drJson.put("userId", LoginCacheUtil.getUserId(context));
		drJson.put("yjz", 1);

		new HttpSendUtil(context, HttpUrl.getFormData(LoginCacheUtil.getToken(context)), drJson.toString(), new OkHttpCallBack() {
			@Override
			public void onSucess(String data) {
				// This lock is on the callback object itself, not on the adapter.
				synchronized (this) {
					Message msg = Message.obtain();
					// A null or empty reply, a reply without result, and any result other than 1
					// are all dropped; only result 1 caches the full reply text.
					if (!"".equals(StringUtil.nullToEmpty(data))) {
						JSONObject dataJo = JSONObject.parseObject(data);
						if (dataJo!=null && dataJo.containsKey("result")) {
							int rs = 0;
							rs = dataJo.getInteger("result");
							if(rs == 1){
								DbFormDataUtil.setFormData(dm.getTaskId(),data);
							}
						}
					}
				}
			}

			@Override
			public void onFailure() {
			}
		}).sendPost();
	}

	/**
	 * Holds one row's views so getView need not look them up again when the row is reused.
	 */
	class ViewHolder {
		ImageView shouye_db_list_item_img;
		TextView shouye_db_list_item_title;
		TextView shouye_db_list_item_fqr;
		TextView shouye_db_list_item_fqrq;
		View shouye_db_noread_point;

	}

}
