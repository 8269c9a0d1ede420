// Stand-in for LoadingBar (com.dyhdyh.widget.loading.bar), not served by any registry: shows the
// factory's view on top of a parent (the given view when it stacks its children, a FrameLayout or
// RelativeLayout, else its nearest FrameLayout ancestor), filling it; cancel removes it again.
package com.dyhdyh.widget.loading.bar;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.dyhdyh.widget.loading.factory.LoadingFactory;

import java.util.WeakHashMap;

public class LoadingBar {
    private static final WeakHashMap<ViewGroup, LoadingBar> SHOWING = new WeakHashMap<>();
    private final ViewGroup parent;
    private final View loadingView;

    private LoadingBar(ViewGroup parent, LoadingFactory factory) {
        this.parent = parent;
        this.loadingView = factory.onCreateView(parent);
    }

    public static LoadingBar make(View view, LoadingFactory factory) {
        return new LoadingBar(findSuitableParent(view), factory);
    }

    private static ViewGroup findSuitableParent(View view) {
        if (view instanceof FrameLayout || view instanceof RelativeLayout) {
            return (ViewGroup) view;
        }
        ViewParent parent = view.getParent();
        while (parent instanceof View && !(parent instanceof FrameLayout)) {
            parent = parent.getParent();
        }
        return parent instanceof FrameLayout ? (FrameLayout) parent : (ViewGroup) view;
    }

    public LoadingBar setOnClickListener(View.OnClickListener listener) {
        loadingView.setOnClickListener(listener);
        return this;
    }

    public void show() {
        cancel(parent);
        if (loadingView.getParent() != null) {
            ((ViewGroup) loadingView.getParent()).removeView(loadingView);
        }
        parent.addView(loadingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        SHOWING.put(parent, this);
    }

    public static void cancel(View view) {
        ViewGroup parent = findSuitableParent(view);
        LoadingBar bar = SHOWING.remove(parent);
        if (bar != null) {
            parent.removeView(bar.loadingView);
        }
    }
}
