/*
 * Shows one media-store bucket as a three-column grid with check marks and keeps the chosen
 * pictures in mSelItems. setUpViews makes the toolbar visible, attaches the PhotoAdapter to mItems
 * and starts loadData on a background thread, whose rows reach mItems through refreshView on the
 * UI thread. Tapping a check mark updates mSelItems and the adapter's flags directly; tapping a
 * picture opens PhotoPreviewFragment at that position with the current selection, and the preview
 * sends its list back through SelChangeListener. The confirm menu item returns mSelItems to the
 * activity's caller and finishes the activity.
 */
package cn.brilelix.demolition.picture.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brilelix.demolition.R;
import cn.brilelix.demolition.picture.adapter.PhotoAdapter;
import cn.brilelix.demolition.picture.data.PicItem;
import cn.brilelix.demolition.ui.adapter.base.BaseAdapter;
import cn.brilelix.demolition.ui.fragment.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.OptionsMenuItem;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EFragment(R.layout.recycleview)
@OptionsMenu(R.menu.picture_menu)
public class PhotoSelectFragment extends BaseFragment implements PhotoAdapter.CheckCliclListener, BaseAdapter.AdapterItemClickListen {
    /**
     * Also names the background task, so loadData and onDestroy refer to the same id.
     */
    public final static String TAG = "PhotoSelectFragment";
    @ViewById
    RecyclerView recycleview;
    @ViewById
    LinearLayout buffer;
    @ViewById
    TextView noData;
    /**
     * Grid contents, held by mPhotoAdapter as well.
     */
    List<PicItem> mItems = new ArrayList<>();
    /**
     * Chosen pictures; every value the shown code stores here is an ArrayList, which the casts for
     * parcelling rely on.
     */
    List<PicItem> mSelItems = new ArrayList<>();

    @FragmentArg
    String name;
    @FragmentArg
    boolean singleSelect;
    private PhotoAdapter mPhotoAdapter;
    @OptionsMenuItem
    MenuItem confirm;
    @FragmentArg
    int count;

    @AfterViews
    void setUpViews() {
        PhotoFolderSelectActivity activity = (PhotoFolderSelectActivity) getActivity();
        activity.getToolbar().setVisibility(View.VISIBLE);
        recycleview.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.color666));
        // The background colour shows through the 1-pixel padding round the grid.
        recycleview.setPadding(1, 1, 1, 1);
        recycleview.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mPhotoAdapter = new PhotoAdapter(getActivity(), mItems);
        mPhotoAdapter.setCheckCliclListener(this);
        mPhotoAdapter.setAdapterItemClickListen(this);
        recycleview.setAdapter(mPhotoAdapter);
        loadData();
    }


    /**
     * Same bucket filter and newest-first order as PhotoPreviewFragment.loadData, so grid position
     * i and preview page i show the same picture.
     */
    @Background(id = TAG + "_loadData")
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
        if (cursor == null) {
            // Even without a cursor the grid is redrawn from its current mItems.
            showToastInUI(getActivity(), "请装入SD卡， 或者图库没有照片");
            refreshView(null);
            return;
        }
        // mItems is shared with the adapter, so the rows are read into a list of their own here;
        // refreshView puts them into mItems on the UI thread, just before the grid is told.
        List<PicItem> items = new ArrayList<>();
        while (cursor.moveToNext()) {
            PicItem item = new PicItem();
            int nameIndex = cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
            int pathIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            String name = cursor.getString(nameIndex);
            String path = cursor.getString(pathIndex);
            item.setName(name);
            item.setPath(path);
            items.add(item);
        }
        cursor.close();
        refreshView(items);
    }

    /**
     * Replaces the grid's list with items when they are given, then redraws the grid.
     */
    @UiThread
    protected void refreshView(List<PicItem> items) {
        // A null list keeps the current contents, as when the preview reports a new selection.
        if (items != null) {
            mItems.clear();
            mItems.addAll(items);
        }
        //设置PhotoAdapter 选中状态
        SparseBooleanArray array = new SparseBooleanArray();
        // One flag per grid position, true when any chosen path matches: with paths [x, y, z] and
        // z chosen the array is {0:false, 1:false, 2:true}. Each position scans the whole
        // selection.
        for (int i = 0; i < mItems.size(); i++) {
            boolean isSel = false;
            for (PicItem item : mSelItems) {
                if (item.getPath().equals(mItems.get(i).getPath())) {
                    isSel = true;
                    break;
                }
            }
            array.put(i, isSel);
        }
        mPhotoAdapter.setIsSelected(array);
        mPhotoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAdapterItemClickListen(Object data) {
        // Built first, then given the bundle below as its arguments; the keys match those the
        // fragment reads in onCreate and setViewPage.
        PhotoPreviewFragment fragment = PhotoPreviewFragment_.builder().build();
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putBoolean("singleSelect", singleSelect);
        // indexOf relies on PicItem equality; it returns -1 when the item is not in mItems.
        bundle.putInt("index", mItems.indexOf(data));
        bundle.putParcelableArrayList("selItems", (ArrayList<? extends Parcelable>) mSelItems);
        fragment.setArguments(bundle);
        fragment.setSelChangeListener(new PhotoPreviewFragment.SelChangeListener() {
            @Override
            public void onSelChangeListener(ArrayList<PicItem> selItems) {
                // The grid adopts the preview's list as its selection and recomputes every flag
                // from paths.
                mSelItems = selItems;
                refreshView(null);
            }
        });
        // Put on the back stack, so back in the preview returns here.
        showFragmentCanBackStack(R.id.container, getActivity(), fragment, PhotoPreviewFragment.TAG);

    }

    @Override
    public void onCheckCliclListener(PicItem item, int position) {
        // Single selection: tapping the chosen picture clears it, tapping any other makes that
        // picture the only one.
        if (singleSelect) {
            if (mSelItems.contains(item)) {
                mSelItems.remove(item);
            } else {
                mSelItems.clear();
                mSelItems.add(item);
            }
            SparseBooleanArray array = mPhotoAdapter.getIsSelected();
            // refreshView wrote keys 0 to n-1, so key i is grid position i; every other position
            // is cleared and the tapped one flips. With position 1 chosen and position 3 tapped,
            // only 3 ends true.
            for (int i = 0; i < array.size(); i++) {
                if (i != position) {
                    array.put(i, false);
                } else {
                    array.put(i, !array.get(position));
                }
            }
            mPhotoAdapter.setIsSelected(array);
        } else {
            if (mSelItems.contains(item)) {
                mSelItems.remove(item);
            } else {
                mSelItems.add(item);
            }
            SparseBooleanArray array = mPhotoAdapter.getIsSelected();
            // Multiple selection flips only the tapped position's flag.
            array.put(position, !array.get(position));
            mPhotoAdapter.setIsSelected(array);
        }
        mPhotoAdapter.notifyDataSetChanged();
        // The menu title follows the count, e.g. 完成(2) for two pictures.
        if (mSelItems.size() > 0) {
            confirm.setTitle("完成(" + mSelItems.size() + ")");
        } else {
            confirm.setTitle("取消");
        }


    }

    @OptionsItem(R.id.confirm)
    boolean confirm() {
        Intent intent = new Intent();
        // Same result key as PhotoPreviewFragment.confirm.
        intent.putParcelableArrayListExtra("mSelItems", (ArrayList<? extends Parcelable>) mSelItems);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
        return false;
    }

    @Override
    public void onDestroy() {
        // Drops a loadData that has not started and interrupts one that is running.
        BackgroundExecutor.cancelAll(TAG + "_loadData", true);
        super.onDestroy();
    }
}
