/*
 * Shows a loading bar built from a LoadingFactory with the prompt text on a view; cancelLoading
 * dismisses it for the same view.
 */
package koa.android.demo.common.util;

import android.view.View;

import com.dyhdyh.widget.loading.bar.LoadingBar;

import koa.android.demo.ui.LoadingFactory;

/**
 * 加载中帮助类
 */
public class LoadingUtil {
    
    /**
     * 显示加载中
     * @param view 需要显示加载中的view
     * @param content 加载中提示文字
     */
    public static void showLoding(View view,String content){
        LoadingBar.make(view, new LoadingFactory(content))
				.setOnClickListener(new View.OnClickListener() {
					// The empty onClick means tapping the bar runs no action.
					@Override
					public void onClick(View v) {
					}
				})
				.show();
    }
    
    /**
     * 关闭加载中动画
     * @param view 需要关闭加载中动画的view
     */
    public static void cancelLoading(View view){
        LoadingBar.cancel(view);
    }
}
