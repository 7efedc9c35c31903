/*
 * Fragment on the test layout. Once its views are bound, it hides the blankBg frame and shows the
 * no-more footer. It supplies no adapter, and its background loadData does nothing.
 */
package cn.brilelix.demolition.ui.fragment.home;

import android.view.View;
import android.widget.FrameLayout;

import cn.brilelix.demolition.R;
import cn.brilelix.demolition.ui.adapter.base.BaseAdapter;
import cn.brilelix.demolition.ui.fragment.base.BaseRecycleFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_test)
public class HomeTest1 extends BaseRecycleFragment {

    public static final String TAG = HomeTest1.class.getName();


    @ViewById
    FrameLayout blankBg;

    @AfterViews
    void setViews() {
        showView(blankBg, View.GONE);
        setNoMoreFooter();
    }


    @Override
    protected BaseAdapter setBaAdapter() {
// The base class receives null as its adapter.
return null;
    }

    @Background(id = "loadData")
    @Override
    protected void loadData() {

    }
}
