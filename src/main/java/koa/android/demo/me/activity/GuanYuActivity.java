/*
 * Shows the about screen: the toolbar back arrow closes it, and a text view shows a fixed label
 * followed by the app version name from AppGlobalConst.
 */
package koa.android.demo.me.activity;

import android.view.View;
import android.widget.TextView;

import koa.android.demo.R;
import koa.android.demo.common.base.BaseActivity;
import koa.android.demo.common.constant.AppGlobalConst;
import koa.android.demo.ui.custom.CustomToolBar;

/**
 * 关于
 */
public class GuanYuActivity extends BaseActivity {

    private CustomToolBar toolbar;
    private TextView me_guanyu_versionText;

    /**
     * 初始化控件
     */
    @Override
    public void initView() {
        toolbar = (CustomToolBar) findViewById(R.id.toolbar);
        me_guanyu_versionText = (TextView) findViewById(R.id.me_guanyu_versionText);

        toolbar.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The version text is set once when initView runs, and initData adds nothing, so the text
        // does not change while the screen is open.
        me_guanyu_versionText.setText("示例KOA "+AppGlobalConst.getAppVersionName(_context));

    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {

    }

    @Override
    public int initLayout() {
        return R.layout.me_guanyu_activity;
    }
}
