// Stand-in for ListViewForScrollView (com.kingsoft.common.ui.v1, the maker's internal UI kit), not
// served by any registry: a ListView that measures all its rows, so it shows them in full inside a
// ScrollView.
package com.kingsoft.common.ui.v1;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ListViewForScrollView extends ListView {
    public ListViewForScrollView(Context context) {
        super(context);
    }

    public ListViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
