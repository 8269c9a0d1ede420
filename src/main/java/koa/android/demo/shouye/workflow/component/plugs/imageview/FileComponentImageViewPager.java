/*
 * Adds no behaviour to ViewPager. The two-argument constructor is the one layout inflation calls,
 * so it must stay for the layout to load.
 */
package koa.android.demo.shouye.workflow.component.plugs.imageview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of FileComponentImageActivity, declared in its layout.
 */
public class FileComponentImageViewPager extends ViewPager {

    public FileComponentImageViewPager(Context context) {
        super(context);
    }

    public FileComponentImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
