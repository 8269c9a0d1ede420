/*
 * Settings screen: rows open other screens, two switches store flags in the cached
 * UserSeetingLocalModel, one row shows and clears the cache size, and the exit row logs out
 * through a bottom popup. initView finds the views and wires the navigation and logout handlers,
 * and initData reads the stored settings, restores the switches and then attaches their listeners,
 * so initData depends on initView having run first. Each switch handler re-reads the model from
 * UserSeetingLocalCache, changes one field and writes it back, rather than reusing the copy loaded
 * in initData. Turning fingerprint on takes two steps: the switch opens the FingrerprintUtil
 * dialog, and only its success callback stores true.
 */
package koa.android.demo.me.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import koa.android.demo.R;
import koa.android.demo.common.base.BaseActivity;
import koa.android.demo.common.monitor.LogUtil;
import koa.android.demo.common.util.DataCleanManager;
import koa.android.demo.common.util.fingrerprint.FingrerprintCallBack;
import koa.android.demo.common.util.fingrerprint.FingrerprintUtil;
import koa.android.demo.login.activity.LoginActivity;
import koa.android.demo.login.init.LoginIni;
import koa.android.demo.me.cache.UserSeetingLocalCache;
import koa.android.demo.me.model.UserSeetingLocalModel;
import koa.android.demo.ui.custom.CustomIosDialog;
import koa.android.demo.ui.custom.CustomSeetingLineItem;
import koa.android.demo.ui.custom.CustomSeetingLineItemRightSwitch;
import koa.android.demo.ui.custom.CustomSeetingLineItemRightText;
import koa.android.demo.ui.custom.CustomToolBar;
import koa.android.demo.ui.custom.dialog.DialogIos;

public class SeetingActivity extends BaseActivity {

    private CustomToolBar toolbar;
    private CustomSeetingLineItem me_seeting_guanyu;
    private CustomSeetingLineItem me_seeting_shoushi_mima;
    private LinearLayout me_seeting_tuichu;
    private CustomSeetingLineItemRightSwitch me_seeting_shoushi_zhiwen;
    private CustomSeetingLineItemRightSwitch me_seeting_autoDb;
    private CustomSeetingLineItem me_seeting_modify_pwd;
    private CustomSeetingLineItemRightText me_seeting_cacheClear;
    private CustomSeetingLineItem me_seeting_noticeManage;
    private CustomSeetingLineItem me_seeting_emailDevice;
    /**
     * Holds the logout popup built on the latest tap of the exit row, so the popup's own button
     * handlers can check and dismiss it; each tap replaces it with a new PopupWindow.
     */
    PopupWindow tuichu_dialog = null;
    /**
     * Created in initData and used by both the fingerprint callbacks and
     * FingrerCheckedChangeListener, so that listener must not be attached before it exists.
     */
    private FingrerprintUtil fingrerprintUtil = null;

    @Override
    public void initView() {
        // Every id looked up here must exist in the layout from initLayout, or findViewById
        // returns null and the listener setup below fails.
        toolbar = (CustomToolBar) this.findViewById(R.id.toolbar);
        me_seeting_guanyu = (CustomSeetingLineItem) this.findViewById(R.id.me_seeting_guanyu);
        me_seeting_shoushi_mima = (CustomSeetingLineItem) this.findViewById(R.id.me_seeting_shoushi_mima);
        me_seeting_tuichu = (LinearLayout) this.findViewById(R.id.me_seeting_tuichu);
        me_seeting_shoushi_zhiwen = (CustomSeetingLineItemRightSwitch) this.findViewById(R.id.me_seeting_shoushi_zhiwen);
        me_seeting_autoDb = (CustomSeetingLineItemRightSwitch) this.findViewById(R.id.me_seeting_autoDb);
        me_seeting_modify_pwd = (CustomSeetingLineItem) this.findViewById(R.id.me_seeting_modify_pwd);
        me_seeting_cacheClear = (CustomSeetingLineItemRightText) this.findViewById(R.id.me_seeting_cacheClear);
        me_seeting_noticeManage = (CustomSeetingLineItem) this.findViewById(R.id.me_seeting_noticeManage);
        me_seeting_emailDevice = (CustomSeetingLineItem) this.findViewById(R.id.me_seeting_emailDevice);

        toolbar.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SeetingActivity.this.finish();
            }
        });

        me_seeting_guanyu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each row handler reports the tap through LogUtil.upload with the settings
                // category and the row's label before opening its screen.
                new LogUtil(_context).upload("设置", "关于KOA");
                Intent intent = new Intent(SeetingActivity.this, GuanYuActivity.class);
                SeetingActivity.this.startActivity(intent);
            }
        });

        me_seeting_shoushi_mima.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new LogUtil(_context).upload("设置", "手势密码");
                Intent intent = new Intent(SeetingActivity.this, ShoushiMimaActivity.class);
                SeetingActivity.this.startActivity(intent);
            }
        });

        me_seeting_tuichu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 设置交互窗口

                // 一个自定义的布局，作为显示的内容
                View contentView = View.inflate(SeetingActivity.this, R.layout.dialog_exit, null);
                TextView dialog_guanbi = (TextView) contentView.findViewById(R.id.dialog_guanbi);
                TextView dialog_cancel = (TextView) contentView.findViewById(R.id.dialog_cancel);
                // Full width and content height, shown at the bottom of the window by
                // showAtLocation further down.
                tuichu_dialog = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // 设置好参数之后再show
                tuichu_dialog.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // 设置为可点击外面关闭弹窗
                tuichu_dialog.setOutsideTouchable(true);
                // 可关闭弹窗
                tuichu_dialog.setFocusable(true);
                // 设置屏幕透明度
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                // Dims the whole activity window to half opacity while the popup is open; the
                // dismiss listener below is the only place it is set back to 1.
                lp.alpha = 0.5f;
                getWindow().setAttributes(lp);
                // 添加弹窗消失事件 设置屏幕透明度回复1
                tuichu_dialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        WindowManager.LayoutParams lp = getWindow().getAttributes();
                        lp.alpha = 1f;
                        getWindow().setAttributes(lp);
                    }
                });
                // 设置popupWindow出现和消失动画
                tuichu_dialog.setAnimationStyle(R.style.workflow_form_component_file_bottom_dialog_style);
                // 显示PopupWindow
                tuichu_dialog.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                // The button handlers are attached after the popup is shown, which is fine because
                // they only run when the user taps.
                dialog_guanbi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clears the stored login data first, then opens the login screen;
                        // dismissing the popup before finish also fires the dismiss listener, so
                        // the window alpha is restored.
                        LoginIni.exitLoginClearData(_context);
                        Intent intent = new Intent(SeetingActivity.this, LoginActivity.class);
                        SeetingActivity.this.startActivity(intent);
                        if (tuichu_dialog != null && tuichu_dialog.isShowing()) {
                            tuichu_dialog.dismiss();
                        }
                        finish();
                    }
                });
                dialog_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Dismissing also restores the window alpha through the dismiss listener;
                        // the field is cleared here, while the logout path keeps it until the
                        // activity finishes.
                        if (tuichu_dialog != null && tuichu_dialog.isShowing()) {
                            tuichu_dialog.dismiss();
                            tuichu_dialog = null;
                        }
                    }
                });
            }
        });

        me_seeting_emailDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new LogUtil(_context).upload("设置", "邮箱设备管理");
                Intent intent = new Intent(_context, EmailDeviceManageActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    public void initData() {
        // Snapshot used only to restore the switches at startup; the handlers read a fresh copy
        // when they run.
        UserSeetingLocalModel userSeetingLocalModel = UserSeetingLocalCache.getUserSeetingLocalModel(_context);
        //初始化指纹类
        fingrerprintUtil = new FingrerprintUtil(_parentActivity);
        // Gives the fingerprint helper the switch view along with the callbacks set just below.
        fingrerprintUtil.setSeetingSwitch(me_seeting_shoushi_zhiwen.getSwitchView());
        fingrerprintUtil.setFingrerprintCallBack(new FingrerprintCallBack() {
            @Override
            public void onSucceed() {
                // Re-reads the model so the write stores the current cached settings plus the
                // fingerprint flag, not the snapshot taken when the screen opened.
                UserSeetingLocalModel userSeetingLocalModel = UserSeetingLocalCache.getUserSeetingLocalModel(_context);
                userSeetingLocalModel.setFingrerStatus(true);
                UserSeetingLocalCache.setUserSeetingLocalModel(_context, userSeetingLocalModel);
                // Success is the only place the fingerprint flag becomes true; the switch handler
                // only opens this dialog.
                fingrerprintUtil.dismiss();
            }

            @Override
            public void onNotMatch(int availableTimes) {
                // A mismatch leaves the dialog open and shakes the tip text; availableTimes is not
                // used.
                fingrerprintUtil.getTipTextView().setText("不匹配");
                Animation shake = AnimationUtils.loadAnimation(_context.getApplicationContext(), R.anim.text_doudong_style);//加载动画资源文件
                fingrerprintUtil.getTipTextView().startAnimation(shake);
            }

            @Override
            public void onFailed(boolean isDeviceLocked) {
                // Attempt limit reached: the dialog stays open with the shake message and nothing
                // is written to the cache.
                fingrerprintUtil.getTipTextView().setText("次数达到限制，稍后重试");
                Animation shake = AnimationUtils.loadAnimation(_context.getApplicationContext(), R.anim.text_doudong_style);//加载动画资源文件
                fingrerprintUtil.getTipTextView().startAnimation(shake);
            }

            @Override
            public void onStartFailedByDeviceLocked() {
                fingrerprintUtil.getTipTextView().setText("次数达到限制，稍后重试");
                Animation shake = AnimationUtils.loadAnimation(_context.getApplicationContext(), R.anim.text_doudong_style);//加载动画资源文件
                fingrerprintUtil.getTipTextView().startAnimation(shake);
            }
        });
        // On a device where fingerprint is not available this block is skipped, so the row is not
        // made visible here and its switch keeps the layout's state.
        if (fingrerprintUtil.isFingerprintEnable()) {
            me_seeting_shoushi_zhiwen.setVisibility(View.VISIBLE);
            if (userSeetingLocalModel.isFingrerStatus()) {
                me_seeting_shoushi_zhiwen.getSwitchView().setChecked(true);
            } else {
                me_seeting_shoushi_zhiwen.getSwitchView().setChecked(false);
            }
        }
        // Attached after the setChecked calls above so that restoring the saved state does not run
        // the handler and open the fingerprint dialog.
        me_seeting_shoushi_zhiwen.getSwitchView().setOnCheckedChangeListener(new FingrerCheckedChangeListener());


        // Restored before the listener is attached for the same reason, so the startup state does
        // not trigger a log entry or a cache write.
        if (userSeetingLocalModel.isAutoDb()) {
            me_seeting_autoDb.getSwitchView().setChecked(true);
        } else {
            me_seeting_autoDb.getSwitchView().setChecked(false);
        }
        me_seeting_autoDb.getSwitchView().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                new LogUtil(_context).upload("设置", "直接进入待办");
                UserSeetingLocalModel userSeetingLocalModel = UserSeetingLocalCache.getUserSeetingLocalModel(_context);
                // Stores the new switch position directly: checked writes true, unchecked writes
                // false.
                if (isChecked) {
                    userSeetingLocalModel.setAutoDb(true);
                } else {
                    userSeetingLocalModel.setAutoDb(false);
                }
                UserSeetingLocalCache.setUserSeetingLocalModel(_context, userSeetingLocalModel);
            }
        });

        me_seeting_modify_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new LogUtil(_context).upload("设置", "修改密码");
                Intent intent = new Intent(_context, SeetingModifyPwdActivity.class);
                startActivity(intent);
            }
        });


        //清理缓存
        try {
            // If reading the cache size throws, the exception is dropped and the label keeps
            // whatever text the layout gave it.
            String total = DataCleanManager.getTotalCacheSize(_context);
            me_seeting_cacheClear.getRightTextView().setText(total);
        } catch (Exception e) {
        }

        me_seeting_cacheClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new LogUtil(_context).upload("设置", "清除缓存");

                // The dialog is a local captured by both button handlers; left is cancel and only
                // dismisses, right clears the cache.
                DialogIos dialogIos = (new CustomIosDialog()).createIosDialog(_context, "清除缓存", "清除缓存后，您的手机可用存储空间将会增加", "取消", "确定");
                dialogIos.setLeftBtnOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogIos.dismiss();
                    }
                });
                dialogIos.setRightBtnOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DataCleanManager.clearAllCache(_context);
                        // The label is set to a fixed zero value after clearing instead of
                        // measuring the cache again.
                        me_seeting_cacheClear.getRightTextView().setText("0K");
                        getToast().showText("清理完毕");
                        dialogIos.dismiss();
                    }
                });
            }
        });

        me_seeting_noticeManage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new LogUtil(_context).upload("设置", "通知管理");
                Intent intent = new Intent(_context, NoticeManageActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    public int initLayout() {
        // Layout resource that must contain every view id looked up in initView.
        return R.layout.me_seeting_activity;
    }

    /**
     * Inner class so it can reach fingrerprintUtil, the switch row and the toast helper of the
     * activity.
     */
    class FingrerCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (fingrerprintUtil.isFingerprintEnable()) {
                UserSeetingLocalModel userSeetingLocalModel = UserSeetingLocalCache.getUserSeetingLocalModel(_context);
                if (isChecked) {
                    // Checking only opens the fingerprint dialog; the flag stays as stored until
                    // onSucceed sets it, so the write below saves the model unchanged in this
                    // branch.
                    fingrerprintUtil.showDialog();
                } else {
                    userSeetingLocalModel.setFingrerStatus(false);
                }
                UserSeetingLocalCache.setUserSeetingLocalModel(_context, userSeetingLocalModel);
            } else {
                getToast().showText("请首先在手机中开启指纹验证");
                // Without fingerprint support the switch is forced back off, so no position other
                // than off can stay on screen in this case.
                me_seeting_shoushi_zhiwen.getSwitchView().setChecked(false);
            }
        }
    }
}
