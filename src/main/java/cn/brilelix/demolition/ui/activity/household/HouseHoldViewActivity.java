/*
 * Shows one household across four tabs, giving each tab's fragment the household ID. setUpViews
 * sets the bar title from the name extra, hides the right-hand image and fills mTypes with one
 * Type per tab. It then adds each Type's fragment to the tab adapter with a Bundle of ID and
 * queryType, and selects the first tab. Type pairs a label and a query type with the one fragment
 * its constructor received. Selecting a tab stores it so its label can be mapped back to a Type.
 */
package cn.brilelix.demolition.ui.activity.household;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import cn.brilelix.demolition.R;
import cn.brilelix.demolition.ui.activity.base.BaseTabActivity;
import cn.brilelix.demolition.ui.fragment.household.HouseViewFamilyFragment;
import cn.brilelix.demolition.ui.fragment.household.HouseViewFamilyFragment_;
import cn.brilelix.demolition.ui.fragment.household.HouseViewFileFragment;
import cn.brilelix.demolition.ui.fragment.household.HouseViewFileFragment_;
import cn.brilelix.demolition.ui.fragment.household.HouseViewHouseFragment;
import cn.brilelix.demolition.ui.fragment.household.HouseViewHouseFragment_;
import cn.brilelix.demolition.ui.fragment.household.HouseViewInfoFragment;
import cn.brilelix.demolition.ui.fragment.household.HouseViewInfoFragment_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_toolbar_tab_4)
public class HouseHoldViewActivity extends BaseTabActivity {
    /**
     * Filled from intent extras before super.onCreate; ID stays 0 if its extra is absent.
     */
    @Extra
    String name;
    @Extra
    int ID;
    @ViewById
    ImageView rightImage;

    /**
     * Only the fragment field matching the constructor used is set; the getter for any other kind
     * returns null, so callers must choose by queryType.
     */
    class Type {
        private String name;
        private String queryType;
        private HouseViewInfoFragment mInforFragment;
        private HouseViewFamilyFragment mFamilyFragment;
        private HouseViewHouseFragment mHouseFragment;
        private HouseViewFileFragment mFileFragment;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getQueryType() {
            return queryType;
        }

        public void setQueryType(String queryType) {
            this.queryType = queryType;
        }

        public HouseViewInfoFragment getmInforFragment() {
            return mInforFragment;
        }

        public void setmInforFragment(HouseViewInfoFragment mInforFragment) {
            this.mInforFragment = mInforFragment;
        }

        public HouseViewFamilyFragment getmFamilyFragment() {
            return mFamilyFragment;
        }

        public void setmFamilyFragment(HouseViewFamilyFragment mFamilyFragment) {
            this.mFamilyFragment = mFamilyFragment;
        }

        public HouseViewHouseFragment getmHouseFragment() {
            return mHouseFragment;
        }

        public void setmHouseFragment(HouseViewHouseFragment mHouseFragment) {
            this.mHouseFragment = mHouseFragment;
        }

        public HouseViewFileFragment getmFileFragment() {
            return mFileFragment;
        }

        public void setmFileFragment(HouseViewFileFragment mFileFragment) {
            this.mFileFragment = mFileFragment;
        }

        public Type(String name, String queryType, HouseViewInfoFragment fragment) {
            this.name = name;
            this.queryType = queryType;
            this.mInforFragment = fragment;
        }

        public Type(String name, String queryType, HouseViewFileFragment fragment) {
            this.name = name;
            this.queryType = queryType;
            this.mFileFragment = fragment;
        }

        public Type(String name, String queryType, HouseViewFamilyFragment fragment) {
            this.name = name;
            this.queryType = queryType;
            this.mFamilyFragment = fragment;
        }

        public Type(String name, String queryType, HouseViewHouseFragment fragment) {
            this.name = name;
            this.queryType = queryType;
            this.mHouseFragment = fragment;
        }
    }

    /**
     * List order is tab order, since setTabFragment adds fragments in the order they are stored.
     */
    List <Type> mTypes = new ArrayList();

    @Override
    protected void setUpViews()
    {
        super.setUpViews();
        setBarTitle(name, Gravity.CENTER);
        rightImage.setImageResource(R.mipmap.icon_household_scan);
        rightImage.setVisibility(View.GONE);
        // loadData must run before setTabFragment, which walks mTypes; loadData appends without
        // clearing mTypes.
        loadData();
        setTabFragment();

        setUpIndicatorWidth(10);
        // Tab 0 is selected only after the adapter holds its fragments.
        setSelectTabIndex(0);
    }

    /***
     * 初始化类型
     */
    private void loadData() {

        // Each Type gets a new fragment instance; the second argument is the queryType that
        // setTabFragment dispatches on.
        mTypes.add(new Type("基本信息", "infor", new HouseViewInfoFragment_()));
        mTypes.add(new Type("家庭成员", "family", new HouseViewFamilyFragment_()));
        mTypes.add(new Type("房屋信息", "house", new HouseViewHouseFragment_()));
        mTypes.add(new Type("档案信息", "file", new HouseViewFileFragment_()));
    }

    /****
     * 动态设置Tab
     */
    private void setTabFragment() {
        // With a null adapter this method does nothing.
        if (mTabPageAdapter != null) {
            // The adapter is cleared only when there are Types to replace its pages.
            if (mTypes.size() > 0) {
                mTabPageAdapter.clear();
            }
            for (Type type : mTypes) {
                // A fresh Bundle per tab, since queryType differs; for example, the third tab gets
                // the activity's ID with queryType "house".
                Bundle bundle = new Bundle();
                bundle.putInt("ID", ID);
                bundle.putString("queryType", type.queryType);
                // queryType picks which fragment field to use; a queryType matching none of the
                // four strings adds no tab for that Type.
                if (type.getQueryType().equals("infor")) {
                    type.getmInforFragment().setArguments(bundle);
                    mTabPageAdapter.addFragment(type.getmInforFragment(), type.getName());
                }
                if (type.getQueryType().equals("family")) {
                    type.getmFamilyFragment().setArguments(bundle);
                    mTabPageAdapter.addFragment(type.getmFamilyFragment(), type.getName());
                }
                if (type.getQueryType().equals("house")) {
                    type.getmHouseFragment().setArguments(bundle);
                    mTabPageAdapter.addFragment(type.getmHouseFragment(), type.getName());
                }
                if (type.getQueryType().equals("file")) {
                    type.getmFileFragment().setArguments(bundle);
                    mTabPageAdapter.addFragment(type.getmFileFragment(), type.getName());
                }
            }
            // A single notify after every addition refreshes the tabs at once.
            mTabPageAdapter.notifyDataSetChanged();
        }
    }

    private void setRefresh() {
        Type type = getCurType((String) mTab.getText());
        if (type != null) {
            if (type.queryType.equals("file")) {

            }
        }
    }

    /**
     * Last selected tab; null until onTabSelected first runs.
     */
    private TabLayout.Tab mTab;

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Keeps the tab so its label can be matched back to a Type by name.
        mTab = tab;
        getCurType((String) mTab.getText());
    }

    /**
     * Linear search that returns the first Type whose name equals the label, or null when none
     * does; name must be non-null, since equals is called on it.
     */
    private Type getCurType(String name) {
        for (Type object : mTypes) {
            if (name.equals(object.getName())) {
                return object;
            }
        }
        return null;
    }

}
