/*
 * onCreate fixes the order of a page's start-up: the context fields, toast helper and main-thread
 * handler come first, then the full-screen flag, the layout, initView and initData. Subclasses can
 * therefore use _handler and getToast inside initView and initData.
 */
package koa.android.demo.common.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

/**
 * Activity基类：子类给出布局(initLayout，-1为无布局)，在initView中取控件，在initData中加载数据；
 * 后台线程的结果经_handler回到主线程的handleMsg。
 */
public abstract class BaseActivity extends AppCompatActivity {

    public Context _context;

    public BaseActivity _parentActivity;

    public Handler _handler;

    private ToastMake toastMake;

    public abstract int initLayout();

    public abstract void initView();

    public abstract void initData();

    public void handleMsg(Message msg) {
    }

    /**
     * 是否全屏(不显示状态栏)
     */
    public boolean isFullScreen() {
        return false;
    }

    public ToastMake getToast() {
        return toastMake;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _context = this;
        _parentActivity = this;
        toastMake = new ToastMake(this);
        // Bound to the main looper, so messages sent from any thread run handleMsg on the UI
        // thread.
        _handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                handleMsg(msg);
            }
        };
        if (isFullScreen()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // initLayout is called twice here, so it has to return the same value both times. A value
        // of -1 skips setContentView for subclasses that set their view some other way.
        if (initLayout() != -1) {
            setContentView(initLayout());
        }
        initView();
        initData();
    }
}
