/*
 * Supplies pager fragments and tab titles from two parallel lists, matched by index.
 */
package koa.android.demo.shouye.workflow.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class WorkflowFormOtherOptionFragmentPageAdapter extends FragmentPagerAdapter {
    private List<String> titles;
    private List<Fragment> fragments;

    /**
     * This constructor leaves both lists null, so getCount throws a NullPointerException unless
     * the lists are set some other way.
     */
    public WorkflowFormOtherOptionFragmentPageAdapter(FragmentManager fm) {
        super(fm);
    }

    public WorkflowFormOtherOptionFragmentPageAdapter(FragmentManager fm, List<String> pageTitles, List<Fragment> fragmentList) {
        super(fm);
        titles = pageTitles;
        fragments = fragmentList;
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        // The count comes from titles alone. With three titles but two fragments, getItem(2)
        // throws an IndexOutOfBoundsException.
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
