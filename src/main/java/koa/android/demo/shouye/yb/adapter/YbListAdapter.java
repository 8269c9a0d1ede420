/*
 * Binds a list of task rows, each showing a title, user name, datetime and user photo, and routes
 * taps on each row to a form screen or a React Native page. Which screen opens depends on the
 * row's version and isbl values. A second action in the row's slide menu opens ShouHuiActivity, or
 * shows a dialog when the row does not allow it. The MyOnStateChangeListener instances share the
 * slideLayout field so that moving one row closes the menu another row left open.
 */
package koa.android.demo.shouye.yb.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import koa.android.demo.R;
import koa.android.demo.common.base.BaseActivity;
import koa.android.demo.common.http.HttpUrl;
import koa.android.demo.common.util.GlideCache;
import koa.android.demo.common.util.NativeToRnUtil;
import koa.android.demo.common.util.StringUtil;
import koa.android.demo.login.cache.LoginCacheUtil;
import koa.android.demo.shouye.db.util.DbFormDataUtil;
import koa.android.demo.shouye.workflow.activity.WorkflowFormActivity;
import koa.android.demo.shouye.workflow.activity.WorkflowFormH5Activity;
import koa.android.demo.shouye.yb.activity.ShouHuiActivity;
import koa.android.demo.shouye.yb.model.YbTaskListModel;
import koa.android.demo.shouye.yb.ui.YbSlideLayout;

public class YbListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Read directly by getCount, getItem and both click handlers, so it must not be null;
	 * onDateChange replaces the reference rather than copying the items.
	 */
	ArrayList<YbTaskListModel> dataList;
	private BaseActivity baseActivity;
	LayoutInflater inflater;

	public YbListAdapter(BaseActivity baseActivity, ArrayList<YbTaskListModel> dataList) {
		this.dataList = dataList;
		context = baseActivity._context;
		inflater = LayoutInflater.from(baseActivity._context);
		this.baseActivity = baseActivity;
	}
	/**
	 * The caller owns the list passed in; later changes to it show up on the next redraw without
	 * another call.
	 */
	public void onDateChange(ArrayList<YbTaskListModel> dataList) {
		this.dataList = dataList;
		this.notifyDataSetChanged();
	}
	public int getCount() {
		return dataList.size();
	}

	public Object getItem(int position) {
		return dataList.get(position);
	}

	/**
	 * Ids are positions, so they are not stable when the list is replaced.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final  YbTaskListModel model = dataList.get(position);
		ViewHolder holder = null;
		View view = null;
		// Only a fresh row inflates and looks up its views; a recycled row reuses the holder
		// stored in its tag.
		if(convertView==null){
			holder = new ViewHolder();
			// Inflated with a null parent, so layout params on the item's root are not applied
			// from the ListView.
			view = inflater.inflate(R.layout.shouye_yb_list_item,null);
			holder.shouye_yb_list_item_img = (ImageView) view
					.findViewById(R.id.shouye_yb_list_item_img);
			holder.shouye_yb_list_item_title = (TextView) view
					.findViewById(R.id.shouye_yb_list_item_title);
			holder.shouye_yb_list_item_fqr = (TextView) view
					.findViewById(R.id.shouye_yb_list_item_fqr);
			holder.shouye_yb_list_item_fqrq = (TextView) view
					.findViewById(R.id.shouye_yb_list_item_fqrq);
			holder.shouye_yb_list_item_content_lr = (LinearLayout) view
					.findViewById(R.id.shouye_yb_list_item_content_lr);
			holder.shouye_yb_list_item_shouhui_menu = (TextView) view
					.findViewById(R.id.shouye_yb_list_item_shouhui_menu);
			holder.shouye_yb_list_item_slidelayout = (YbSlideLayout) view
					.findViewById(R.id.shouye_yb_list_item_slidelayout);
			view.setTag(holder);
		}else{
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		holder.shouye_yb_list_item_title.setText(model.getTitle());
		holder.shouye_yb_list_item_fqr.setText(model.getUserName());
		holder.shouye_yb_list_item_fqrq.setText(model.getDatetime());
		// Each bind starts a new Glide load into the same ImageView, so a recycled row's old
		// request is replaced.
		Glide.with(context).load(HttpUrl.getPhotoUrl( model.getImgUrl())).apply(GlideCache.getCacheOpton()).into(holder.shouye_yb_list_item_img);
		// Listeners are set again on every bind so that each captures the position currently shown
		// by this view.
		holder.shouye_yb_list_item_content_lr.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The model is read again at click time from whatever list dataList then holds,
				// looked up by the captured position.
				YbTaskListModel model = dataList.get(position);
				int isbl = model.getIsbl();
				String wfuuid = model.getWfuuid();
				String bindId = model.getBindId();
				String taskId = model.getTaskId();
				String title = model.getTitle();
				int status = model.getStatus();
				String username = model.getUserName();
				String datetime = model.getDatetime();
				String wfname = model.getWfname();
				// For example, userId "u1" and name "Li" give "u1<Li>".
				String personIdAndName = model.getUserId() + "<" + username + ">";
				String version = model.getVersion();
				String type = model.getType();
				String noticeId = model.getBindId();
				String wfuuidType = model.getFn();
				// Versions 3.0 and 4.0 open native/H5 forms, older ones go to the RN pages
				if("3.0".equals(model.getVersion()) || "4.0".equals(model.getVersion())) {
					// Only version 3.0 is blocked when isbl is 0; version 4.0 always proceeds and
					// passes isBl to the H5 form instead.
					if(isbl == 0 && !"4.0".equals(model.getVersion())) { // 不是办理流程
						baseActivity.getToast().showText("该流程不允许办理");
						return;
					}
					if("4.0".equals(model.getVersion())){
						// Result code 100 is shared with the 3.0 branch, so the activity tells the
						// two apart only by the extras returned.
						Intent intent = new Intent(context, WorkflowFormH5Activity.class);
						intent.putExtra("type", model.getType());
						intent.putExtra("processDefinitionId", model.getWfuuid());
						intent.putExtra("taskId", model.getTaskId());
						intent.putExtra("process_instance_id", model.getBindId());
						intent.putExtra("userId", LoginCacheUtil.getUserId(context));
						intent.putExtra("isBl", isbl);
						baseActivity.startActivityForResult(intent, 100);
					} else {
						Intent intent = new Intent(context, WorkflowFormActivity.class);
						// The whole model is serialized to JSON, and the position lets the result
						// be matched back to this row.
						intent.putExtra("taskJson", JSONObject.toJSONString(model));
						intent.putExtra("position", position);
						baseActivity.startActivityForResult(intent, 100);
					}
				} else {
					// Any version other than 3.0 or 4.0, including null, reaches the React Native
					// pages.
					if(isbl == 0) {
						_openCounldntProcess(wfuuid, bindId, taskId, status, 1, title, datetime, wfname, personIdAndName);
					} else {
						// A missing cached form becomes an empty string, which leaves formJson
						// null rather than calling parseObject on it.
						String formJsonText = StringUtil.nullToEmpty(DbFormDataUtil.getFormData(model.getTaskId()));
						JSONObject formJson = null;
						if(!"".equals(formJsonText)) {
							formJson = JSONObject.parseObject(formJsonText);
						}
						_openProcess(bindId, taskId, status, type, datetime, wfname, title, username, formJson, personIdAndName, version, noticeId, wfuuid, wfuuidType);
					}

				}
			}
		});
		holder.shouye_yb_list_item_shouhui_menu.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				YbTaskListModel model = dataList.get(position);
				// A value of 0 only shows a dialog; any other value opens the screen.
				if(model.getShouhui()==0){
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
							builder.setTitle("此流程不支持收回")
							.setPositiveButton("关闭",new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).create().show();
				}else{
					Intent intent = new Intent(context, ShouHuiActivity.class);
					intent.putExtra("title", model.getTitle());
					intent.putExtra("version",model.getVersion());
					intent.putExtra("bindId", model.getBindId());
					intent.putExtra("taskId", model.getTaskId());
					intent.putExtra("position", position);
					// Request code 1 differs from the 100 used for form screens, so
					// onActivityResult can tell the two flows apart.
					baseActivity.startActivityForResult(intent,1);
				}
			}
		});
		// This cast requires the item layout's root view to be a YbSlideLayout; a new listener
		// replaces the old one on each bind.
		YbSlideLayout slideLayout = (YbSlideLayout)view;
		slideLayout.setOnStateChangeListener(new MyOnStateChangeListener());
		// Closing on bind keeps a recycled view from showing the menu that was left open on the
		// row it previously displayed.
		holder.shouye_yb_list_item_slidelayout.closeMenu();
		return view;
	}
	/**
	 * Holds the row's child views so that findViewById runs once per inflated row rather than on
	 * every bind.
	 */
	class ViewHolder {
		ImageView shouye_yb_list_item_img;
		TextView shouye_yb_list_item_title;
		TextView shouye_yb_list_item_fqr;
		TextView shouye_yb_list_item_fqrq;
		LinearLayout shouye_yb_list_item_content_lr;
		TextView shouye_yb_list_item_shouhui_menu;
		YbSlideLayout shouye_yb_list_item_slidelayout;
	}

	/**
	 * The caller passes type 1 and isread is fixed at 1; the page name and the false flag go to
	 * NativeToRnUtil, which opens the page.
	 */
	public void _openCounldntProcess(String wfuuid, String bindId, String taskId, int status, int type, String taskTitle, String datetime, String processTitle, String personIdAndName) {
		JSONObject param = new JSONObject();
		param.put("bindId",bindId);
		param.put("isread",1);
		param.put("taskId",taskId);
		param.put("status",status);
		param.put("type",type);
		param.put("processTitle",processTitle);
		param.put("taskTitle",taskTitle);
		param.put("datetime",datetime);
		param.put("personIdAndName",personIdAndName);
		param.put("wfuuid",wfuuid);
		new NativeToRnUtil(context,"kunblprocesspage",param, false).toRnPage();
	}

	/**
	 * The caller's type is sent as typeProcess, while "type" is fixed at 1 and isCreate at false;
	 * formJson may be null.
	 */
	public void _openProcess(String bindId, String taskId, int status, String type, String datetime, String wfname, String title, String userName, JSONObject formJson, String personIdAndName, String version, String noticeId, String wfuuid, String wfuuidType) {
		JSONObject param = new JSONObject();
		param.put("bindId", bindId);
		param.put("taskId", taskId);
		param.put("status", status);
		param.put("typeProcess", type);
		param.put("type", 1);
		param.put("processTitle", wfname);
		param.put("taskTitle", title);
		param.put("datetime", datetime);
		param.put("isread", 1);
		param.put("personIdAndName", personIdAndName);
		param.put("personName", userName);
		param.put("formJson", formJson);
		param.put("version", version);
		param.put("noticeId", noticeId);
		param.put("wfuuid",wfuuid);
		param.put("isCreate", false);
		new NativeToRnUtil(context, "processkey", param, true).toRnPage();
	}

	/**
	 * The slide row whose menu was last reported open, or null when none is tracked.
	 */
	public YbSlideLayout slideLayout = null;
	class MyOnStateChangeListener implements koa.android.demo.shouye.yb.ui.YbSlideLayout.OnStateChangeListener {
		/**
		 * Records the opened row so that a later move on a different row can close it.
		 */
		public void onOpen(YbSlideLayout v) {
			slideLayout = v;
		}
		public void onMove(YbSlideLayout v) {
			// Moving the same row that is already open leaves it alone, and nothing is closed when
			// no row is tracked.
			if(slideLayout !=null && slideLayout!=v){
				slideLayout.closeMenu();
			}
		}
		@Override
		public void onClose(YbSlideLayout slideLayout) {
			// Clears the field only when the row that closed is the tracked one, so a late close
			// from another row does not drop the reference.
			if(YbListAdapter.this.slideLayout==slideLayout){
				YbListAdapter.this.slideLayout = null;
			}
		}
	}
}
