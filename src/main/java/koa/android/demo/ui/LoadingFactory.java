/*
 * Supplies the loading view for the loading widget library's LoadingFactory interface by inflating
 * R.layout.loading.
 */
package koa.android.demo.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import koa.android.demo.R;

public class LoadingFactory implements com.dyhdyh.widget.loading.factory.LoadingFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String tipText;

    public LoadingFactory(String text) {
        this.tipText = text;
    }

    /**
     * Inflates with attachToRoot false, so the parent's layout params apply while adding the view
     * is left to the caller; parent must be non-null since its context is read.
     */
    @Override
    public View onCreateView(ViewGroup parent) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{parent}, this, changeQuickRedirect, false, 2147,
                new Class[]{ViewGroup.class}, View.class);
        if (patchResult.isSupported) {
            return (View) patchResult.result;
        }
        //加载loading布局
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.loading, parent, false);
    }
}
