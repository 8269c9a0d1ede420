/*
 * Asks after login whether to turn on fingerprint login, through a dialog with a "no" and a "yes"
 * button. Choosing "no" marks the prompt as already offered and opens MainActivity, while "yes"
 * opens the fingerprint scan. A successful scan saves fingerprint login as enabled in the local
 * user settings and moves to MainActivity. Mismatches and lockouts only change and shake the tip
 * text, leaving the scan open. Both exits finish this activity, so back does not return here.
 */
package koa.android.demo.login.activity;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import koa.android.demo.R;
import koa.android.demo.common.base.BaseActivity;
import koa.android.demo.common.util.fingrerprint.FingrerprintCallBack;
import koa.android.demo.common.util.fingrerprint.FingrerprintUtil;
import koa.android.demo.main.activity.MainActivity;
import koa.android.demo.me.cache.UserSeetingLocalCache;
import koa.android.demo.me.model.UserSeetingLocalModel;
import koa.android.demo.ui.custom.CustomIosDialog;
import koa.android.demo.ui.custom.dialog.DialogIos;

/**
 * <p><b>提示开启指纹界面</b></p>
 */
public class LoginTipFingrerActivity extends BaseActivity {
    /**
     * Created in initData; the callbacks and the "yes" button share this one instance, so the tip
     * text they change belongs to the scan it shows.
     */
    private FingrerprintUtil fingrerprintUtil = null;

    // 初始化布局
    @Override
    public int initLayout() {
        return R.layout.login_tip_fingrer_activity;
    }

    // 初始化控件
    @Override
    public void initView() {
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        fingrerprintUtil = new FingrerprintUtil(_parentActivity);
        fingrerprintUtil.setFingrerprintCallBack(new FingrerprintCallBack() {
            @Override
            public void onSucceed() {
                UserSeetingLocalModel model = UserSeetingLocalCache.getUserSeetingLocalModel(_context);
                // Only the status flag changes; the other settings are written back as they were
                // loaded.
                model.setFingrerStatus(true);
                UserSeetingLocalCache.setUserSeetingLocalModel(_context, model);
                Intent intent = new Intent(_context, MainActivity.class);
                startActivity(intent);
                finish();


            }

            @Override
            public void onNotMatch(int availableTimes) {
                // availableTimes is not shown; every mismatch sets the same text and shakes it
                // again.
                fingrerprintUtil.getTipTextView().setText("不匹配");
                Animation animation = AnimationUtils.loadAnimation(_context.getApplicationContext(), R.anim.text_doudong_style);
                fingrerprintUtil.getTipTextView().startAnimation(animation);

            }

            @Override
            public void onFailed(boolean isDeviceLocked) {
                fingrerprintUtil.getTipTextView().setText("次数达到限制，稍后重试");
                Animation animation = AnimationUtils.loadAnimation(_context.getApplicationContext(), R.anim.text_doudong_style);
                fingrerprintUtil.getTipTextView().startAnimation(animation);
            }

            @Override
            public void onStartFailedByDeviceLocked() {

                fingrerprintUtil.getTipTextView().setText("次数达到限制，稍后重试");
                Animation animation = AnimationUtils.loadAnimation(_context.getApplicationContext(), R.anim.text_doudong_style);
                fingrerprintUtil.getTipTextView().startAnimation(animation);
            }
        });

        final DialogIos dialog = new CustomIosDialog().createIosDialog(_context, "指纹登录", "是否开启指纹登录", "否", "是");
        dialog.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserSeetingLocalModel model = UserSeetingLocalCache.getUserSeetingLocalModel(_context);
                // Declining sets tipFingrer, which LoginActivity checks, so the prompt is not
                // offered again after later logins.
                model.setTipFingrer(true);
                UserSeetingLocalCache.setUserSeetingLocalModel(_context, model);
                Intent intent = new Intent(_context, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        dialog.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fingrerprintUtil.showDialog();

            }
        });
    }
}
