// Stand-in for LoadingButton (com.kingsoft.common.ui.v1, the maker's internal UI kit), not served by
// any registry: a button (text from android:text) with a progress spinner that shows while loading;
// touches are blocked while loading.
package com.kingsoft.common.ui.v1.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class LoadingButton extends FrameLayout {
    private Button button;
    private ProgressBar progress;
    private boolean showLoading;

    public LoadingButton(Context context) {
        this(context, null);
    }

    public LoadingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        button = new Button(context);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        button.setText(a.getText(0));
        a.recycle();
        addView(button, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progress.setTranslationZ(100); // above the button's own elevation
        progress.setVisibility(View.GONE);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.START);
        lp.leftMargin = (int) (16 * getResources().getDisplayMetrics().density);
        addView(progress, lp);
    }

    public View getButtonView() {
        return button;
    }

    public void setButtonEnabled(boolean enabled) {
        button.setEnabled(enabled);
    }

    public boolean getShowLoading() {
        return showLoading;
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
        progress.setVisibility(showLoading ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return showLoading || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return showLoading || super.onTouchEvent(event);
    }
}
