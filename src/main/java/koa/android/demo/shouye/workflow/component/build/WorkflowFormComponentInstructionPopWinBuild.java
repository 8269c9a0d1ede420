/*
 * Shows read-only text in a PopupWindow at the bottom of the screen, set up through the nested
 * Builder. Builder.build runs the private constructor. It inflates the layout, configures the
 * window, puts Builder.contentText into the content TextView and installs a dismiss handler. show
 * dims the activity window to alpha 0.5 before displaying, and the dismiss handler sets alpha back
 * to 1 however the panel closes.
 */
package koa.android.demo.shouye.workflow.component.build;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import koa.android.demo.R;

/**
 * @Title: 说明弹出框
 */

public class WorkflowFormComponentInstructionPopWinBuild {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept so show and backgroundAlpha can reach the activity window after construction.
     */
    private Builder mBuilder;
    private PopupWindow mPopupWindow;

    /**
     * Reached only through Builder.build; the window exists before initViews and initListener run,
     * because both use it.
     */
    private WorkflowFormComponentInstructionPopWinBuild(Builder builder) {
        this.mBuilder = builder;

        View contentView = View.inflate(mBuilder.mActivity, R.layout.workflow_form_component_instruction_win, null);//弹出框
        mPopupWindow = new PopupWindow(contentView
                , RadioGroup.LayoutParams.MATCH_PARENT
                , RadioGroup.LayoutParams.WRAP_CONTENT);

        mPopupWindow.setAnimationStyle(R.style.workflow_form_component_build_popwindow_anim_style);
        // A transparent, non-null background lets the window close on an outside touch on older
        // Android releases.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        // False unless the builder set it; back still closes the panel because it is focusable.
        mPopupWindow.setOutsideTouchable(mBuilder.isOutsideTouchable);

        initViews(mPopupWindow.getContentView());
        initListener();
    }

    /**
     * 设置监听
     */
    private void initListener() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1731, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDismiss() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1736, new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                // Restores full opacity after the 0.5 set in show, for any way the panel is
                // dismissed.
                backgroundAlpha(1f);
            }
        });

    }

    /**
     * 初始化控件ID
     */
    private void initViews(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1732, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        TextView textView = (TextView) view.findViewById(R.id.workflow_form_component_instruction_content);

        // A null contentText shows as empty text, since TextView.setText treats null as an empty
        // string.
        textView.setText(mBuilder.contentText);

    }


    /**
     * 消失
     */
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1733, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * 显示在下方
     */
    public void show(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1734, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mPopupWindow != null) {
            // Dim first, then show; the dismiss handler undoes the dim.
            backgroundAlpha(0.5f);
            // The view only supplies the window token; the panel sits at the bottom of that
            // window.
            mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * 设置背景透明度（0~1f）
     */
    public void backgroundAlpha(float bgAlpha) {
        if (PatchProxy.proxy(new Object[]{new Float(bgAlpha)}, this, changeQuickRedirect, false, 1735, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Exceptions are printed and swallowed, so a failed alpha change does not block showing or
        // dismissing.
        try {
            WindowManager.LayoutParams lp = mBuilder.mActivity.getWindow()
                    .getAttributes();
            lp.alpha = bgAlpha; // 0.0-1.0
            mBuilder.mActivity.getWindow().setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // build 模式方便传递参数
    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Activity mActivity;//上下文
        private boolean isOutsideTouchable;// 点击外部是否销毁
        private String contentText;// 内容

        public Builder(Activity context) {
            mActivity = context;

        }


        /**
         * 点击外部是否销毁
         */
        public Builder setOutsideTouchable(boolean isDestroy) {
            isOutsideTouchable = isDestroy;
            return this;

        }

        /**
         * 设置内容
         */
        public Builder setContentText(String str) {
            contentText = str;
            return this;
        }


        /**
         * 构建 build对象
         */
        public WorkflowFormComponentInstructionPopWinBuild build() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1737, new Class[0], WorkflowFormComponentInstructionPopWinBuild.class);
            if (result.isSupported) {
                return (WorkflowFormComponentInstructionPopWinBuild) result.result;
            }
            // Each call creates a separate popup and window from the same builder settings.
            return new WorkflowFormComponentInstructionPopWinBuild(this);
        }
    }
}
