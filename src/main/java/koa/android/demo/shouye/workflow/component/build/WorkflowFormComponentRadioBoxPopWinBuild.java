/*
 * Builds and shows a bottom-anchored single-choice popup. The Builder collects the title, option
 * list, outside-touch flag, confirm listener and event parameters, and build() hands them to the
 * private constructor, which inflates the layout, configures the PopupWindow and wires up the
 * list. show() sizes the window, dims the activity and anchors the popup at the bottom. Tapping an
 * option marks it checked, reports it to the confirm listener, runs the radio change event and
 * dismisses the popup. Every dismissal triggers the dismiss listener, which restores full window
 * opacity, so dimming and undimming always come in pairs.
 */
package koa.android.demo.shouye.workflow.component.build;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import koa.android.demo.R;
import koa.android.demo.common.base.BaseActivity;
import koa.android.demo.common.util.PxAndDpUtil;
import koa.android.demo.shouye.workflow.component.build.adapter.WorkflowFormComponentRadioBoxPopWinListAdapter;
import koa.android.demo.shouye.workflow.component.build.model.WorkflowFormComponentRadioItemModel;
import koa.android.demo.shouye.workflow.component.event.WorkFlowFormEventParams;
import koa.android.demo.shouye.workflow.executor.WorkFlowFormEventExecutor;
import koa.android.demo.shouye.workflow.ui.WorkFlowFormListView;

public class WorkflowFormComponentRadioBoxPopWinBuild {

    private PopupWindow mPopupWindow;
    private Builder mBuilder;
    private TextView workflow_form_component_checkbox_popwin_title;
    private WorkFlowFormListView workflow_form_component_checkbox_popwin_list;
    private OnConfirmClickListener mOnConfirmListener;

    private WorkflowFormComponentRadioBoxPopWinListAdapter workflowFormComponentRadioBoxPopWinListAdapter;

    /**
     * Runs once per build(). The title, list and outside-touch flag are read here, so changing
     * them on the Builder afterwards does not reach this window's views.
     */
    private WorkflowFormComponentRadioBoxPopWinBuild(Builder builder){

        this.mBuilder = builder;

        View contentView = View.inflate(builder.mActivity,
                R.layout.workflow_form_component_radiobox_win, null);
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setAnimationStyle(R.style.workflow_form_component_build_popwindow_anim_style);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        // Defaults to false when the Builder never set it.
        mPopupWindow.setOutsideTouchable(builder.isOutsideTouchable);
        initViews(mPopupWindow.getContentView());
        initListener();
    }

    private void initListener() {
        mOnConfirmListener = mBuilder.mOnConfirmListener;
        // Restores full opacity whenever the popup closes, undoing the 0.5 dimming applied in
        // show().
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    private void initViews(View contentView) {

        workflow_form_component_checkbox_popwin_title = (TextView) contentView.findViewById(R.id.workflow_form_component_checkbox_popwin_title);
        workflow_form_component_checkbox_popwin_list = (WorkFlowFormListView) contentView.findViewById(R.id.workflow_form_component_checkbox_popwin_list);

        setTitleText(workflow_form_component_checkbox_popwin_title,
                mBuilder.titleText);

        // The adapter gets the Builder's list object, and the click handler below reads and
        // mutates that list by index, so the two must stay the same object.
        workflowFormComponentRadioBoxPopWinListAdapter = new WorkflowFormComponentRadioBoxPopWinListAdapter(mBuilder.mActivity, mBuilder.dataList);
        workflow_form_component_checkbox_popwin_list.setAdapter(workflowFormComponentRadioBoxPopWinListAdapter);
        workflow_form_component_checkbox_popwin_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // Only the tapped item is set checked before the refresh. The handler then reports
                // that item, fires the radio change event with the Builder's parameters, and
                // closes the popup.
                mBuilder.dataList.get(position).setCheck(true);
                workflowFormComponentRadioBoxPopWinListAdapter.notifyDataSetChanged();

                // The listener is read from the Builder at click time, not from the copy taken in
                // initListener.
                mBuilder.mOnConfirmListener.onClick(mBuilder.dataList.get(position));

                new WorkFlowFormEventExecutor(mBuilder.mActivity, mBuilder.workFlowFormEventParams).executeRadioOnChange();

                dismiss();
            }
        });

    }

    /**
     * A null title leaves whatever text the layout already defines.
     */
    private void setTitleText(TextView signin_title, String text) {
        if (signin_title != null && text != null) {
            signin_title.setText(text);
        }
    }

    public void dismiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    public void show(View view) {
        if (mPopupWindow != null) {
            // Measuring with zero specs, which means unspecified, gives the content's natural
            // height before the window is laid out.
            mPopupWindow.getContentView().measure(0, 0);
            // Height is capped at 300dp. Content measuring 450dp in pixels gets exactly 300dp,
            // while content measuring 200dp keeps WRAP_CONTENT.
            if (mPopupWindow.getContentView().getMeasuredHeight() > PxAndDpUtil.dp2px(300, mBuilder.mActivity)) {
                mPopupWindow.setHeight(PxAndDpUtil.dp2px(300, mBuilder.mActivity));
            } else {
                mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // Dims the activity behind the popup; the dismiss listener resets it.
            backgroundAlpha(0.5f);
            mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * 设置窗体透明度
     *
     * @param bgAlpha 透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // Failures while touching the activity window are printed and swallowed, so they never
        // break showing or closing.
        try {
            WindowManager.LayoutParams lp = mBuilder.mActivity.getWindow().getAttributes();
            lp.alpha = bgAlpha;
            mBuilder.mActivity.getWindow().setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Setters return the Builder for chaining. dataList starts as an empty list, so building
     * without setDataList shows no options.
     */
    public static class Builder {

        private String titleText;
        private BaseActivity mActivity;
        private List<WorkflowFormComponentRadioItemModel> dataList = new ArrayList<>();
        private OnConfirmClickListener mOnConfirmListener;
        private boolean isOutsideTouchable;
        private WorkFlowFormEventParams workFlowFormEventParams;

        public Builder(BaseActivity activity) {
            this.mActivity = activity;
        }

        public WorkflowFormComponentRadioBoxPopWinBuild build() {
            return new WorkflowFormComponentRadioBoxPopWinBuild(this);
        }

        public Builder setDataList(List<WorkflowFormComponentRadioItemModel> dataList) {
            this.dataList = dataList;
            return this;
        }

        public Builder setConfirmListener(OnConfirmClickListener listener) {
            this.mOnConfirmListener = listener;
            return this;
        }

        public Builder setOutsideTouchable(boolean outsideTouchable) {
            this.isOutsideTouchable = outsideTouchable;
            return this;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        public Builder setWorkFlowFormEventParams(WorkFlowFormEventParams workFlowFormEventParams){
            this.workFlowFormEventParams = workFlowFormEventParams;
            return this;
        }
    }

    /**
     * Receives the chosen option model just before the popup closes.
     */
    public interface OnConfirmClickListener {
        void onClick(WorkflowFormComponentRadioItemModel workflowFormComponentRadioItemModel);
    }

}
