/*
 * Wraps FingerprintIdentify behind a confirmation dialog shown over a BaseActivity. showDialog
 * builds the dialog once, makes a new FingerprintIdentify, shows the dialog and starts
 * identification. Each result from the library is passed on to the FingrerprintCallBack, which
 * must be set before showDialog because the listener calls it without a null check. An optional
 * settings Switch is unchecked when the user cancels from the dialog button and checked when
 * dismiss is called.
 */
package koa.android.demo.common.util.fingrerprint;

import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import com.wei.android.lib.fingerprintidentify.FingerprintIdentify;
import com.wei.android.lib.fingerprintidentify.base.BaseFingerprint;

import koa.android.demo.R;
import koa.android.demo.common.base.BaseActivity;
import koa.android.demo.ui.custom.dialog.MyDialog;

/**
 * 指纹工具类
 */

public class FingrerprintUtil {
    /**
     * 在onFailed之前，最大尝试次数
     */
    private final static int MAX_AVAILABLE_TIMES = 5;

    private FingrerprintCallBack fingrerprintCallBack;
    /**
     * Replaced on every showDialog and isFingerprintEnable call, so cancelIdentify always acts on
     * the latest instance.
     */
    private FingerprintIdentify mFingerprintIdentify;
    /**
     * Built lazily on the first showDialog and reused on later calls.
     */
    private MyDialog myDialog;
    private Switch seetingSwitch;
    private BaseActivity _baseActivity;
    TextView login_fingrer_dialog_tip;

    public FingrerprintUtil (BaseActivity baseActivity){
        this._baseActivity=baseActivity;
    }


    public void showDialog() {
        if (myDialog == null) {
            WindowManager wm = (WindowManager) _baseActivity.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            myDialog = new MyDialog(_baseActivity, R.layout.login_fingrer_dialog, R.style.dialogStyle);
            // Sets the width to 70% of the screen width. For example, a 1080-pixel display gives
            // 756 pixels.
            myDialog.setWidth((int) (display.getWidth() * 0.7));
            //动画样式
            myDialog.setAnimStyle(R.style.dialogAnimStyle);
            //点击外部不关闭
            myDialog.setCancelable(false);
            Button btn = myDialog.findViewById(R.id.login_fingrer_dialog_queren);
            login_fingrer_dialog_tip = myDialog.findViewById(R.id.login_fingrer_dialog_tip);
            // The button counts as a cancel: it closes the dialog, stops identification and
            // unchecks the setting.
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    myDialog.dismiss();
                    mFingerprintIdentify.cancelIdentify();
                    if (seetingSwitch != null) {
                        seetingSwitch.setChecked(false);
                    }
                }
            });
        }
        // Must run before start, which uses the new identifier. It also resets the tip text on
        // every showing.
        initFingrer();
        myDialog.show();
        start();
    }

    /**
     * Assumes showDialog has already run, because it uses both myDialog and mFingerprintIdentify
     * directly. It checks the switch to mark the setting as enabled.
     */
    public void dismiss(){
        myDialog.dismiss();
        mFingerprintIdentify.cancelIdentify();
        if (seetingSwitch != null) {
            seetingSwitch.setChecked(true);
        }
    }

    public void setFingrerprintCallBack(FingrerprintCallBack fingrerprintCallBack) {
        this.fingrerprintCallBack = fingrerprintCallBack;
    }

    public void setSeetingSwitch(Switch seetingSwitch) {
        this.seetingSwitch = seetingSwitch;
    }

    /**
     * Stays null until showDialog first builds the dialog.
     */
    public TextView getTipTextView(){
        return login_fingrer_dialog_tip;
    }

    /**
     * 初始化指纹验证
     */
    private void initFingrer() {
        login_fingrer_dialog_tip.setText("请验证指纹");
        mFingerprintIdentify = new FingerprintIdentify(_baseActivity);
    }


    /**
     * 检验是否开启
     * @return
     */
    public boolean isFingerprintEnable() {
        mFingerprintIdentify = new FingerprintIdentify(_baseActivity);
        boolean isFingerprintEnable = mFingerprintIdentify.isFingerprintEnable();
        if(!isFingerprintEnable){
            return false;
        }
        return true;
    }

    /**
     * 验证指纹
     */
    private void start() {
        // Allows MAX_AVAILABLE_TIMES attempts. Each result is passed straight to the callback;
        // onNotMatch receives the number of attempts left.
        mFingerprintIdentify.startIdentify(MAX_AVAILABLE_TIMES, new BaseFingerprint.FingerprintIdentifyListener() {

            @Override
            public void onSucceed() {
                fingrerprintCallBack.onSucceed();
            }

            @Override
            public void onNotMatch(int availableTimes) {
                fingrerprintCallBack.onNotMatch(availableTimes);
            }

            @Override
            public void onFailed(boolean isDeviceLocked) {
                fingrerprintCallBack.onFailed(isDeviceLocked);
            }

            @Override
            public void onStartFailedByDeviceLocked() {
                fingrerprintCallBack.onStartFailedByDeviceLocked();

            }
        });
    }
}
