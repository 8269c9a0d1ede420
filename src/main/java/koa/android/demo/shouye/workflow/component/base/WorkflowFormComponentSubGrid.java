/*
 * Builds the view block for one sub-table (grid) section of a workflow form and attaches it to a
 * module layout supplied by the caller. getLinearLayout creates a vertical wrapper. It adds a grey
 * 20dp spacer only while no view is registered under the "gridTopMargin" key, then appends the
 * body built by getContentLayout. That body holds a header row with the title and an add icon, a
 * 1dp divider, and a WorkFlowFormListView. The add icon, the list and the body are registered in
 * WorkflowFormMainComponentViewManage under moudleId, so other code can fetch them with the same
 * keys. When hasAuth is false the body is hidden, but the wrapper and any spacer stay visible.
 */
package koa.android.demo.shouye.workflow.component.base;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import koa.android.demo.R;
import koa.android.demo.common.util.PxAndDpUtil;
import koa.android.demo.shouye.workflow.component.util.WorkflowFormComponentIdUtils;
import koa.android.demo.shouye.workflow.component.util.WorkflowFormMainComponentViewManage;
import koa.android.demo.shouye.workflow.constant.WorkflowFormComponentKeyViewTypeConst;
import koa.android.demo.shouye.workflow.ui.WorkFlowFormListView;

public class WorkflowFormComponentSubGrid {
    /**
     * Robust patch hook: each PatchProxy.proxy call at the top of a method reads this field to
     * find a patch loaded for this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Used to create every view and passed to PxAndDpUtil.dp2px for every size.
     */
    private Context _context;

    public WorkflowFormComponentSubGrid(Context mContent) {
        super();
        this._context = mContent;
    }

    public LinearLayout getLinearLayout(LinearLayout moudleLayout, String moudleId
            , String title, String listViewType, boolean hasAuth) {
        // If a loaded patch handles this method, its result is returned and the body is skipped;
        // the boolean travels in the argument array as a Byte of 1 or 0.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{moudleLayout, moudleId, title, listViewType, new Byte(hasAuth ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1698, new Class[]{LinearLayout.class, String.class, String.class, String.class, boolean.class}, LinearLayout.class);
        if (result.isSupported) {
            return (LinearLayout) result.result;
        }

        LinearLayout formLinearLayout = null;
        LinearLayout.LayoutParams layoutParams = null;
        // 添加linearLayout，将内容当做一个整体
        {
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            formLinearLayout = new LinearLayout(_context);
            formLinearLayout.setLayoutParams(layoutParams);
            formLinearLayout.setId(WorkflowFormComponentIdUtils.generateViewId());
            formLinearLayout.setOrientation(LinearLayout.VERTICAL);
        }

        // 添加header
        {
            TextView textViewTopMargin = new TextView(_context);
            // The spacer is a full-width bar 20dp high with no text.
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PxAndDpUtil.dp2px(20, _context));
            textViewTopMargin.setId(WorkflowFormComponentIdUtils.generateViewId());
            textViewTopMargin.setLayoutParams(layoutParams);
            textViewTopMargin.setBackgroundColor(Color.parseColor("#F4F4F4"));
            // The registry key is the same fixed triple for every grid, so only a grid built while
            // that entry is absent adds the spacer. Later grids still create the TextView but
            // never attach it. For example, three grids built for one form give a single spacer,
            // above the first grid.
            if (WorkflowFormMainComponentViewManage.getView("gridTopMargin", "gridTopMargin", "gridTopMargin") == null) {
                WorkflowFormMainComponentViewManage.addView("gridTopMargin", "gridTopMargin", "gridTopMargin", textViewTopMargin);
                formLinearLayout.addView(textViewTopMargin);
            }

        }

        // 添加内容主体
        {
            formLinearLayout.addView(getContentLayout(moudleId, title, listViewType, hasAuth));
        }

        // The wrapper is attached to moudleLayout here and also returned, so callers must not add
        // the returned view to a parent again; Android throws IllegalStateException when a view
        // that already has a parent is added.
        moudleLayout.addView(formLinearLayout);
        return formLinearLayout;
    }

    /**
     * Builds the padded body of header, divider and list, registers three of its views under
     * moudleId, and hides the body when hasAuth is false.
     */
    private LinearLayout getContentLayout(String moudleId, String title, String listViewType, boolean hasAuth) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{moudleId, title, listViewType, new Byte(hasAuth ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1699, new Class[]{String.class, String.class, String.class, boolean.class}, LinearLayout.class);
        if (result.isSupported) {
            return (LinearLayout) result.result;
        }

        LinearLayout linearLayoutParent = null;
        LinearLayout.LayoutParams layoutParams = null;
        // 添加
        {
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            linearLayoutParent = new LinearLayout(_context);
            linearLayoutParent.setLayoutParams(layoutParams);
            linearLayoutParent.setOrientation(LinearLayout.VERTICAL);
            // The 20dp left and right padding insets the header, the divider and the list
            // together.
            linearLayoutParent.setPadding(PxAndDpUtil.dp2px(20, _context), 0, PxAndDpUtil.dp2px(20, _context), 0);
        }

        LinearLayout linearLayoutHeader = null;
        View lineView = null;

        // 添加header
        {
            // Fixed 40dp height; the title and the 35dp icon are placed inside it by gravity.
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PxAndDpUtil.dp2px(40, _context));
            linearLayoutHeader = new LinearLayout(_context);
            linearLayoutHeader.setLayoutParams(layoutParams);
            linearLayoutHeader.setOrientation(LinearLayout.HORIZONTAL);
        }

        // 标题
        {
            TextView textView = new TextView(_context);
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Weight 1 lets the title take all the width the icon leaves, which pushes the add
            // icon to the right end of the row.
            layoutParams.weight = 1;
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            textView.setLayoutParams(layoutParams);
            textView.setText(title);
            textView.setTextSize(12f);
            textView.setTextColor(Color.parseColor("#454545"));
            linearLayoutHeader.addView(textView);
        }

        // 添加按钮
        {
            layoutParams = new LinearLayout.LayoutParams(PxAndDpUtil.dp2px(35, _context), PxAndDpUtil.dp2px(35, _context));
            layoutParams.gravity = Gravity.CENTER;
            ImageView imageView = new ImageView(_context);
            imageView.setLayoutParams(layoutParams);
            imageView.setImageResource(R.drawable.workflow_form_add_subtable);
            // Padding of 10dp on the left, top and bottom and 0 on the right shrinks the drawable
            // inside the 35dp box and keeps it flush with the right edge.
            imageView.setPadding(PxAndDpUtil.dp2px(10, _context),
                    PxAndDpUtil.dp2px(10, _context),
                    PxAndDpUtil.dp2px(0, _context),
                    PxAndDpUtil.dp2px(10, _context));

            // The divider is built here but is added to the parent only in the list block, between
            // the header and the list.
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PxAndDpUtil.dp2px(1, _context));
            lineView = new View(_context);
            lineView.setId(WorkflowFormComponentIdUtils.generateViewId());
            lineView.setLayoutParams(layoutParams);
            lineView.setBackgroundColor(Color.parseColor("#e3e3e3"));
            // No click listener is set on the add icon in this class; it is reachable through the
            // registry entry (moudleId, "gridListAdd", viewType_subGridAdd).
            WorkflowFormMainComponentViewManage.addView(moudleId, "gridListAdd", WorkflowFormComponentKeyViewTypeConst.viewType_subGridAdd, imageView);

            linearLayoutHeader.addView(imageView);
        }

        // 添加列表
        {
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            WorkFlowFormListView workFlowFormListView = new WorkFlowFormListView(_context);
            workFlowFormListView.setLayoutParams(layoutParams);
            // Children are added in the order header, divider, list, which is their top-to-bottom
            // order on screen.
            linearLayoutParent.addView(linearLayoutHeader);
            linearLayoutParent.addView(lineView);
            linearLayoutParent.addView(workFlowFormListView);

            // The list is registered with the listViewType the caller passed in, while the body
            // uses the fixed gridContent type; both use moudleId.
            WorkflowFormMainComponentViewManage.addView(moudleId, "gridListView", listViewType, workFlowFormListView);
            WorkflowFormMainComponentViewManage.addView(moudleId, "gridContent", WorkflowFormComponentKeyViewTypeConst.viewType_gridContent, linearLayoutParent);

            // GONE hides the whole body, add icon included, and frees its space; the registered
            // views still exist and can be made visible again.
            if (!hasAuth) {
                linearLayoutParent.setVisibility(View.GONE);
            }
        }
        return linearLayoutParent;
    }
}
