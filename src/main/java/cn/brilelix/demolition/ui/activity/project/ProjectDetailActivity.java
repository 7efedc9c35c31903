/*
 * Shows one project as a scrollable row of five tabs, each backed by its own fragment. loadData
 * lists the tabs as Type entries. setTabFragment then gives each fragment its arguments (project
 * id, query type and type-specific values) and adds it to the pager adapter. The Decision and
 * Compensate extras become the web addresses for the two web tabs. Tab names also serve as lookup
 * keys in getCurType, so they must stay distinct.
 */
package cn.brilelix.demolition.ui.activity.project;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.Gravity;

import cn.brilelix.demolition.R;
import cn.brilelix.demolition.ui.activity.base.BaseTabActivity;
import cn.brilelix.demolition.ui.fragment.WebviewFragment;
import cn.brilelix.demolition.ui.fragment.WebviewFragment_;
import cn.brilelix.demolition.ui.fragment.project.ProjectFileFragment;
import cn.brilelix.demolition.ui.fragment.project.ProjectFileFragment_;
import cn.brilelix.demolition.ui.fragment.project.ProjectInformationFragment;
import cn.brilelix.demolition.ui.fragment.project.ProjectInformationFragment_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_toolbar_tab)
public class ProjectDetailActivity extends BaseTabActivity {

    @Extra
    int projectID;
    @Extra
    String title;
    @Extra
    String Decision;
    @Extra
    String Compensate;


    /**
     * The list order is the on-screen tab order; loadData fills it.
     */
    List<Type> mTypes = new ArrayList<>();

    /**
     * The last selected tab, set only in onTabSelected.
     */
    private TabLayout.Tab mTab;

    @Override
    protected void setUpViews() {
        super.setUpViews();
        setBarTitle(title, Gravity.CENTER);
        //在一屏幕放不下多个tab时，tab标签可以进行随着viewpager移动
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // loadData must run before setTabFragment, which reads mTypes.
        loadData();
        setTabFragment();
        //设置indicator的宽度
        setUpIndicatorWidth(9F);
    }

    /*
       this method adds the tab types and their fragments to mTypes
        */
    private void loadData() {

        // Each entry holds a new fragment instance. Its query type string decides which arguments
        // it gets in setTabFragment.
        mTypes.add(new Type("基本信息", "infor", new ProjectInformationFragment_()));
        mTypes.add(new Type("前期资料", "file", new ProjectFileFragment_()));
        mTypes.add(new Type("征收决定", "levy", new WebviewFragment_()));
        mTypes.add(new Type("补偿方案", "comp", new WebviewFragment_()));
        mTypes.add(new Type("配套政策", "sup", new ProjectFileFragment_()));
    }


    /**
     * 动态设置Tab Fragment
     */
    private void setTabFragment() {

        // Without an adapter, no tab is added. Existing pages are cleared only when there are
        // types to replace them.
        if (mTabPageAdapter != null) {
            if (mTypes.size() > 0) {
                mTabPageAdapter.clear();
            }

            for (Type type : mTypes) {
                Bundle bundle = new Bundle();
                bundle.putInt("projectID", projectID);
                bundle.putString("queryType", type.getQueryType());
                // The checks are separate ifs, but each query type matches at most one of them, so
                // each Type adds exactly one page.
                if (type.getQueryType().equals("infor")) {
                    type.getmInforFragment().setArguments(bundle);
                    mTabPageAdapter.addFragment(type.getmInforFragment(), type.getName());
                }
                if (type.getQueryType().equals("file")) {
                    // classID separates the two file-list tabs: 4 for "file" and 100 for "sup",
                    // both backed by ProjectFileFragment.
                    bundle.putInt("classID",4);
                    type.getmFileFragment().setArguments(bundle);
                    mTabPageAdapter.addFragment(type.getmFileFragment(), type.getName());
                }
                if (type.getQueryType().equals("levy")) {
                    // Web tabs get an empty title and take their address from the matching extra.
                    // A missing extra passes null as "_url".
                    bundle.putString("_title","");
                    bundle.putString("_url",Decision);
                    type.getmLevyFragment().setArguments(bundle);
                    mTabPageAdapter.addFragment(type.getmLevyFragment(), type.getName());
                }
                if (type.getQueryType().equals("comp")) {
                    bundle.putString("_title","");
                    bundle.putString("_url",Compensate);
                    type.getmComensationFragment().setArguments(bundle);
                    mTabPageAdapter.addFragment(type.getmComensationFragment(), type.getName());
                }
                if (type.getQueryType().equals("sup")) {
                    bundle.putInt("classID",100);
                    type.getmFileFragment().setArguments(bundle);
                    mTabPageAdapter.addFragment(type.getmFileFragment(), type.getName());
                }
            }
            mTabPageAdapter.notifyDataSetChanged();
        }
    }

    private void setRefresh() {
        // Finds the Type by the selected tab's text, so a tab must have been selected first to set
        // mTab. Only the "file" tab is reloaded.
        Type mType = getCurType((String) mTab.getText());
        if (mType != null) {
            if (mType.getQueryType().equals("file")){
                mType.getmFileFragment().reloadData();
            }
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        this.mTab = tab;
        getCurType((String) tab.getText());

    }


    private Type getCurType(String name) {
        for (Type type : mTypes) {
            // Matches on display name: the first match wins, and an unknown name returns null.
            if (name.equals(type.getName())) {
                return type;
            }
        }
        return null;
    }

    /**
     * Pairs a tab's display name and query type with one fragment. The constructor used decides
     * which fragment field is set, and the others stay null, so callers must use the getter that
     * matches the query type.
     */
    class Type {
        private String name;

        private String queryType;

        private ProjectInformationFragment mInforFragment;

        private ProjectFileFragment mFileFragment;

        private WebviewFragment mLevyFragment;

        private WebviewFragment mComensationFragment;

        public WebviewFragment getmComensationFragment() {
            return mComensationFragment;
        }

        public void setmComensationFragment(WebviewFragment mComensationFragment) {
            this.mComensationFragment = mComensationFragment;
        }

        public WebviewFragment getmLevyFragment() {
            return mLevyFragment;
        }

        public void setmLevyFragment(WebviewFragment mLevyFragment) {
            this.mLevyFragment = mLevyFragment;
        }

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

        public ProjectInformationFragment getmInforFragment() {
            return mInforFragment;
        }

        public void setmInforFragment(ProjectInformationFragment mInforFragment) {
            this.mInforFragment = mInforFragment;
        }

        public ProjectFileFragment getmFileFragment() {
            return mFileFragment;
        }

        public void setmFileFragment(ProjectFileFragment mFileFragment) {
            this.mFileFragment = mFileFragment;
        }

        public Type(String name, String queryType, ProjectInformationFragment inforFragment){
            this.name = name;
            this.queryType = queryType;
            mInforFragment = inforFragment;
        }

        public Type(String name, String queryType, ProjectFileFragment fileFragment){
            this.name = name;
            this.queryType = queryType;
            mFileFragment = fileFragment;
        }

        public Type(String name, String queryType, WebviewFragment webviewFragment){
            this.name = name;
            this.queryType = queryType;
            // Only "levy" goes to the levy field; any other query type, "comp" included, is stored
            // as the compensation fragment.
            if (queryType.equals("levy")){
                mLevyFragment = webviewFragment;
            } else {
                mComensationFragment = webviewFragment;
            }

        }



    }



}
