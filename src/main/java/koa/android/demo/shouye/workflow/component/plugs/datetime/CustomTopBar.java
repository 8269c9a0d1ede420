/*
 * Builds the picker's top bar in code as a 45dp horizontal row of three centred 16sp labels, with
 * the title stretched between cancel and confirm. It then hands the row and both buttons to the
 * picker through ITopBar.
 */
package koa.android.demo.shouye.workflow.component.plugs.datetime;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.jaaksi.pickerview.topbar.ITopBar;

import koa.android.demo.common.util.PxAndDpUtil;

/**
 * 日期选择框的顶栏：取消、标题、确定
 */
public class CustomTopBar implements ITopBar {

    private final LinearLayout topBar;
    private final TextView btnCancel;
    private final TextView titleView;
    private final TextView btnConfirm;

    /**
     * Only the parent's context is used; the bar is not added to the parent, so the caller places
     * getTopBarView() itself.
     */
    public CustomTopBar(ViewGroup parent) {
        Context context = parent.getContext();
        topBar = new LinearLayout(context);
        topBar.setOrientation(LinearLayout.HORIZONTAL);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        // dp2px converts the height so the bar keeps the same physical size on every screen
        // density.
        topBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PxAndDpUtil.dp2px(45, context)));
        btnCancel = text(context, "取消", Color.parseColor("#666666"));
        titleView = text(context, "选择日期", Color.parseColor("#333333"));
        btnConfirm = text(context, "确定", Color.parseColor("#2F80ED"));
        topBar.addView(btnCancel);
        // Width 0 with weight 1 gives the title all the space the two buttons leave, which pins
        // the buttons to the edges.
        topBar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        topBar.addView(btnConfirm);
    }

    /**
     * Shared builder, so all three labels get the same size, gravity and padding and differ only
     * in text and colour.
     */
    private static TextView text(Context context, String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(16);
        view.setGravity(Gravity.CENTER);
        // 15dp side padding widens each button's tap area; vertical padding is 0 because the row
        // already fixes the height.
        int padding = PxAndDpUtil.dp2px(15, context);
        view.setPadding(padding, 0, padding, 0);
        return view;
    }

    /**
     * Not part of ITopBar; it lets a caller change the title text after construction.
     */
    public TextView getTitleView() {
        return titleView;
    }

    @Override
    public View getTopBarView() {
        return topBar;
    }

    @Override
    public View getBtnCancel() {
        return btnCancel;
    }

    @Override
    public View getBtnConfirm() {
        return btnConfirm;
    }
}
