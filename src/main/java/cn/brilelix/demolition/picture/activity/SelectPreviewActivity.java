/*
 * Shows the picked pictures in a pager. Page changes and deletions refresh the counter, and a tap
 * on a picture toggles the top bar. The list passed in is edited in place. It is handed back as
 * the result on confirm, or at once when the last picture is deleted.
 */
package cn.brilelix.demolition.picture.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brilelix.demolition.R;
import cn.brilelix.demolition.picture.adapter.ImagePagerAdapterImpl;
import cn.brilelix.demolition.picture.data.PicItem;
import cn.brilelix.demolition.ui.activity.base.BaseThemeActivity;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Full-screen preview of the pictures already picked ("miniPicItem"), starting at "index". The
 * shown picture can be deleted; confirm returns the remaining list as "miniPicItem", back returns
 * nothing.
 */
@EActivity(R.layout.activity_photo_preview)
public class SelectPreviewActivity extends BaseThemeActivity implements ImagePagerAdapterImpl.OnImgClickListener {
    @ViewById
    ViewPager viewPager;
    @ViewById(R.id.bar_root)
    LinearLayout barRoot;
    @ViewById
    TextView count;
    @ViewById
    ImageView del;
    @ViewById
    LinearLayout bottom;
    @Extra
    ArrayList<PicItem> miniPicItem;
    @Extra
    int index;
    private ImagePagerAdapterImpl pagerAdapter;

    @AfterViews
    void setViews() {
        // The preview starts with the delete button shown and the bottom bar hidden.
        del.setVisibility(View.VISIBLE);
        bottom.setVisibility(View.GONE);
        pagerAdapter = new ImagePagerAdapterImpl(miniPicItem, this);
        pagerAdapter.setOnImgClickListener(this);
        viewPager.setAdapter(pagerAdapter);
        // ViewPager clamps an index beyond the list, so the counter reflects the page actually
        // shown.
        viewPager.setCurrentItem(index);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                pagerAdapter.refreshImgState();
                setCount();
            }
        });
        setCount();
    }

    private void setCount() {
        // Position is zero-based, so the first of three pictures reads "1/3".
        count.setText((viewPager.getCurrentItem() + 1) + "/" + miniPicItem.size());
    }

    @Click
    void del() {
        miniPicItem.remove(viewPager.getCurrentItem());
        if (miniPicItem.isEmpty()) {
            // Deleting the last picture confirms at once, so the caller receives RESULT_OK with an
            // empty list rather than no result.
            confirm();
            return;
        }
        pagerAdapter.notifyDataSetChanged();
        setCount();
    }

    @Click
    void back() {
        // Finishing without setResult leaves the caller with RESULT_CANCELED and no data.
        finish();
    }

    @Click
    void confirm() {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("miniPicItem", miniPicItem);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick() {
        // Tapping a picture toggles the top bar between visible and gone.
        barRoot.setVisibility(barRoot.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
