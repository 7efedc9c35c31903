/*
 * Shows the images of one media-store album, picked by the name extra, in a swipeable pager that
 * starts at page index. A counter reads "n/total", a checkbox marks whether the current image is
 * selected, and a horizontal strip lists the selected items. loadData queries the media store on a
 * background thread and fills miniPicItem, then refreshPager runs on the UI thread, sets the
 * counter and calls setViewPage to build both adapters. Page swipes, checkbox clicks and strip
 * taps each update curPositon and recompute the strip's highlight flags, and tapping an image
 * slides the top bar and bottom panel in or out.
 */
package cn.brilelix.demolition.picture.activity;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brilelix.demolition.R;
import cn.brilelix.demolition.commoninterface.AnimationListenerImpl;
import cn.brilelix.demolition.picture.adapter.ImagePagerAdapterImpl;
import cn.brilelix.demolition.picture.adapter.PhotoPreviewAdapter;
import cn.brilelix.demolition.picture.data.PicItem;
import cn.brilelix.demolition.ui.activity.base.BaseThemeActivity;
import cn.brilelix.demolition.ui.adapter.base.BaseAdapter;

import java.util.ArrayList;
import java.util.Iterator;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EActivity(R.layout.activity_photo_preview)
public class PhotoPreviewActivity extends BaseThemeActivity implements BaseAdapter.AdapterItemClickListen, ImagePagerAdapterImpl.OnImgClickListener {
    @ViewById(R.id.viewPager)
    ViewPager viewPager;
    @ViewById(R.id.bar_root)
    LinearLayout barRoot;
    @ViewById
    TextView count;
    @ViewById
    ImageView del;
    @ViewById
    LinearLayout bottom;
    @ViewById(R.id.recy)
    RecyclerView recy;
    @ViewById
    CheckBox checkbox;
    @Extra
    String name;
    @Extra
    int index;
    private ImagePagerAdapterImpl pagerAdapter;
    private ArrayList<PicItem> selItems;
    private PhotoPreviewAdapter mPhotoPreviewAdapter;

    /**
     * Filled only by loadData, before refreshPager builds the pager adapter over this same list.
     */
    private ArrayList<PicItem> miniPicItem = new ArrayList<>();
    /**
     * One-based page number, so page 0 shows as 1 and every read of miniPicItem uses curPositon -
     * 1.
     */
    private int curPositon = 1;

    @AfterViews
    void setViews(){
        loadData();
    }

    private void setViewPage(){
        // Falls back to an empty list so the size checks and loops below never meet null.
        selItems = getIntent().getParcelableArrayListExtra("selItems");
        if (selItems == null){
            selItems = new ArrayList<>();
        }
        pagerAdapter = new ImagePagerAdapterImpl(miniPicItem, this);
        pagerAdapter.setOnImgClickListener(this);
        viewPager.setAdapter(pagerAdapter);
        // The listener is added after this jump, so the jump does not reach onPageSelected;
        // refreshPager has already set curPositon and the counter from index.
        viewPager.setCurrentItem(index);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // For example, position 2 of 10 images gives curPositon 3 and the text "3/10".
                curPositon = position + 1;
                count.setText(curPositon + "/" + miniPicItem.size());

                setSelect();
            }
        });

        // The strip adapter shares the selItems list, so adds and removes in checkedChange appear
        // after notifyDataSetChanged.
        mPhotoPreviewAdapter = new PhotoPreviewAdapter(this, selItems);
        mPhotoPreviewAdapter.setAdapterItemClickListen(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recy.setLayoutManager(manager);
        recy.setAdapter(mPhotoPreviewAdapter);

        // Syncs the checkbox and strip highlight for the starting page.
        setSelect();
    }

    private void setSelect(){
        if (selItems.size() > 0){
            recy.setVisibility(View.VISIBLE);
        }else {
            recy.setVisibility(View.GONE);
        }
        // This is null until setViewPage has created the adapter. The call at its end comes after
        // creation, so the loop below runs whenever there is a page to match.
        if (mPhotoPreviewAdapter == null || miniPicItem.isEmpty())return;
        // Maps each selItems index to whether its path equals the current page's path; e.g.
        // selected paths [a, b, c] with page b gives {0:false, 1:true, 2:false} and a checked box.
        SparseBooleanArray temp = new SparseBooleanArray();
        checkbox.setChecked(false);
        for (int i = 0; i < selItems.size(); i++){
            if (miniPicItem.get(curPositon - 1).getPath().equals(selItems.get(i).getPath())) {
                checkbox.setChecked(true);
                temp.append(i, true);
            }else {
                temp.append(i, false);
            }
        }
        mPhotoPreviewAdapter.setIsSelected(temp);
        mPhotoPreviewAdapter.notifyDataSetChanged();
    }

    /**
     * This id ties the task to the cancelAll call in onDestroy.
     */
    @Background(id = "PhotoPreviewActivity_loadData")
    void loadData(){
        ContentResolver resolver = getApplicationContext().getContentResolver();
        // Reads path, display name and album for rows whose album name equals name, newest
        // DATE_TAKEN first, so page 0 is the newest image.
        Cursor cursor = MediaStore.Images.Media.query(
                resolver,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME},
                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME + "=?",
                new String[]{
                        name,
                },
                MediaStore.Images.Media.DATE_TAKEN + " DESC");
        // With a null cursor refreshPager never runs, so no adapters are built and the pager stays
        // empty.
        if (cursor == null) {
            showToastInUI("请装入SD卡， 或者图库没有照片");
            return;
        }
        while (cursor.moveToNext()) {
            PicItem item = new PicItem();
            item.setName(cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME)));
            item.setPath(cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)));
            miniPicItem.add(item);
        }
        cursor.close();
        refreshPager();
    }

    @UiThread
    void refreshPager(){
        // Resets the page from the index extra; e.g. index 0 with 12 images shows "1/12".
        curPositon = index + 1;
        count.setText(curPositon + "/" + miniPicItem.size());
        setViewPage();
    }

    @Click
    void back(){
        finish();
    }

    @Click
    void confirm(){
    }
    @Click(R.id.checkbox)
    void checkedChange(){
        // Toggles the current image by path: a selected item with the same path is removed,
        // otherwise the pager's item is added. Visibility and flags are then rebuilt as in
        // setSelect, while the checkbox keeps the state its own click gave it.
        if (miniPicItem.isEmpty()) return;
        PicItem item = miniPicItem.get(curPositon - 1);
        PicItem sel = null;
        for (PicItem temp : selItems){
            if (item.getPath().equals(temp.getPath())){
                sel = temp;
                break;
            }
        }
        if (sel != null){
            selItems.remove(sel);
        }else {
            selItems.add(item);
        }
        if (selItems.size() > 0){
            recy.setVisibility(View.VISIBLE);
        }else {
            recy.setVisibility(View.GONE);
        }
        if (mPhotoPreviewAdapter == null)return;
        SparseBooleanArray temp = new SparseBooleanArray();
        for (int i = 0; i < selItems.size(); i++){
            if (miniPicItem.get(curPositon - 1).getPath().equals(selItems.get(i).getPath())) {
                temp.append(i, true);
            }else {
                temp.append(i, false);
            }
        }
        mPhotoPreviewAdapter.setIsSelected(temp);
        mPhotoPreviewAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAdapterItemClickListen(Object o) {
        // Finds the pager page whose path matches the tapped strip item; if none matches, index
        // keeps its previous value. The counter and flags are set here directly, so the state is
        // correct even when the page does not change and onPageSelected does not fire.
        PicItem item = (PicItem) o;
        for (int i = 0; i < miniPicItem.size(); i++){
            if (miniPicItem.get(i).getPath().equals(item.getPath())){
                index = i;
                break;
            }
        }
        viewPager.setCurrentItem(index);
        curPositon = index + 1;
        count.setText(curPositon + "/" + miniPicItem.size());
        setSelect();
    }

    @Override
    protected void onDestroy() {
        // Stops a still-running loadData task, interrupting it if needed.
        BackgroundExecutor.cancelAll("PhotoPreviewActivity_loadData", true);
        super.onDestroy();
    }

    @Override
    public void onClick() {
        // Visibility changes only in onAnimationEnd, so the bars stay in their old state while the
        // animation runs.
        if (barRoot.getVisibility() != View.VISIBLE) {
            Animation inAnim = AnimationUtils.loadAnimation(PhotoPreviewActivity.this, R.anim.image_bar_show);
            inAnim.setAnimationListener(new AnimationListenerImpl() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    barRoot.setVisibility(View.VISIBLE);
                }
            });
            barRoot.startAnimation(inAnim);

            Animation inBottomAnim = AnimationUtils.loadAnimation(PhotoPreviewActivity.this, R.anim.image_bottom_show);
            inBottomAnim.setAnimationListener(new AnimationListenerImpl() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    bottom.setVisibility(View.VISIBLE);
                }
            });
            bottom.startAnimation(inBottomAnim);
        } else {
            Animation outAnim = AnimationUtils.loadAnimation(PhotoPreviewActivity.this, R.anim.image_bar_hide);
            outAnim.setAnimationListener(new AnimationListenerImpl() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    barRoot.setVisibility(View.GONE);
                }
            });
            barRoot.startAnimation(outAnim);

            Animation outBottomAnim = AnimationUtils.loadAnimation(PhotoPreviewActivity.this, R.anim.image_bottom_hide);
            outBottomAnim.setAnimationListener(new AnimationListenerImpl() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    bottom.setVisibility(View.GONE);
                }
            });
            bottom.startAnimation(outBottomAnim);
        }
    }
}
