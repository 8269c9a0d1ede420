/*
 * A full-screen, three-page swipe guide whose pages are inflated from layouts and shown through a
 * ViewPager. On the last page a text view becomes visible. Tapping it records that the guide has
 * been shown, opens LoginActivity and closes this screen. initData fills the list and sets the
 * adapter on the pager that initView creates, so it relies on initView having run first.
 */
package koa.android.demo.welcome.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import koa.android.demo.R;
import koa.android.demo.common.base.BaseActivity;
import koa.android.demo.login.activity.LoginActivity;
import koa.android.demo.welcome.cache.GrideCacheUtil;

public class GrideActivity extends BaseActivity {

    private ViewPager gride_viewpage;

    /**
     * Holds the inflated pages in display order. The adapter reads this list by position, so its
     * size is the page count.
     */
    private List<View> pageViews;

    @Override
    public int initLayout() {
        return R.layout.gride_activity;
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public void initView() {
        pageViews = new ArrayList<View>();
        gride_viewpage = (ViewPager)this.findViewById(R.id.gride_viewpage);
    }

    @Override
    public void initData() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // The pages are inflated with a null parent, so they are not attached here. The pager adds
        // each one when that page is instantiated.
        View view1 = inflater.inflate(R.layout.gride_first,null);
        View view2 = inflater.inflate(R.layout.gride_second,null);
        View view3 = inflater.inflate(R.layout.gride_third,null);

        pageViews.add(view1);
        pageViews.add(view2);
        pageViews.add(view3);

        gride_viewpage.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pageViews.size();
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                // instantiateItem returns the page view itself as the key, so identity comparison
                // matches a key to its view.
                return arg0==arg1;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                container.addView(pageViews.get(position));
                // Only the final page gets the visible text and the click handler; with three
                // pages that is index 2.
                if (position == pageViews.size()-1){
                    TextView textView = (TextView)pageViews.get(position).findViewById(R.id.gride_text);
                    textView.setVisibility(View.VISIBLE);
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Marks the guide as seen before leaving. WelcomeActivity checks
                            // GrideCacheUtil.isShow to decide whether to open this screen again.
                            GrideCacheUtil.setIsShow(GrideActivity.this,true);
                            Intent intent = new Intent(GrideActivity.this,LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    });
                }

                return pageViews.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
                // Removes the same view that instantiateItem added, so the page can be added again
                // when the user swipes back to it.
                container.removeView(pageViews.get(position));
            }
        });
    }
}
