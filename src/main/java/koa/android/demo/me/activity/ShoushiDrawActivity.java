/*
 * Shows a pattern-lock screen whose behavior depends on an integer flag from the launching Intent:
 * setting a new gesture password, changing it after checking the old one, or logging in by
 * gesture, optionally with fingerprint. initData reads the flag and wires the fingerprint
 * callbacks and buttons. seetingToolTitle then adjusts the toolbar and visible links, and
 * seetingDrawListener attaches one of three inner listeners to the shared PatternLockerView. The
 * listeners share the lock view and tip TextView with the activity, and compare drawn patterns
 * against the password cached in UserSeetingLocalCache as the List.toString() text of the touched
 * cell indices. Most methods first ask PatchProxy whether a replacement handles the call and
 * return early if so.
 */
package koa.android.demo.me.activity;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.github.ihsg.patternlocker.PatternLockerView;
import com.github.ihsg.patternlocker.OnPatternChangeListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

import koa.android.demo.R;
import koa.android.demo.common.base.BaseActivity;
import koa.android.demo.common.constant.ShoushiDrawConst;
import koa.android.demo.common.monitor.LogUtil;
import koa.android.demo.common.util.StringUtil;
import koa.android.demo.common.util.fingrerprint.FingrerprintCallBack;
import koa.android.demo.common.util.fingrerprint.FingrerprintUtil;
import koa.android.demo.login.activity.LoginActivity;
import koa.android.demo.login.init.LoginIni;
import koa.android.demo.main.activity.MainActivity;
import koa.android.demo.me.cache.UserSeetingLocalCache;
import koa.android.demo.me.model.UserSeetingLocalModel;
import koa.android.demo.ui.custom.CustomToolBar;

public class ShoushiDrawActivity extends BaseActivity {


    /**
     * Two-step setup: the first valid drawing is kept in firstPwd, and a second identical drawing
     * saves it and closes the screen. A mismatched second drawing leaves firstPwd in place, so the
     * user keeps retrying against the first pattern rather than starting over.
     */
    class SeetingDrawLintener implements OnPatternChangeListener {

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * An empty string means that step has not been drawn yet; onStart and onComplete branch on
         * this.
         */
        private String firstPwd = "";
        private String secondPwd = "";

        @Override
        public void onStart(PatternLockerView patternLockerView) {
            if (PatchProxy.proxy(new Object[]{patternLockerView}, this, changeQuickRedirect, false, 955, new Class[]{PatternLockerView.class}, Void.TYPE).isSupported) {
                return;
            }
            // Error paths paint hit cells in color8, so each new drawing restores color10 before
            // the user continues.
            me_seeting_shoushi_draw_lockerview.setHitColor(getResources().getColor(R.color.color10)).buildWithDefaultStyle();
            if ("".equals(firstPwd)) {
                me_seeting_shoushi_draw_tip.setText("绘制手势密码");
                me_seeting_shoushi_draw_tip.setTextColor(getResources().getColor(R.color.color3));
            } else if ("".equals(secondPwd)) {
                me_seeting_shoushi_draw_tip.setText("第二次绘制手势密码");
                me_seeting_shoushi_draw_tip.setTextColor(getResources().getColor(R.color.color3));
            }
        }

        @Override
        public void onChange(PatternLockerView patternLockerView, List<Integer> list) {

        }

        @Override
        public void onComplete(PatternLockerView patternLockerView, List<Integer> list) {
            if (PatchProxy.proxy(new Object[]{patternLockerView, list}, this, changeQuickRedirect, false, 956, new Class[]{PatternLockerView.class, List.class}, Void.TYPE).isSupported) {
                return;
            }
            // Patterns touching fewer than three cells are rejected without changing firstPwd, so
            // the current step is simply retried.
            if (list.size() < 3) {
                me_seeting_shoushi_draw_tip.setText("至少连接三个点");
                me_seeting_shoushi_draw_tip.setTextColor(getResources().getColor(R.color.color8));
                me_seeting_shoushi_draw_lockerview.setHitColor(getResources().getColor(R.color.color8)).buildWithDefaultStyle();
                return;
            }

            if ("".equals(firstPwd)) {
                // Stored as List.toString(); for cells 0, 4, 8 this is the text "[0, 4, 8]". Later
                // comparisons and the cached password use this same form, so the order in which
                // cells are touched matters.
                firstPwd = list.toString();
                me_seeting_shoushi_draw_tip.setText("第二次绘制手势密码");
                me_seeting_shoushi_draw_tip.setTextColor(getResources().getColor(R.color.color3));

            } else if (firstPwd.equals(list.toString())) {
                secondPwd = list.toString();
                me_seeting_shoushi_draw_tip.setText("设置成功");
                me_seeting_shoushi_draw_tip.setTextColor(getResources().getColor(R.color.color3));
                // Loads the existing settings model, changes only the gesture fields, and writes
                // that same model back rather than building a new one.
                UserSeetingLocalModel userSeetingLocalModel = UserSeetingLocalCache.getUserSeetingLocalModel(_context);
                userSeetingLocalModel.setShouShiStatus(true);
                userSeetingLocalModel.setShouShiPwd(firstPwd);
                UserSeetingLocalCache.setUserSeetingLocalModel(_context, userSeetingLocalModel);
                finish();
            } else {
                me_seeting_shoushi_draw_tip.setText("与上一次绘制不一致，请重新绘制");
                me_seeting_shoushi_draw_tip.setTextColor(getResources().getColor(R.color.color8));
                me_seeting_shoushi_draw_lockerview.setHitColor(getResources().getColor(R.color.color8)).buildWithDefaultStyle();
            }
        }

        @Override
        public void onClear(PatternLockerView patternLockerView) {

        }
    }


    /**
     * Used when changing the password: the user must first redraw the cached pattern. On a match
     * this listener replaces itself with a fresh SeetingDrawLintener, so the following drawings
     * set the new password.
     */
    class ValidateDrawLintener implements OnPatternChangeListener {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onStart(PatternLockerView patternLockerView) {
            if (PatchProxy.proxy(new Object[]{patternLockerView}, this, changeQuickRedirect, false, 957, new Class[]{PatternLockerView.class}, Void.TYPE).isSupported) {
                return;
            }
            me_seeting_shoushi_draw_lockerview.setHitColor(getResources().getColor(R.color.color10)).buildWithDefaultStyle();
            me_seeting_shoushi_draw_tip.setText("输入原密码");
            me_seeting_shoushi_draw_tip.setTextColor(getResources().getColor(R.color.color3));
        }

        @Override
        public void onChange(PatternLockerView patternLockerView, List<Integer> list) {

        }

        @Override
        public void onComplete(PatternLockerView patternLockerView, List<Integer> list) {
            if (PatchProxy.proxy(new Object[]{patternLockerView, list}, this, changeQuickRedirect, false, 958, new Class[]{PatternLockerView.class, List.class}, Void.TYPE).isSupported) {
                return;
            }
            if (list.size() < 3) {
                me_seeting_shoushi_draw_tip.setText("至少连接三个点");
                me_seeting_shoushi_draw_tip.setTextColor(getResources().getColor(R.color.color8));
                me_seeting_shoushi_draw_lockerview.setHitColor(getResources().getColor(R.color.color8)).buildWithDefaultStyle();
                return;
            }
            // The cached password is compared as text with the drawn pattern's toString form, the
            // same form SeetingDrawLintener saves.
            String cachePwd = StringUtil.nullToEmpty(UserSeetingLocalCache.getUserSeetingLocalModel(_context).getShouShiPwd());
            if (cachePwd.equals(list.toString())) {
                // After the swap, the next onStart comes from the setup listener, whose empty
                // firstPwd makes it prompt for the first new drawing.
                me_seeting_shoushi_draw_lockerview.setOnPatternChangedListener(new SeetingDrawLintener());
                me_seeting_shoushi_draw_tip.setText("绘制手势密码");
            } else {
                me_seeting_shoushi_draw_tip.setText("密码错误,在试一次");
                me_seeting_shoushi_draw_tip.setTextColor(getResources().getColor(R.color.color8));
                me_seeting_shoushi_draw_lockerview.setHitColor(getResources().getColor(R.color.color8)).buildWithDefaultStyle();
            }

        }

        @Override
        public void onClear(PatternLockerView patternLockerView) {

        }
    }

    /**
     * Gesture login with a budget of six wrong attempts, held per listener instance. No
     * minimum-length check is made here, so any drawing is compared with the stored password.
     */
    class LoginDrawLintener implements OnPatternChangeListener {

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Counts down the remaining attempts. It starts at 6 and lives only in this instance, so a
         * newly created listener starts with the full budget.
         */
        private int loginCount = 6;

        @Override
        public void onStart(PatternLockerView patternLockerView) {
            if (PatchProxy.proxy(new Object[]{patternLockerView}, this, changeQuickRedirect, false, 953, new Class[]{PatternLockerView.class}, Void.TYPE).isSupported) {
                return;
            }
            me_seeting_shoushi_draw_lockerview.setHitColor(getResources().getColor(R.color.color10)).buildWithDefaultStyle();
            me_seeting_shoushi_draw_tip.setText("请输入你的密码");
            me_seeting_shoushi_draw_tip.setTextColor(getResources().getColor(R.color.color3));
        }

        @Override
        public void onChange(PatternLockerView patternLockerView, List<Integer> list) {

        }

        @Override
        public void onComplete(PatternLockerView patternLockerView, List<Integer> list) {
            if (PatchProxy.proxy(new Object[]{patternLockerView, list}, this, changeQuickRedirect, false, 954, new Class[]{PatternLockerView.class, List.class}, Void.TYPE).isSupported) {
                return;
            }
            String cachePwd = StringUtil.nullToEmpty(UserSeetingLocalCache.getUserSeetingLocalModel(_context).getShouShiPwd());
            // A match logs the login event and opens MainActivity. Calling finish means Back does
            // not return to the lock screen.
            if (cachePwd.equals(list.toString())) {
                new LogUtil(_context).upload("手势登录", "登录成功");
                Intent intent = new Intent(_context, MainActivity.class);
                startActivity(intent);
                finish();
            } else {
                // Decremented before it is displayed: the first wrong drawing shows 5 remaining,
                // and the sixth shows 0 and then enters the lockout branch below.
                loginCount--;
                me_seeting_shoushi_draw_tip.setText("密码错误,还可以输入" + loginCount + "次");
                me_seeting_shoushi_draw_tip.setTextColor(getResources().getColor(R.color.color8));
                me_seeting_shoushi_draw_lockerview.setHitColor(getResources().getColor(R.color.color8)).buildWithDefaultStyle();

                // Once attempts run out, the stored login data is cleared and the user is sent to
                // LoginActivity. finish removes this screen from the back stack.
                if (loginCount <= 0) {
                    LoginIni.exitLoginClearData(_context);
                    Intent intent = new Intent(_context, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }

        @Override
        public void onClear(PatternLockerView patternLockerView) {

        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    private CustomToolBar toolbar;
    /**
     * Shared by all three listeners; whichever listener is currently attached receives the drawing
     * events.
     */
    private PatternLockerView me_seeting_shoushi_draw_lockerview;
    private TextView me_seeting_shoushi_draw_loginToPwd;
    private TextView me_seeting_shoushi_draw_loginZhiwei;
    private TextView me_seeting_shoushi_draw_loginLine;
    /**
     * Prompt line that every listener rewrites on start, on error and on success.
     */
    private TextView me_seeting_shoushi_draw_tip;

    /**
     * Created in initData. Both the fingerprint link and the fingerprint-login flag open its
     * dialog, so it must exist before seetingToolTitle runs.
     */
    private FingrerprintUtil fingrerprintUtil = null;


    @Override
    public int initLayout() {
        return R.layout.me_shoushi_draw;
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 942, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        toolbar = (CustomToolBar) findViewById(R.id.toolbar);
        toolbar.getBackView().setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 946, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                finish();
            }
        });
        // initData uses these fields, so this binding must already have run when initData is
        // called.
        me_seeting_shoushi_draw_lockerview = (PatternLockerView) findViewById(R.id.me_seeting_shoushi_draw_lockerview);
        me_seeting_shoushi_draw_loginToPwd = (TextView) findViewById(R.id.me_seeting_shoushi_draw_loginToPwd);
        me_seeting_shoushi_draw_loginZhiwei = (TextView) findViewById(R.id.me_seeting_shoushi_draw_loginZhiwei);
        me_seeting_shoushi_draw_loginLine = (TextView) findViewById(R.id.me_seeting_shoushi_draw_loginLine);
        me_seeting_shoushi_draw_tip = (TextView) findViewById(R.id.me_seeting_shoushi_draw_tip);

    }

    @Override
    public void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 943, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A missing extra falls back to flag_seeting, the first-time setup mode.
        int keyFlag = getIntent().getIntExtra(ShoushiDrawConst.flag_keyName, ShoushiDrawConst.flag_seeting); // 手势打开依据

        // Built before the flag is handled, because seetingToolTitle may open its dialog straight
        // away.
        fingrerprintUtil = new FingrerprintUtil(_parentActivity);
        fingrerprintUtil.setFingrerprintCallBack(new FingrerprintCallBack() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSucceed() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 947, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Fingerprint success follows the same path as gesture success: log the event,
                // open MainActivity and finish.
                new LogUtil(_context).upload("指纹登录", "登录成功");
                Intent intent = new Intent(_context, MainActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onNotMatch(int availableTimes) {
                if (PatchProxy.proxy(new Object[]{new Integer(availableTimes)}, this, changeQuickRedirect, false, 948, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // A non-matching finger only updates the dialog's tip text and plays the shake
                // animation; nothing else happens here.
                fingrerprintUtil.getTipTextView().setText("不匹配");
                Animation animation = AnimationUtils.loadAnimation(_context.getApplicationContext(), R.anim.text_doudong_style);
                fingrerprintUtil.getTipTextView().startAnimation(animation);

            }

            @Override
            public void onFailed(boolean isDeviceLocked) {
                if (PatchProxy.proxy(new Object[]{new Byte(isDeviceLocked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 949, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Both failure callbacks show the same limit-reached message with the shake
                // animation. Neither finishes the screen from here.
                fingrerprintUtil.getTipTextView().setText("次数达到限制，稍后重试");
                Animation animation = AnimationUtils.loadAnimation(_context.getApplicationContext(), R.anim.text_doudong_style);
                fingrerprintUtil.getTipTextView().startAnimation(animation);

            }

            @Override
            public void onStartFailedByDeviceLocked() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 950, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                fingrerprintUtil.getTipTextView().setText("次数达到限制，稍后重试");
                Animation animation = AnimationUtils.loadAnimation(_context.getApplicationContext(), R.anim.text_doudong_style);
                fingrerprintUtil.getTipTextView().startAnimation(animation);

            }
        });

        me_seeting_shoushi_draw_loginToPwd.setOnClickListener(new View.OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 951, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Switching to password login discards the current login data before opening
                // LoginActivity, the same steps used after too many wrong gestures.
                LoginIni.exitLoginClearData(_context);
                Intent intent = new Intent(_context, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });

        me_seeting_shoushi_draw_loginZhiwei.setOnClickListener(new View.OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 952, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                fingrerprintUtil.showDialog();
            }
        });



        // The title step comes first and may already show the fingerprint dialog. The listener
        // step then sets the tip text the chosen mode starts with.
        seetingToolTitle(keyFlag);
        seetingDrawListener(keyFlag);
    }

    /**
     * Only the two login modes hide the toolbar and reveal the password-login link. The
     * fingerprint mode also reveals the fingerprint link and the loginLine view, and opens the
     * fingerprint dialog at once. A flag matching none of the four constants leaves the layout as
     * inflated.
     */
    private void seetingToolTitle(int keyFlag) {
        if (PatchProxy.proxy(new Object[]{new Integer(keyFlag)}, this, changeQuickRedirect, false, 944, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (keyFlag == ShoushiDrawConst.flag_seeting) {
            toolbar.getTitleView().setText("手势密码");
        } else if (keyFlag == ShoushiDrawConst.flag_modify) {
            toolbar.getTitleView().setText("修改手势密码");
        } else if (keyFlag == ShoushiDrawConst.flag_login_shoushi) {
            toolbar.setVisibility(View.GONE);
            me_seeting_shoushi_draw_loginToPwd.setVisibility(View.VISIBLE);
        } else if (keyFlag == ShoushiDrawConst.flag_login_shouishi_zhiwen) {
            toolbar.setVisibility(View.GONE);
            me_seeting_shoushi_draw_loginToPwd.setVisibility(View.VISIBLE);
            me_seeting_shoushi_draw_loginZhiwei.setVisibility(View.VISIBLE);
            me_seeting_shoushi_draw_loginLine.setVisibility(View.VISIBLE);
            fingrerprintUtil.showDialog();
        }
    }

    /**
     * Attaches a fresh listener for each mode, so per-listener state such as firstPwd or
     * loginCount always starts clean. Both login modes share LoginDrawLintener. An unknown flag
     * attaches no listener.
     */
    private void seetingDrawListener(int keyFlag) {
        if (PatchProxy.proxy(new Object[]{new Integer(keyFlag)}, this, changeQuickRedirect, false, 945, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (keyFlag == ShoushiDrawConst.flag_seeting) {
            me_seeting_shoushi_draw_lockerview.setOnPatternChangedListener(new SeetingDrawLintener());
            me_seeting_shoushi_draw_tip.setText("绘制手势密码");
        } else if (keyFlag == ShoushiDrawConst.flag_modify) {
            me_seeting_shoushi_draw_lockerview.setOnPatternChangedListener(new ValidateDrawLintener());
            me_seeting_shoushi_draw_tip.setText("输入原密码");
        } else if (keyFlag == ShoushiDrawConst.flag_login_shoushi) {
            me_seeting_shoushi_draw_lockerview.setOnPatternChangedListener(new LoginDrawLintener());
            me_seeting_shoushi_draw_tip.setText("请输入你的密码");
        } else if (keyFlag == ShoushiDrawConst.flag_login_shouishi_zhiwen) {
            me_seeting_shoushi_draw_lockerview.setOnPatternChangedListener(new LoginDrawLintener());
            me_seeting_shoushi_draw_tip.setText("请输入你的密码");
        }
    }
}
