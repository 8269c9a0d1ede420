/*
 * Runs the fragment's set-up inside onCreateView. It takes the hosting activity as the context and
 * makes the toast helper and a main-thread handler. It then inflates the layout and calls initView
 * with the root view and initData, before returning the view.
 */
package koa.android.demo.common.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment基类：子类给出布局，在initView(rootView)中取控件，在initData中加载数据；
 * 后台线程的结果经_handler回到主线程的handleMsg。
 */
public abstract class BaseFragment extends Fragment {

    public Context _context;

    public Handler _handler;

    private ToastMake toastMake;

    public abstract int initLayout();

    public abstract void initView(View rootView);

    public abstract void initData();

    public void handleMsg(Message msg) {
    }

    public ToastMake getToast() {
        return toastMake;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        _context = getActivity();
        toastMake = new ToastMake(_context);
        // Bound to the main looper, so handleMsg always runs on the UI thread whatever thread sent
        // the message.
        _handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // A tab left before its answer came back is removed and has no activity any more.
                if (getActivity() != null) {
                    handleMsg(msg);
                }
            }
        };
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View rootView = inflater.inflate(initLayout(), container, false);
        initView(rootView);
        initData();
        return rootView;
    }
}
