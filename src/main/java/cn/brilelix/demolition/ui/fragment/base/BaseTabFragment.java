package cn.brilelix.demolition.ui.fragment.base;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import cn.brilelix.demolition.ui.adapter.base.TabPageAdapter;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * Tabs over a pager of child fragments. The pager uses the child fragment manager, because this
 * fragment sits inside another one.
 */
@EFragment
public class BaseTabFragment extends BaseFragment implements TabLayout.OnTabSelectedListener {

    @ViewById
    protected TabLayout tabLayout;
    @ViewById
    protected ViewPager viewPager;

    protected TabPageAdapter mTabPageAdapter;

    @AfterViews
    protected void setUpViews() {
        // The child fragment manager ties the pages to this fragment's lifecycle rather than the
        // activity's, which matters because this fragment is nested inside another one.
        mTabPageAdapter = new TabPageAdapter(getChildFragmentManager());
        viewPager.setAdapter(mTabPageAdapter);
        // This call builds the tabs from the adapter the pager already holds, so it comes after
        // setAdapter.
        tabLayout.setupWithViewPager(viewPager);
        // Subclasses react to tab changes by overriding the empty callbacks below.
        tabLayout.addOnTabSelectedListener(this);
    }

    /**
     * Use only after setUpViews, because tabLayout is bound before then.
     */
    protected void setUpIndicatorWidth(float marginDp) {
        TabPageAdapter.setUpIndicatorWidth(tabLayout, marginDp);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
