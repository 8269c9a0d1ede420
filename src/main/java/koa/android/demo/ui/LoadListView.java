/*
 * A ListView that asks its ILoadListener for the next page when scrolling stops at the bottom.
 * onScroll tracks whether the last row is visible, onScrollStateChanged fires onLoadMore once and
 * sets isLoading, and loadComplete clears the flag to re-arm it. The restFooter overloads swap
 * between the loading and no-data footers and detach the scroll listener when paging is over.
 */
package koa.android.demo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import koa.android.demo.R;
import koa.android.demo.common.util.PxAndDpUtil;
import koa.android.demo.ui.base.ILoadListener;

public class LoadListView extends ListView implements AbsListView.OnScrollListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    ILoadListener iLoadListener;
    boolean isLoading;
    int totalItemCount;
    int lastVisibleItem;
    public View loaddingFooter;
    public View noDataFooter;

    public LoadListView(Context context) {
        super(context);
        initView(context);
    }

    public LoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoadListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * 初始化底部视图
     *
     * @param context
     */
    private void initView(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 2142,
                new Class[]{Context.class}, void.class).isSupported) {
            return;
        }
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        loaddingFooter = layoutInflater.inflate(
                R.layout.more_layout, null);

        // Measuring with 0, 0 means UNSPECIFIED in both directions, giving the footer's natural
        // height, which is then added as bottom padding.
        loaddingFooter.measure(0, 0);// 调用一个视图或者子视图主机测量自身。
        int measuredHeight = loaddingFooter.getMeasuredHeight();
        loaddingFooter.setPadding(0, 0, 0, measuredHeight);
        loaddingFooter.findViewById(R.id.more_layout).setVisibility(View.GONE);
        this.addFooterView(loaddingFooter);// 添加底部视图，但是必须在未添加到adapter数据之前，还有需要
        // 监听下拉动作，当下拉到最下面的时候动态加载更多内容
        this.setOnScrollListener(this);

        // The no-data footer is only prepared here; restFooter adds it when paging ends.
        noDataFooter = layoutInflater.inflate(R.layout.more_nodata_layout,
                null);
        noDataFooter.measure(0, 0);
        noDataFooter.getMeasuredHeight();
        noDataFooter.setPadding(0, PxAndDpUtil.dp2px(8, getContext()), 0, PxAndDpUtil
                .dp2px(8, getContext()));
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        if (PatchProxy.proxy(new Object[]{absListView, i}, this, changeQuickRedirect, false, 2143,
                new Class[]{AbsListView.class, int.class}, void.class).isSupported) {
            return;
        }
        // lastVisibleItem is one past the last visible position, so it equals totalItemCount only
        // when the final row, footers included, is on screen; e.g. first 15, visible 5, total 20.
        // Loading starts only after the scroll has settled to idle.
        if ((totalItemCount == lastVisibleItem) && i == SCROLL_STATE_IDLE) {
            if (!isLoading) {
                isLoading = true;
                // setInterface must be called before the user reaches the bottom, because the
                // listener is invoked without a null check.
                loaddingFooter.findViewById(R.id.more_layout).setVisibility(View.VISIBLE);
                //加载更多
                iLoadListener.onLoadMore();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        this.lastVisibleItem = firstVisibleItem + visibleItemCount;
        this.totalItemCount = totalItemCount;
    }

    /**
     * 传入总条数，判断加载点
     * @param totalRows
     * @param pageSize
     * @param pageIndex
     * @param hasMore
     */
    public void restFooter(int totalRows, int pageSize, int pageIndex, boolean hasMore) {
        if (PatchProxy.proxy(new Object[]{totalRows, pageSize, pageIndex, (byte) (hasMore ? 1 : 0)}, this,
                changeQuickRedirect, false, 2144,
                new Class[]{int.class, int.class, int.class, boolean.class}, void.class).isSupported) {
            return;
        }
        // pageSize * pageIndex is how many rows the loaded pages can hold; e.g. 25 rows, size 10,
        // page 3 gives 25 <= 30, so paging ends: the listener is detached, the loading footer
        // removed and, since 25 > 3, the no-data footer shown. With 0 rows no no-data footer
        // appears.
        if (totalRows <= pageSize * pageIndex) {
            this.setOnScrollListener(null);
            removeFooterView(loaddingFooter);
            if (totalRows > pageIndex) {
                addFooterView(noDataFooter);
            }
        } else {
            // Both footers are removed before the loading one is re-added so it never appears
            // twice, and the scroll listener is reattached in case an earlier call detached it;
            // with hasMore false nothing changes.
            if (hasMore) {
                removeFooterView(loaddingFooter);
                removeFooterView(noDataFooter);
                addFooterView(loaddingFooter);
                this.setOnScrollListener(this);
            }
        }

    }

    public void restFooter(int pageIndex, int pageCount, boolean hasMore) {
        if (PatchProxy.proxy(new Object[]{pageIndex, pageCount, (byte) (hasMore ? 1 : 0)}, this,
                changeQuickRedirect, false, 2145,
                new Class[]{int.class, int.class, boolean.class}, void.class).isSupported) {
            return;
        }
        // Page 1 is the stopping case here, adding the no-data footer only when pageCount exceeds
        // 1.
        if (pageIndex == 1) {
            this.setOnScrollListener(null);
            removeFooterView(loaddingFooter);
            if (pageCount > 1) {
                addFooterView(noDataFooter);
            }
        } else {
            if (hasMore) {
                removeFooterView(loaddingFooter);
                removeFooterView(noDataFooter);
                addFooterView(loaddingFooter);
                this.setOnScrollListener(this);
            }
        }
    }

    public void loadComplete() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2146,
                new Class[0], void.class).isSupported) {
            return;
        }
        // Resetting the flag and hiding the progress area re-arms onScrollStateChanged for the
        // next page.
        isLoading = false;
        loaddingFooter.findViewById(R.id.more_layout).setVisibility(View.GONE);
    }

    public void setInterface(ILoadListener iLoadListener) {
        this.iLoadListener = iLoadListener;
    }


}
