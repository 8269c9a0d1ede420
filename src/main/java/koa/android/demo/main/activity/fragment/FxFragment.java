/*
 * Shows a list of menu rows and gives each its own click action: one opens an in-app web view at a
 * URL built from the cached kcp token and user id, three open mini-program pages through
 * WxAppUtil.openWxMiniProgram, and three start separate activities. All wiring happens in initView
 * on the inflated root view, and onStart and initData add nothing beyond the base class.
 */
package koa.android.demo.main.activity.fragment;

import android.content.Intent;
import android.view.View;

import koa.android.demo.R;
import koa.android.demo.common.base.BaseFragment;
import koa.android.demo.common.http.HttpUrlNoaH5;
import koa.android.demo.common.util.WebViewUtil;
import koa.android.demo.common.util.WxAppUtil;
import koa.android.demo.fx.activity.FuLiActivity;
import koa.android.demo.fx.activity.ShangBaoActivity;
import koa.android.demo.fx.activity.ZxdActivity;
import koa.android.demo.login.cache.LoginCacheUtil;
import koa.android.demo.ui.custom.CustomMenuLineItem;
import koa.android.demo.ui.custom.CustomToolBar;

public class FxFragment extends BaseFragment {
	private CustomToolBar toolbar;
	private CustomMenuLineItem shouye_fx_jsq;
	private CustomMenuLineItem shouye_fx_hys;
	private CustomMenuLineItem shouye_fx_yqdw;
	private CustomMenuLineItem shouye_fx_llyy;
    private CustomMenuLineItem shouye_fx_shangbao;
    private CustomMenuLineItem shouye_fx_flzx;
	private CustomMenuLineItem shouye_fx_zxd;

	@Override
	public int initLayout() {
		return R.layout.main_tab_fx_fragment;
	}

	@Override
	public void initView(View rootView) {
		// Every row id must exist in main_tab_fx_fragment, because each lookup result is used
		// without a null check.
		toolbar = (CustomToolBar) rootView.findViewById(R.id.toolbar);
		shouye_fx_jsq = (CustomMenuLineItem) rootView.findViewById(R.id.shouye_fx_jsq);
		shouye_fx_hys = (CustomMenuLineItem) rootView.findViewById(R.id.shouye_fx_hys);
		shouye_fx_yqdw = (CustomMenuLineItem) rootView.findViewById(R.id.shouye_fx_yqdw);
		shouye_fx_llyy = (CustomMenuLineItem) rootView.findViewById(R.id.shouye_fx_llyy);
        shouye_fx_shangbao = (CustomMenuLineItem) rootView.findViewById(R.id.shouye_fx_shangbao);
        shouye_fx_flzx = (CustomMenuLineItem) rootView.findViewById(R.id.shouye_fx_flzx);
		shouye_fx_zxd = (CustomMenuLineItem) rootView.findViewById(R.id.shouye_fx_zxd);


		shouye_fx_jsq.setOnItemClickListener(new CustomMenuLineItem.OnItemClickListener() {

			@Override
			public void click() {
                // The URL is rebuilt on each click, so it uses the token and user id cached at
                // click time rather than at view creation; the page opens under the title 同事圈.
                String url = HttpUrlNoaH5.getJsq(LoginCacheUtil.getKcpToken(_context),LoginCacheUtil.getUserId(_context));
				WebViewUtil.startActivity2(_context,url,"同事圈");
			}
		});
		shouye_fx_hys.setOnItemClickListener(new CustomMenuLineItem.OnItemClickListener() {

			@Override
			public void click() {
				// The hys and yqdw rows pass the same two identifiers and differ only in the page
				// path, while the llyy row uses a different second identifier and a path that
				// starts with a slash.
				WxAppUtil.openWxMiniProgram(_context, "YOUR_WX_APP_ID", "YOUR_MINI_PROGRAM_ID_1", "pages/meeting2/m-room");
			}
		});
		shouye_fx_yqdw.setOnItemClickListener(new CustomMenuLineItem.OnItemClickListener() {

			@Override
			public void click() {
				WxAppUtil.openWxMiniProgram(_context, "YOUR_WX_APP_ID", "YOUR_MINI_PROGRAM_ID_1", "pages/level/index");
			}
		});
		shouye_fx_llyy.setOnItemClickListener(new CustomMenuLineItem.OnItemClickListener() {

			@Override
			public void click() {
				WxAppUtil.openWxMiniProgram(_context,"YOUR_WX_APP_ID","YOUR_MINI_PROGRAM_ID_2","/pages/home/index");
			}
		});


        shouye_fx_shangbao.setOnItemClickListener(new CustomMenuLineItem.OnItemClickListener() {

            @Override
            public void click() {
                // These three rows start their activities with plain explicit intents that carry
                // no extras.
                Intent intent = new Intent(_context,ShangBaoActivity.class);
                startActivity(intent);
            }
        });
        shouye_fx_flzx.setOnItemClickListener(new CustomMenuLineItem.OnItemClickListener() {

            @Override
            public void click() {
                Intent intent2 = new Intent(_context,FuLiActivity.class);
                startActivity(intent2);
            }
        });


		shouye_fx_zxd.setOnItemClickListener(new CustomMenuLineItem.OnItemClickListener() {

			@Override
			public void click() {
                Intent intent3 = new Intent(_context,ZxdActivity.class);
                startActivity(intent3);
			}
		});

	}

	@Override
	public void onStart() {
		super.onStart();
	}
	@Override
	public void initData() {

	}
}
