/*
 * Shows a list of options with check states and a confirm button in a PopupWindow at the bottom of
 * the screen, set up through the nested Builder. Builder.build runs the private constructor. It
 * inflates the layout and configures the window, then calls initViews (finds the views, sets the
 * texts and binds an adapter over Builder.dataList) and initListener (dismiss and confirm
 * handlers). Tapping a row flips the checked flag in the model list the caller passed in; in
 * single mode all other flags are cleared first. show dims the activity window to alpha 0.5 and
 * caps the height, and each dismissal restores alpha 1 and calls onDismissListener. The confirm
 * callback gets null for both arguments, so callers read the selection from their own list.
 */
package koa.android.demo.shouye.workflow.component.build;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

import koa.android.demo.R;
import koa.android.demo.common.util.PxAndDpUtil;
import koa.android.demo.shouye.workflow.component.build.adapter.WorkflowFormComponentCheckBoxPopWinListAdapter;
import koa.android.demo.shouye.workflow.component.build.model.WorkflowFormComponentCheckBoxPopWinListModel;
import koa.android.demo.shouye.workflow.ui.WorkFlowFormListView;

/**
 * @Title: 属性控件里面的，多选弹出框
 */

public class WorkflowFormComponentCheckBoxPopWinBuild {
    /**
     * Robust patch hook read by the PatchProxy.proxy checks at the top of the methods.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Kept for the popup's whole life: show, backgroundAlpha and item clicks read the activity,
     * isMulti and dataList from it.
     */
    private Builder mBuilder;
    /**
     * Null until initListener copies it from the builder.
     */
    private OnConfirmClickListener mOnConfirmListener;
    private PopupWindow mPopupWindow;
    private WorkflowFormComponentCheckBoxPopWinListAdapter workflowFormComponentCheckBoxPopWinListAdapter;

    // view
    private Button workflow_form_component_checkbox_popwin_confirm_btn;// 确认按钮
    private TextView workflow_form_component_checkbox_popwin_title;// 标题
    private WorkFlowFormListView workflow_form_component_checkbox_popwin_list;// 列表view

    /**
     * Reached only through Builder.build. initViews must run before initListener, because
     * initListener sets a click listener on the confirm button that initViews looks up.
     */
    private WorkflowFormComponentCheckBoxPopWinBuild(Builder builder) {
        this.mBuilder = builder;

        View contentView = View.inflate(mBuilder.mActivity, R.layout.workflow_form_component_checkbox_win, null);//弹出框
        // Full width and content height; the RadioGroup.LayoutParams constants are the inherited
        // ViewGroup.LayoutParams values.
        mPopupWindow = new PopupWindow(contentView
                , RadioGroup.LayoutParams.MATCH_PARENT
                , RadioGroup.LayoutParams.WRAP_CONTENT);

        mPopupWindow.setAnimationStyle(R.style.workflow_form_component_build_popwindow_anim_style);
        // Colour 0 is fully transparent. Giving the window a non-null background is what lets
        // PopupWindow close on an outside touch on older Android releases.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Focusable, so the popup takes key input and the back key dismisses it.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        // False unless the builder set it, so by default touches outside the popup do not close
        // it.
        mPopupWindow.setOutsideTouchable(mBuilder.isOutsideTouchable);

        initViews(mPopupWindow.getContentView());
        initListener();

    }

    /**
     * 设置监听
     */
    private void initListener() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1700, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mOnConfirmListener = mBuilder.mOnConfirmListener;

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDismiss() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1707, new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                // Undoes the dimming done in show; this runs for every way the popup closes:
                // confirm, back key or outside touch.
                backgroundAlpha(1f);

                if (mOnConfirmListener != null) {
                    mOnConfirmListener.onDismissListener();
                }
            }
        });

        workflow_form_component_checkbox_popwin_confirm_btn.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1708, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The check reads the builder's field and the call uses the copy; both hold the
                // same reference after initListener.
                if (mBuilder.mOnConfirmListener != null) {
                    // Both arguments are always null here.
                    mOnConfirmListener.onClick(null, null);
                }
                // Dismissing after the callback fires onDismiss too, so a confirm delivers onClick
                // first and then onDismissListener.
                dismiss();
            }
        });

    }

    /**
     * 初始化控件ID及数据
     */
    private void initViews(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1701, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        workflow_form_component_checkbox_popwin_confirm_btn = (Button) view.findViewById(R.id.workflow_form_component_checkbox_popwin_confirm_btn);
        workflow_form_component_checkbox_popwin_title = (TextView) view.findViewById(R.id.workflow_form_component_checkbox_popwin_title);
        workflow_form_component_checkbox_popwin_list = (WorkFlowFormListView) view.findViewById(R.id.workflow_form_component_checkbox_popwin_list);

        // A null text leaves whatever text the layout defines.
        setQrBtnText(workflow_form_component_checkbox_popwin_confirm_btn
                , mBuilder.confirmBtnText);

        setTitleText(workflow_form_component_checkbox_popwin_title
                , mBuilder.titleText);

        // The adapter gets the builder's own list instance, so setChecked calls on
        // mBuilder.dataList show up after notifyDataSetChanged.
        workflowFormComponentCheckBoxPopWinListAdapter = new WorkflowFormComponentCheckBoxPopWinListAdapter(mBuilder.mActivity
                , mBuilder.dataList);
        workflow_form_component_checkbox_popwin_list.setAdapter(workflowFormComponentCheckBoxPopWinListAdapter);
        workflow_form_component_checkbox_popwin_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (PatchProxy.proxy(new Object[]{adapterView, view, new Integer(position), new Long(l)}, this, changeQuickRedirect, false, 1709, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
                    return;
                }

                // 单选时先清除其他选中项
                if (!mBuilder.isMulti) {

                    for (int index = 0; index < mBuilder.dataList.size(); index++) {
                        mBuilder.dataList.get(index).setChecked(false);
                    }

                }

                // Worked example: in single mode with A checked, tapping B clears A and checks B.
                // Tapping A again clears all, then flips A back to checked, so the only checked
                // item cannot be unchecked. In multi mode the tap simply toggles that item.
                mBuilder.dataList.get(position).setChecked(!mBuilder.dataList.get(position).isChecked());
                workflowFormComponentCheckBoxPopWinListAdapter.notifyDataSetChanged();

            }
        });
    }

    /**
     * 为确认按钮设置内容
     */
    private void setQrBtnText(Button button, String qrText) {
        if (PatchProxy.proxy(new Object[]{button, qrText}, this, changeQuickRedirect, false, 1702, new Class[]{Button.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (button != null && qrText != null) {
            button.setText(qrText);
        }
    }


    /**
     * 为标题设置内容
     */
    private void setTitleText(TextView textView, String content) {
        if (PatchProxy.proxy(new Object[]{textView, content}, this, changeQuickRedirect, false, 1703, new Class[]{TextView.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (textView != null && content != null) {
            textView.setText(content);
        }
    }

    /**
     * 消失
     */
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1704, new Class[0], Void.TYPE).isSupported) {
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
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1705, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mPopupWindow != null) {
            // A MeasureSpec of 0 means UNSPECIFIED, so the content measures at its natural,
            // unclamped height.
            mPopupWindow.getContentView().measure(0, 0);

            // 比较高低
            int windowHeight = 300;
            int viewHeight = mPopupWindow.getContentView().getMeasuredHeight();

            // 重新设置高度
            if (viewHeight > PxAndDpUtil.dp2px(windowHeight, mBuilder.mActivity)) {
                mPopupWindow.setHeight(PxAndDpUtil.dp2px(windowHeight, mBuilder.mActivity));
            } else {
                mPopupWindow.setHeight(RadioGroup.LayoutParams.WRAP_CONTENT);
            }

            // Dims before showing; the dismiss listener restores alpha 1.
            backgroundAlpha(0.5f);
            // The view only supplies the window token; the popup sits at the bottom of that window
            // regardless of where the view is.
            mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * 设置背景透明度（0~1f）
     */
    public void backgroundAlpha(float bgAlpha) {
        if (PatchProxy.proxy(new Object[]{new Float(bgAlpha)}, this, changeQuickRedirect, false, 1706, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Any exception is printed and swallowed, so a failed alpha change never stops the popup
        // from showing or closing.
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
        private String confirmBtnText;// 确认按钮内容
        private String titleText;// 标题
        /**
         * False by default, so the popup is single-select unless setIsMulti(true) is called.
         */
        private boolean isMulti;// 是否多选
        private OnConfirmClickListener mOnConfirmListener;
        /**
         * Empty by default so the adapter and item clicks work without setDataList; setDataList
         * stores the caller's list itself, so the caller sees the check changes.
         */
        private List<WorkflowFormComponentCheckBoxPopWinListModel> dataList = new ArrayList<>();

        public Builder(Activity context) {
            mActivity = context;

        }


        /**
         * 数据列表
         */
        public Builder setDataList(List<WorkflowFormComponentCheckBoxPopWinListModel> list) {
            dataList = list;
            return this;
        }

        /**
         * 确认按钮响应回调监听
         */
        public Builder setConfirmListener(OnConfirmClickListener listener) {
            mOnConfirmListener = listener;
            return this;

        }

        /**
         * 点击外部是否销毁
         */
        public Builder setOutsideTouchable(boolean isDestroy) {
            isOutsideTouchable = isDestroy;
            return this;

        }

        /**
         * 设置确认按钮的内容
         */
        public Builder setConfirmBtnText(String btnText) {
            confirmBtnText = btnText;
            return this;
        }

        /**
         * 设置标题
         */
        public Builder setTitleText(String str) {
            titleText = str;
            return this;
        }

        /**
         * 设置是否是多选弹框，默认单选
         */
        public Builder setIsMulti(boolean isMulti) {
            this.isMulti = isMulti;
            return this;
        }

        /**
         * 构建 build对象
         */
        public WorkflowFormComponentCheckBoxPopWinBuild build() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1710, new Class[0], WorkflowFormComponentCheckBoxPopWinBuild.class);
            if (result.isSupported) {
                return (WorkflowFormComponentCheckBoxPopWinBuild) result.result;
            }
            // Each call builds a new popup and window, but every popup from one Builder shares its
            // activity, listener and data list.
            return new WorkflowFormComponentCheckBoxPopWinBuild(this);
        }
    }

    /**
     * Callbacks for the confirm button and for every dismissal; this class passes null for both
     * onClick arguments.
     */
    public interface OnConfirmClickListener {
        /**
         * 点击确认按钮
         */
        public void onClick(ArrayList<Integer> array, ArrayList<String> names);

        /**
         * 消失回调
         */
        public void onDismissListener();
    }
}
