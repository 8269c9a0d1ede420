/*
 * Drives a settings screen with one switch that controls a flag stored in UserSeetingLocalCache,
 * and a modify row shown only while that flag is true. Checking the switch opens
 * ShoushiDrawActivity in its flag_seeting mode, and tapping the modify row opens it in flag_modify
 * mode. Unchecking clears the flag and the stored password right away. onResume re-reads the cache
 * and re-syncs the switch and the row each time the screen comes back, so the switch always ends
 * up showing what is stored rather than what was tapped.
 */
package koa.android.demo.me.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import koa.android.demo.R;
import koa.android.demo.common.base.BaseActivity;
import koa.android.demo.common.constant.ShoushiDrawConst;
import koa.android.demo.me.cache.UserSeetingLocalCache;
import koa.android.demo.me.model.UserSeetingLocalModel;
import koa.android.demo.ui.custom.CustomSeetingLineItem;
import koa.android.demo.ui.custom.CustomSeetingLineItemRightSwitch;
import koa.android.demo.ui.custom.CustomToolBar;

public class ShoushiMimaActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    private CustomToolBar toolbar;
    private CustomSeetingLineItem me_seeting_shoushi_mima_modify;
    private CustomSeetingLineItemRightSwitch me_seeting_shoushi_zhiwen;
    private LinearLayout me_seeting_shoushi_mima_modify_lr;
    @Override
    public int initLayout() {
        return R.layout.me_shoushi_mima_activity;
    }

    @Override
    public void initView() {
        toolbar = (CustomToolBar) findViewById(R.id.toolbar);
        me_seeting_shoushi_mima_modify = (CustomSeetingLineItem) findViewById(R.id.me_seeting_shoushi_mima_modify);
        me_seeting_shoushi_zhiwen = (CustomSeetingLineItemRightSwitch) findViewById(R.id.me_seeting_shoushi_zhiwen);
        me_seeting_shoushi_mima_modify_lr = (LinearLayout) findViewById(R.id.me_seeting_shoushi_mima_modify_lr);
    }

    @Override
    public void initData() {
        // Read once for the initial row visibility only; the listeners below read the cache again,
        // because by then it may have been rewritten by another screen.
        final UserSeetingLocalModel model = UserSeetingLocalCache.getUserSeetingLocalModel(_context);
        toolbar.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Attached here and again at the end of onResume, which detaches it while it sets the
        // switch from the cache.
        me_seeting_shoushi_zhiwen.getSwitchView().setOnCheckedChangeListener(this);
        if(model.isShouShiStatus()){
            me_seeting_shoushi_mima_modify.setVisibility(View.VISIBLE);
            me_seeting_shoushi_mima_modify_lr.setVisibility(View.VISIBLE);
        }else{
            me_seeting_shoushi_mima_modify.setVisibility(View.GONE);
            me_seeting_shoushi_mima_modify_lr.setVisibility(View.GONE);
        }

        me_seeting_shoushi_mima_modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShoushiMimaActivity.this, ShoushiDrawActivity.class);
                intent.putExtra(ShoushiDrawConst.flag_keyName, ShoushiDrawConst.flag_modify);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking writes nothing to the cache. If the stored flag is still false when this screen
        // resumes, onResume sets the switch back to unchecked.
        if(isChecked){
            Intent intent = new Intent(this, ShoushiDrawActivity.class);
            intent.putExtra(ShoushiDrawConst.flag_keyName, ShoushiDrawConst.flag_seeting);
            startActivity(intent);
        }else {
            // Both the row and its container are hidden together, matching every other place their
            // visibility is set.
            me_seeting_shoushi_mima_modify.setVisibility(View.GONE);
            me_seeting_shoushi_mima_modify_lr.setVisibility(View.GONE);
            // The model is fetched again instead of reusing the one from initData, so fields
            // changed since then are kept when it is written back.
            UserSeetingLocalModel model = UserSeetingLocalCache.getUserSeetingLocalModel(_context);
            model.setShouShiStatus(false);
            // The password is set to an empty string rather than removed, and the whole model is
            // then saved in one write.
            model.setShouShiPwd("");
            UserSeetingLocalCache.setUserSeetingLocalModel(_context, model);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without detaching, setChecked(true) would fire onCheckedChanged and open
        // ShoushiDrawActivity again on every resume, and setChecked(false) would rewrite the
        // cache.
        me_seeting_shoushi_zhiwen.getSwitchView().setOnCheckedChangeListener(null);
        if(UserSeetingLocalCache.getUserSeetingLocalModel(_context).isShouShiStatus()){
            me_seeting_shoushi_zhiwen.getSwitchView().setChecked(true);
            me_seeting_shoushi_mima_modify.setVisibility(View.VISIBLE);
            me_seeting_shoushi_mima_modify_lr.setVisibility(View.VISIBLE);
        }else{
            me_seeting_shoushi_zhiwen.getSwitchView().setChecked(false);
            me_seeting_shoushi_mima_modify.setVisibility(View.GONE);
            me_seeting_shoushi_mima_modify_lr.setVisibility(View.GONE);
        }
        me_seeting_shoushi_zhiwen.getSwitchView().setOnCheckedChangeListener(this);
    }
}
