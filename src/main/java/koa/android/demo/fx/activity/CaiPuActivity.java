/*
 * Shows recipe texts for one of two locations picked by the int extra caiPuFlag, where 1 means
 * "bj" and 2 means "zh". initData sets the title and logo, then calls loadData, which reuses the
 * static lists in CaiPuUtil when they are non-empty and otherwise posts the location to the recipe
 * URL. The HTTP callback sends message 1 with the response, or message 2 on failure, to _handler.
 * handleMsg adds each non-blank content string to the matching static list, then calls
 * setContentView to build the rows. initData relies on initView having already found the views.
 */
package koa.android.demo.fx.activity;

import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import koa.android.demo.R;
import koa.android.demo.common.base.BaseActivity;
import koa.android.demo.common.http.HttpSendUtil;
import koa.android.demo.common.http.HttpUrl;
import koa.android.demo.common.http.OkHttpCallBack;
import koa.android.demo.common.util.JsonUtils;
import koa.android.demo.common.util.StringUtil;
import koa.android.demo.fx.util.CaiPuUtil;
import koa.android.demo.login.cache.LoginCacheUtil;
import koa.android.demo.ui.custom.CustomToolBar;

/************************************************************************
 *  CaiPuActivity.java
 * 
 * 
 * 功能说明：
 * 1、分析智能菜谱
 * 
 * *********************************************************************
 */
public class CaiPuActivity extends BaseActivity {
	public static ChangeQuickRedirect changeQuickRedirect;

	private CustomToolBar boolbar;
	private ImageView fx_caipu_logo;
	private LinearLayout fx_caipu_content_ll, fx_caipu_content_nodata_lr;
	private ScrollView fx_caipu_sv;

	//用于判断是北京还是珠海
	int caiPuFlag;

	@Override
	public int initLayout() {
		return R.layout.fx_caipu_activity;
	}

	@Override
	public void initView() {
		if (PatchProxy.proxy(new Object[] {}, this, changeQuickRedirect,
				false, 588, new Class[] {},
		void.class).isSupported) {
			return;
		}
		boolbar = (CustomToolBar) findViewById(R.id.boolbar);
		fx_caipu_logo = (ImageView) findViewById(R.id.fx_caipu_logo);
		fx_caipu_content_ll = (LinearLayout) findViewById(R.id.fx_caipu_content_ll);
		fx_caipu_content_nodata_lr = (LinearLayout) findViewById(R.id.fx_caipu_content_nodata_lr);
		fx_caipu_sv = (ScrollView) findViewById(R.id.fx_caipu_sv);
		// The toolbar's back view only closes this activity.
		boolbar.getBackView().setOnClickListener(new View.OnClickListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onClick(View view) {
				if (PatchProxy.proxy(new Object[] { view }, this, changeQuickRedirect,
						false, 593, new Class[] { View.class },
				void.class).isSupported) {
					return;
				}
				finish();
			}
		});
	}

	@Override
	public void initData() {
		if (PatchProxy.proxy(new Object[] {}, this, changeQuickRedirect,
				false, 589, new Class[] {},
		void.class).isSupported) {
			return;
		}
		//首先得到caiPuFlag的标志，用于判断是北京还是珠海
		caiPuFlag= getIntent().getIntExtra("caiPuFlag", 0);
		// When the extra is missing it defaults to 0, which matches neither branch, so nothing is
		// loaded and both content areas keep the visibility set in the layout.
		if (caiPuFlag == 1) {
			boolbar.getTitleView().setText("北京菜谱");
			fx_caipu_logo.setBackgroundResource(R.drawable.caipu_bj_logo);
			loadData("bj");
		} else if (caiPuFlag == 2) {
			boolbar.getTitleView().setText("珠海菜谱");
			fx_caipu_logo.setBackgroundResource(R.drawable.caipu_zh_logo);
			loadData("zh");
		}

	}

	/**
	 * Either renders at once from the cache or requests the data, sending the location as the JSON
	 * field "location".
	 */
	private void loadData(String location) {
		if (PatchProxy.proxy(new Object[] { location }, this, changeQuickRedirect,
				false, 590, new Class[] { String.class },
		void.class).isSupported) {
			return;
		}
		// 首先判断是否有数据缓存
		// 如果有数据缓存，则从本地获取
		if (caiPuFlag == 1 && CaiPuUtil.bjList.size() > 0) {
			// The lists in CaiPuUtil are static and outlive this activity, so reopening the same
			// location skips the request; an empty list, for example after a failed load, triggers
			// a new request.
			setContentView();
			return;
		} else if (caiPuFlag == 2 && CaiPuUtil.zhList.size() > 0) {
			setContentView();
			return;
		}

		JSONObject jsonobj = new JSONObject();
		jsonobj.put("location", location);
		// The token from LoginCacheUtil goes into the URL builder, and the callbacks only post
		// messages, so all view work happens in handleMsg.
		new HttpSendUtil(_context, HttpUrl.getCaipu(LoginCacheUtil.getToken(_context)), jsonobj.toString(), new OkHttpCallBack() {
			public static ChangeQuickRedirect changeQuickRedirect;

			public void onSucess(String response) {
				if (PatchProxy.proxy(new Object[] { response }, this,
						changeQuickRedirect, false, 595,
						new Class[] { String.class },
				void.class).isSupported) {
					return;
				}
				Message msg = Message.obtain();
				// Message 1 carries the raw response in obj, and handleMsg casts it back to
				// String.
				msg.what = 1;
				msg.obj = response;
				_handler.sendMessage(msg);
			}

			public void onFailure() {
				if (PatchProxy.proxy(new Object[] {}, this, changeQuickRedirect,
						false, 594, new Class[] {},
				void.class).isSupported) {
					return;
				}
				Message msg = Message.obtain();
				msg.what = 2;
				_handler.sendMessage(msg);
			}
		}).sendPost();
	}

	@Override
	public void handleMsg(Message msg) {
		if (PatchProxy.proxy(new Object[] { msg }, this, changeQuickRedirect,
				false, 591, new Class[] { Message.class },
		void.class).isSupported) {
			return;
		}
		switch (msg.what) {
		case 1:
			JSONObject jsonobj = JsonUtils.stringToJsonObject(_context, (String) msg.obj);
			if (jsonobj != null) {
				//返回结果的信息,-1表示异常
				int result=jsonobj.getIntValue("result");
				// A result of -1 skips parsing, but setContentView after the switch still runs, so
				// the current list decides whether the no-data layout shows.
				if(result==-1){
					getToast().showText("获取数据错误!");
					break;
				}
				JSONArray jsonarray = jsonobj.getJSONArray("caipu");
				if (jsonarray != null && jsonarray.size() > 0) {
					for (int i = 0; i < jsonarray.size(); i++) {
						// Each element is parsed again from its string form, and an element that
						// fails to parse gives null and is skipped.
						JSONObject jb = JsonUtils.stringToJsonObject(_context, jsonarray.get(i).toString());
						if (jb != null) {
							//得到菜谱内容，并缓存在CaiPuUtil中以便下次重复使用
							String content = StringUtil.nullToEmpty(jb.get("content")).trim();
							// Blank or missing content is dropped; for example, an array of three
							// entries with one blank adds two strings and later shows two rows.
							if (!"".equals(content)) {
								if (caiPuFlag == 1) {
									CaiPuUtil.bjList.add(content);
								} else if (caiPuFlag == 2) {
									CaiPuUtil.zhList.add(content);
								}
							}
						}
					}
				}
			}
			break;
		case 2:
			// After a network failure, setContentView still runs and shows whatever the list
			// already holds, which is usually empty, so the no-data layout appears.
			getToast().showText("网络异常");
			break;
		}

		// 显示菜谱内容
		setContentView();
	}

	//设置解析智能菜谱的内容
	private void setContentView() {
		if (PatchProxy.proxy(new Object[] {}, this, changeQuickRedirect,
				false, 592, new Class[] {},
		void.class).isSupported) {
			return;
		}
		// Inflates one fx_caipu_content_view row per cached string and appends it to
		// fx_caipu_content_ll.
		if (caiPuFlag == 1) {
			for (String content : CaiPuUtil.bjList) {
				View view = getLayoutInflater().inflate(R.layout.fx_caipu_content_view, null);
				((TextView) view.findViewById(R.id.fx_caipu_content)).setText(content);
				fx_caipu_content_ll.addView(view);
			}
			// The list size alone decides which area shows: the scroll view for one or more
			// entries, the no-data layout for none.
			if (CaiPuUtil.bjList.size() > 0) {
				fx_caipu_content_nodata_lr.setVisibility(View.GONE);
				fx_caipu_sv.setVisibility(View.VISIBLE);
			} else {
				fx_caipu_content_nodata_lr.setVisibility(View.VISIBLE);
				fx_caipu_sv.setVisibility(View.GONE);
			}
		} else if (caiPuFlag == 2) {
			for (String content : CaiPuUtil.zhList) {
				View view = getLayoutInflater().inflate(R.layout.fx_caipu_content_view, null);
				((TextView) view.findViewById(R.id.fx_caipu_content)).setText(content);
				fx_caipu_content_ll.addView(view);
			}
			if (CaiPuUtil.zhList.size() > 0) {
				fx_caipu_content_nodata_lr.setVisibility(View.GONE);
				fx_caipu_sv.setVisibility(View.VISIBLE);
			} else {
				fx_caipu_content_nodata_lr.setVisibility(View.VISIBLE);
				fx_caipu_sv.setVisibility(View.GONE);
			}
		}
	}
}
