package koa.android.demo.shouye.workflow.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.n;
import android.support.v4.app.q;

import java.util.List;

public class WorkflowFormOtherOptionFragmentPageAdapter extends q {
    private List<String> titles;
    private List<Fragment> fragments;

    public WorkflowFormOtherOptionFragmentPageAdapter(n fm) {
        super(fm);
    }

    public WorkflowFormOtherOptionFragmentPageAdapter(n fm, List<String> pageTitles, List<Fragment> fragmentList) {
        super(fm);
        titles = pageTitles;
        fragments = fragmentList;
    }

    /**
     * Fragments are looked up by the same index as titles, so both lists must line up entry for
     * entry.
     */
    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    /**
     * The page count comes from titles, so fragments needs at least as many entries.
     */
    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
