package koa.android.demo.shouye.workflow.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class WorkFlowFormListView extends ListView {
    public WorkFlowFormListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }
    /**
     * The height becomes AT_MOST Integer.MAX_VALUE >> 2 (536870911), which stays clear of the two
     * mode bits packed into a measure spec. Any height limit from the parent is ignored.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Let the list take the full height of its items so it can sit inside a scrolling parent
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));

    }

    public WorkFlowFormListView(Context context, AttributeSet attrs) {

        super(context, attrs);

    }

    public WorkFlowFormListView(Context context) {

        super(context);

    }
}
