/*
 * Shows a discover-tab page on the shared fx_page_activity layout, titles its toolbar 咨询 and makes
 * the back button close the activity; it loads no data.
 */
package koa.android.demo.fx.activity;

import android.view.View;

import koa.android.demo.R;
import koa.android.demo.common.base.BaseActivity;
import koa.android.demo.ui.custom.CustomToolBar;

/**
 * 发现页「咨询」
 */
public class ZxdActivity extends BaseActivity {

    @Override
    public int initLayout() {
        // The same layout serves the other discover-tab pages; only the toolbar title set in
        // initView differs.
        return R.layout.fx_page_activity;
    }

    @Override
    public void initView() {
        CustomToolBar toolbar = (CustomToolBar) findViewById(R.id.toolbar);
        toolbar.getTitleView().setText("咨询");
        toolbar.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
    }
}
