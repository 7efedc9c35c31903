/*
 * Main screen: a bottom tab bar switches among four child fragments (home, project, information,
 * placement) that are hosted in the content frame. Each tab fragment is added once under its TAG
 * and then hidden or shown by later tab changes, so it keeps its state while the user moves
 * between tabs. The collection tab is handled apart from the four: it opens the collection
 * activity, but only while OCRUtil reports a valid token. The OCR instance is released when this
 * fragment is destroyed.
 */
package cn.brilelix.demolition.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import cn.brilelix.demolition.R;
import cn.brilelix.demolition.data.model.User;
import cn.brilelix.demolition.data.server.UserServer;
import cn.brilelix.demolition.libs.OCRUtil;
import cn.brilelix.demolition.ui.activity.collection.CollectBasicActivity_;
import cn.brilelix.demolition.ui.fragment.base.BaseFragment;
import cn.brilelix.demolition.ui.fragment.home.HomeFragment;
import cn.brilelix.demolition.ui.fragment.home.HomeFragment_;
import cn.brilelix.demolition.ui.fragment.information.InfromationFragment;
import cn.brilelix.demolition.ui.fragment.information.InfromationFragment_;
import cn.brilelix.demolition.ui.fragment.placement.PlacementFragment;
import cn.brilelix.demolition.ui.fragment.placement.PlacementFragment_;
import cn.brilelix.demolition.ui.fragment.project.ProjectFragment;
import cn.brilelix.demolition.ui.fragment.project.ProjectFragment_;
import cn.brilelix.demolition.util.Loger;
import cn.brilelix.demolition.view.MyTabView;

import com.baidu.ocr.sdk.OCR;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 主界面
 */
@EFragment(R.layout.fragment_main)
public class MainFragment extends BaseFragment {
    /**
     * Public and not final, so other code can read it and could also reassign it.
     */
    public static String TAG = MainFragment.class.getName();
    @ViewById
    MyTabView tabview;
    @ViewById
    FrameLayout content;
    /**
     * Child fragment manager of this fragment. It is set in setViews before the tab listener can
     * run, and the listener uses it for every transaction.
     */
    private FragmentManager mManager;
    //判断tabview的权限
    UserServer mUserServer = new UserServer();
    /**
     * Starts as an empty User and is replaced in onCreate with the user read from Realm.
     */
    User user = new User();
    /**
     * Passed to the tab view to decide how the home tab is shown; it is always true here.
     */
    private boolean addRights = true;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            user = mUserServer.queryUserFromRealm();
    }

    @AfterViews
    void setViews() {
        tabview.showHomeTab1(addRights);
        tabview.setTabCollection(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a valid OCR token the tap is ignored, with no message to the user.
                if (OCRUtil.getTokenState()) {
                    openActivity(CollectBasicActivity_.class, getActivity());
                    Loger.d("打开了采集");
                }
            }
        });

        // getChildFragmentManager keeps the tab fragments nested inside this fragment, so their
        // tags are looked up only in its own children.
        mManager = getChildFragmentManager();
        tabview.setOnCheckedChangeListener(new MyTabView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int itemId) {
                // A single transaction first hides every tab fragment that already exists and then
                // shows or adds the chosen one. Example: the first tap on tab2 finds no
                // ProjectFragment.TAG, so a new ProjectFragment_ is added; later taps on tab2 find
                // it by tag and only show it again.
                FragmentTransaction transaction = mManager.beginTransaction();
                Fragment homeFragment = mManager.findFragmentByTag(HomeFragment.TAG);
                Fragment projectFragment = mManager.findFragmentByTag(ProjectFragment.TAG);
                Fragment fragment_infromation = mManager.findFragmentByTag(InfromationFragment.TAG);
                Fragment placementFragment = mManager.findFragmentByTag(PlacementFragment.TAG);
                hideFragment(transaction, homeFragment, projectFragment, fragment_infromation, placementFragment);
                switch (itemId) {
                    case R.id.tab1:
                        // A new fragment object is built on every switch, but it is added only
                        // when the lookup by tag returned null.
                        showFragment(transaction, homeFragment, new HomeFragment_(), HomeFragment.TAG);
                        break;
                    case R.id.tab2:
                        showFragment(transaction, projectFragment, new ProjectFragment_(), ProjectFragment.TAG);
                        break;
                    case R.id.tab3:
                        showFragment(transaction, fragment_infromation, new InfromationFragment_(), InfromationFragment.TAG);
                        break;
                    case R.id.tab4:
                        showFragment(transaction, placementFragment, new PlacementFragment_(), PlacementFragment.TAG);
                        break;
                }
                // Committed once, after all the hide, show and add steps, so the switch takes
                // effect as one change.
                transaction.commit();
            }
        });
        // Selects the first tab as the starting state of the tab bar.
        tabview.setOnChecked(R.id.tab1);
    }

    /**
     * 隐藏fragment
     *
     * @param transaction
     * @param fragments
     */
    private void hideFragment(FragmentTransaction transaction, Fragment... fragments) {
        // Fragments that were never added come back null from findFragmentByTag and are skipped.
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                transaction.hide(fragment);
            }
        }
    }

    /**
     * 显示fragment
     *
     * @param transaction
     * @param fragment
     * @param newFragment
     * @param tag
     */
    private void showFragment(FragmentTransaction transaction, Fragment fragment, Fragment newFragment, String tag) {
        // Adding under the given tag is what lets a later findFragmentByTag return this same
        // instance instead of building another.
        if (fragment == null) {
            transaction.add(R.id.content, newFragment, tag);
        } else {
            transaction.show(fragment);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the OCR SDK instance that is tied to the host activity, after the fragment has run
        // its own teardown.
        OCR.getInstance(getActivity()).release();
    }
}
