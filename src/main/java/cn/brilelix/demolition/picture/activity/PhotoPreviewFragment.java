/*
 * Shows the pictures of one media-store bucket full screen in a pager and lets the user choose
 * some of them. Once the views are bound, setViews hides the host toolbar and starts loadData on a
 * background thread. loadData fills miniPicItem and hands over to refreshPager on the UI thread,
 * which sets the counter and calls setViewPage to attach the pager and the strip of chosen
 * pictures. The shown page, the 1-based curPositon and selItems are shared by every handler: the
 * checkbox adds or removes the shown picture, the strip jumps to a chosen picture, and confirm
 * returns selItems to the host activity's caller. Each checkbox change is reported through
 * SelChangeListener.
 */
package cn.brilelix.demolition.picture.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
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
import cn.brilelix.demolition.ui.adapter.base.BaseAdapter;
import cn.brilelix.demolition.ui.fragment.base.BaseFragment;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EFragment(R.layout.activity_photo_preview)
public class PhotoPreviewFragment extends BaseFragment implements BaseAdapter.AdapterItemClickListen, ImagePagerAdapterImpl.OnImgClickListener {
    /**
     * Tag under which the grid screen puts this fragment on the back stack.
     */
    public static final String TAG = PhotoPreviewFragment.class.getSimpleName();
    /**
     * Page to open first, 0-based; also overwritten with the page of the last strip thumbnail that
     * matched.
     */
    @FragmentArg
    int index;
    /**
     * Bucket display name used as the query filter, so only that bucket's pictures are paged.
     */
    @FragmentArg
    String name;
    /**
     * When true, checking a picture replaces the selection instead of adding to it.
     */
    @FragmentArg
    boolean singleSelect;
    @ViewById
    ViewPager viewPager;
    @ViewById(R.id.bar_root)
    LinearLayout barRoot;
    @ViewById
    TextView count;
    @ViewById
    TextView confirm;
    @ViewById
    ImageView del;
    @ViewById
    LinearLayout bottom;
    @ViewById
    RecyclerView recy;
    @ViewById
    CheckBox checkbox;
    private PhotoPreviewAdapter mPhotoPreviewAdapter;
    private ImagePagerAdapterImpl pagerAdapter;
    /**
     * Pictures of the bucket in query order; page i of the pager shows element i.
     */
    private ArrayList<PicItem> miniPicItem = new ArrayList<>();
    /**
     * 1-based number of the shown page, so the shown picture is miniPicItem.get(curPositon - 1);
     * on the third of twelve pages the counter reads 3/12.
     */
    private int curPositon = 1;
    /**
     * Chosen pictures, read from the "selItems" argument in setViewPage; entries are matched to
     * pages by path, not by object.
     */
    private ArrayList<PicItem> selItems;
    /**
     * Receives the whole list after every checkbox change; it has to be set before the checkbox is
     * tapped, since checkedChange calls it without checking.
     */
    private SelChangeListener mSelChangeListener;

    @AfterViews
    void setViews() {
        // The cast ties this fragment to PhotoFolderSelectActivity as host; the toolbar hidden
        // here is made visible again by PhotoSelectFragment's setUpViews.
        PhotoFolderSelectActivity activity = (PhotoFolderSelectActivity) getActivity();
        activity.getToolbar().setVisibility(View.GONE);
        // Runs on a background thread; the pager and strip are set up only when its results come
        // back through refreshPager.
        loadData();
    }

    private void setViewPage() {
        // With no "selItems" argument the selection starts as an empty list rather than null,
        // which every later size() call and loop relies on.
        selItems = getArguments().getParcelableArrayList("selItems");
        if (selItems == null) {
            selItems = new ArrayList<>();
        }
        // The button reads 取消 with nothing chosen and 完成(n) otherwise, e.g. 完成(2) for two
        // pictures; checkedChange repeats the same rule.
        if (selItems.size() == 0) {
            confirm.setText("取消");
            confirm.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorGreen));
        } else {
            confirm.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorGreen));
            confirm.setText("完成(" + selItems.size() + ")");
        }
        // Built only now, when miniPicItem is complete.
        pagerAdapter = new ImagePagerAdapterImpl(miniPicItem, getActivity());
        pagerAdapter.setOnImgClickListener(this);
        viewPager.setAdapter(pagerAdapter);
        // The first page is set before the listener is added, so no onPageSelected fires for it;
        // refreshPager has already set curPositon and the counter for that page.
        viewPager.setCurrentItem(index);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Pager positions are 0-based and curPositon 1-based: position 2 gives curPositon
                // 3.
                curPositon = (position + 1);
                count.setText(curPositon + "/" + miniPicItem.size());
                setSelect();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    pagerAdapter.refreshImgState();
                }
                super.onPageScrollStateChanged(state);
            }
        });
        // The strip below lists selItems in one horizontal row.
        mPhotoPreviewAdapter = new PhotoPreviewAdapter(getActivity(), selItems);
        mPhotoPreviewAdapter.setAdapterItemClickListen(this);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        //设置RecyclerView 布局
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recy.setLayoutManager(manager);
        recy.setAdapter(mPhotoPreviewAdapter);
        // Sets the checkbox and strip highlight for the first page.
        setSelect();
    }

    @Override
    public void onClick() {
        // Visibility changes only when an animation ends, so a tap during an animation takes the
        // same branch again; bottom is shown or hidden by barRoot's state, not its own.
        if (barRoot.getVisibility() != View.VISIBLE) {
            AnimationUtils utils = new AnimationUtils();
            Animation animation = utils.loadAnimation(getActivity(), R.anim.image_bar_show);
            animation.setAnimationListener(new AnimationListenerImpl() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    barRoot.setVisibility(View.VISIBLE);
                }
            });
            barRoot.startAnimation(animation);
            utils = new AnimationUtils();
            animation = utils.loadAnimation(getActivity(), R.anim.image_bottom_show);
            animation.setAnimationListener(new AnimationListenerImpl() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    bottom.setVisibility(View.VISIBLE);
                }
            });
            bottom.startAnimation(animation);
        } else {
            AnimationUtils utils = new AnimationUtils();
            Animation animation = utils.loadAnimation(getActivity(), R.anim.image_bar_hide);
            animation.setAnimationListener(new AnimationListenerImpl() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    barRoot.setVisibility(View.GONE);
                }
            });
            barRoot.startAnimation(animation);
            utils = new AnimationUtils();
            animation = utils.loadAnimation(getActivity(), R.anim.image_bottom_hide);
            animation.setAnimationListener(new AnimationListenerImpl() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    bottom.setVisibility(View.GONE);
                }
            });
            bottom.startAnimation(animation);
        }

    }

    /**
     * Syncs the checkbox and strip highlight to the current page. With no page (an empty bucket)
     * only the strip's visibility is set.
     */
    private void setSelect() {
        if (selItems.size() > 0) {
            recy.setVisibility(View.VISIBLE);
        } else {
            recy.setVisibility(View.GONE);
        }
        if (mPhotoPreviewAdapter == null || miniPicItem.isEmpty()) return;
        // Keyed by strip position: with selected paths [a, b, c] and page b shown, the array is
        // {0:false, 1:true, 2:false} and the checkbox ends checked.
        SparseBooleanArray array = new SparseBooleanArray();
        // Cleared first so a page whose path is not in selItems, or an empty selection, shows
        // unchecked.
        checkbox.setChecked(false);
        for (int i = 0; i < selItems.size(); i++) {
            if (miniPicItem.get(curPositon - 1).getPath().equals(selItems.get(i).getPath())) {
                checkbox.setChecked(true);
                array.append(i, true);
            } else {
                array.append(i, false);
            }
        }
        mPhotoPreviewAdapter.setIsSelected(array);
        mPhotoPreviewAdapter.notifyDataSetChanged();
    }

    /**
     * Same bucket filter and newest-first DATE_TAKEN order as PhotoSelectFragment.loadData, so a
     * grid position passed in as index names the same picture here; the id is the one onDestroy
     * cancels.
     */
    @Background(id = "PhotoPreviewFragment_loadData")
    void loadData() {
        ContentResolver cr = getActivity().getApplicationContext().getContentResolver();
        String[] IMAGE_PROJECTION = {
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME
        };
        String mSelection = MediaStore.Images.Media.BUCKET_DISPLAY_NAME + "=?";
        String[] mSelectionArgs = {name};
        Cursor cursor = MediaStore.Images.Media.query(cr, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION,
                mSelection, mSelectionArgs, MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC");
        // Without a cursor only the toast is shown: refreshPager never runs, the pager and strip
        // stay unset, and checkedChange returns early on the empty list.
        if (cursor == null) {
            showToastInUI(getActivity(), "请装入SD卡， 或者图库没有照片");
            return;
        }
        while (cursor.moveToNext()) {
            PicItem item = new PicItem();
            int nameIndex = cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
            int pathIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            // This local name hides the bucket field only inside the loop; the selection arguments
            // were already built from the field.
            String name = cursor.getString(nameIndex);
            String path = cursor.getString(pathIndex);
            item.setName(name);
            item.setPath(path);
            // Added straight to miniPicItem, which no adapter holds yet while this runs.
            miniPicItem.add(item);
        }
        cursor.close();
        // Posted to the UI thread, the only thread that may touch the views.
        refreshPager();
    }

    @UiThread
    void refreshPager() {
        // A query that ran on after the user left ends here: the views are gone.
        if (isDestroy) return;
        // index 4 in a twelve-picture bucket shows as 5/12.
        curPositon = (index + 1);
        count.setText(curPositon + "/" + miniPicItem.size());
        setViewPage();
    }

    @Click
    void back() {
        // Returns to the fragment beneath on the back stack without setting a result.
        popBackStack(getActivity());
    }

    @Click(R.id.checkbox)
    void checkedChange() {
        //设置PhotoPreviewAdapter 选中状态
        if (miniPicItem.isEmpty()) return;
        // The shown page's picture; it is matched against selItems by path because the two lists
        // are built separately.
        PicItem selItem = miniPicItem.get(curPositon - 1);
        PicItem delItem = null;
        for (PicItem item : selItems) {
            if (selItem.getPath().equals(item.getPath())) {
                delItem = item;
                break;
            }
        }
        // A match means the picture was chosen, so this tap unchooses it; with singleSelect a new
        // pick first drops the old one, turning [a] into [b] on page b. The checkbox's own checked
        // state is left to its click toggle.
        if (delItem != null) {
            selItems.remove(delItem);
        } else {
            if (singleSelect) {
                selItems.clear();
            }
            selItems.add(selItem);
        }
        // The strip is hidden while nothing is chosen.
        if (selItems.size() > 0) {
            recy.setVisibility(View.VISIBLE);
        } else {
            recy.setVisibility(View.GONE);
        }
        if (mPhotoPreviewAdapter == null) return;
        SparseBooleanArray array = new SparseBooleanArray();
        // Same keying as setSelect: only the entry for the shown picture is true, and after a
        // removal none is.
        for (int i = 0; i < selItems.size(); i++) {
            if (miniPicItem.get(curPositon - 1).getPath().equals(selItems.get(i).getPath())) {
                array.append(i, true);
            } else {
                array.append(i, false);
            }
        }
        if (selItems.size() == 0) {
            confirm.setText("取消");
            confirm.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorGreen));
        } else {
            confirm.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorGreen));
            confirm.setText("完成(" + selItems.size() + ")");
        }
        // PhotoSelectFragment's listener adopts this list as its own selection and redraws its
        // grid.
        mSelChangeListener.onSelChangeListener(selItems);
        mPhotoPreviewAdapter.setIsSelected(array);
        mPhotoPreviewAdapter.notifyDataSetChanged();

    }

    @Override
    public void onAdapterItemClickListen(Object data) {
        PicItem item = (PicItem) data;
        // Found by path; when no page matches, index keeps its earlier value from the arguments or
        // a previous tap.
        for (int i = 0; i < miniPicItem.size(); i++) {
            if (miniPicItem.get(i).getPath().equals(item.getPath())) {
                index = i;
                break;
            }
        }
        viewPager.setCurrentItem(index);//选中点击的  recy 如果左移，右移
        // Set here as well as in onPageSelected, so the counter and checkbox are right even when
        // no page change is reported, as when the tapped picture is already shown.
        curPositon = (index + 1);
        count.setText(curPositon + "/" + miniPicItem.size());
        // The checkbox follows the page now shown, which is not the tapped picture when that
        // one lies in another bucket.
        setSelect();

    }

    @Click
    void confirm() {
        Intent intent = new Intent();
        // Same result key as PhotoSelectFragment.confirm, so the receiver reads one key from
        // either screen.
        intent.putParcelableArrayListExtra("mSelItems", selItems);
        getActivity().setResult(Activity.RESULT_OK, intent);
        // Finishes the whole host activity, not just this fragment.
        getActivity().finish();

    }

    @Override
    public void onDestroy() {
        // Cancels a loadData not yet started. A query already running does not stop on the
        // interrupt; refreshPager then does nothing.
        BackgroundExecutor.cancelAll("PhotoPreviewFragment_loadData", true);
        // Null when loadData ended without a cursor or refreshPager has not run.
        if (pagerAdapter != null) {
            pagerAdapter.recycleAll();
        }
        super.onDestroy();
    }

    /**
     * PhotoSelectFragment calls this right after building the fragment, before it is shown.
     */
    public void setSelChangeListener(SelChangeListener selChangeListener) {
        mSelChangeListener = selChangeListener;
    }

    /**
     * Callback carrying the full selection after each change.
     */
    public interface SelChangeListener {
        public void onSelChangeListener(ArrayList<PicItem> selItems);
    }
}
