/*
 * Binds the TabLayout to the pager once the views exist and listens for tab changes with empty
 * callbacks that subclasses may override. Subclasses fill mTabPageAdapter after setUpViews has
 * created it.
 */
package cn.brilelix.demolition.ui.activity.base;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.brilelix.demolition.ui.adapter.base.TabPageAdapter;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Toolbar activity whose body is tabs over a pager of fragments that subclasses add to
 * mTabPageAdapter.
 */
@EActivity
public abstract class BaseTabActivity extends ToolBarBaseActivity implements TabLayout.OnTabSelectedListener {

    @ViewById
    protected TabLayout tabLayout;
    @ViewById
    protected ViewPager viewPager;
    @ViewById
    protected View segmentation;

    protected TabPageAdapter mTabPageAdapter;

    @AfterViews
    protected void setUpViews() {
        // The adapter is created here, so it stays null until the views are bound. Pages can be
        // added only after this runs.
        mTabPageAdapter = new TabPageAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mTabPageAdapter);
        // setupWithViewPager builds the tabs from the adapter's pages and keeps them in step with
        // swipes.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(this);
    }

    protected void setUpIndicatorWidth(float marginDp) {
        TabPageAdapter.setUpIndicatorWidth(tabLayout, marginDp);
    }

    protected void setSelectTabIndex(int index) {
        // Passing false jumps to the page without the sliding animation.
        viewPager.setCurrentItem(index, false);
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
