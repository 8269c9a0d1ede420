/*
 * Makes a GridView measure every row rather than a scrollable window, so it can sit at full height
 * inside a scrolling parent.
 */
package koa.android.demo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 重写gridview
 * 如果你的GridView的父布局是ScrollView，那么GridView可能只显示一行
 */
public class MyGridView extends GridView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 2148,
                new Class[]{int.class, int.class}, void.class).isSupported) {
            return;
        }
        // MeasureSpec keeps its mode in the top two bits, so the size is shifted right by 2 to fit
        // the remaining bits; AT_MOST with this huge bound lets GridView report the height of all
        // rows. Width passes through unchanged.
        int expandSpce = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpce);
    }
}
