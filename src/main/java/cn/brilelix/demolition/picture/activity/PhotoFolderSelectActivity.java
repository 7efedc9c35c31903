/*
 * Lists the device's image folders in a two-column grid and opens a photo picker fragment for the
 * folder tapped. loadData runs in the background: it walks the MediaStore images newest first,
 * groups them by parent directory, fills picList and then calls refreshView. Tapping an item hands
 * the folder's name, its count and the singleSelect extra to PhotoSelectFragment. onDestroy
 * cancels the background load by the same id it runs under.
 */
package cn.brilelix.demolition.picture.activity;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;

import cn.brilelix.demolition.R;
import cn.brilelix.demolition.picture.adapter.PhotoFolderAdapter;
import cn.brilelix.demolition.picture.data.PicFolderItem;
import cn.brilelix.demolition.ui.activity.base.XrecycleviewActivity;
import cn.brilelix.demolition.ui.adapter.base.BaseAdapter;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.api.BackgroundExecutor;

@EActivity(R.layout.activity_phone_folder_select)
public class PhotoFolderSelectActivity extends XrecycleviewActivity {
    /**
     * The same list object is given to the adapter, so entries added in loadData appear after
     * refreshView.
     */
    List<PicFolderItem> picList = new ArrayList<>();
    @Extra
    boolean singleSelect;
    @Override
    protected void setUpViews() {
        super.setUpViews();
        setBarTitle("相册",Gravity.CENTER);
        xrecycleview.setPadding(1,1,1,1);
        setNoMoreFooter();
        setNoRefresh();
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        return new PhotoFolderAdapter(this,picList);
    }

    @Override
    protected void setAdapter() {
        xrecycleview.setLayoutManager(new GridLayoutManager(this, 2));
        super.setAdapter();
    }

    @Background(id = "PhotoFolderSelectActivity_loadData")
    @Override
    protected void loadData() {
        // Rows are sorted by datetaken descending, so the first image met in a folder, which
        // becomes its cover, is its newest.
        ContentResolver contentResolver = getApplicationContext().getContentResolver();
        String[] projection = { MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
        Cursor cursor = MediaStore.Images.Media.query(contentResolver,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, "datetaken DESC ");
        // Holds parent directory paths already seen, so each directory is handled once, at its
        // first (newest) image.
        HashSet dir = new HashSet<>();
        while (cursor.moveToNext()) {
            String path = cursor.getString(cursor
                    .getColumnIndex(MediaStore.Images.Media.DATA));
            String name = cursor
                    .getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));

            File parentFile = new File(path).getParentFile();
            if (parentFile == null) {
                continue;
            }
            String absolutePath = parentFile.getAbsolutePath();
            //避免重复添加分组
            if (dir.contains(absolutePath)) {
                continue;
            } else {
                dir.add(absolutePath);
            }

            // 初始化imageFloder
            boolean isSave = true;
            PicFolderItem imageFloder = null;
            // Folders are matched by bucket display name. Two directories with the same name
            // therefore share one item: its dirPath and count are overwritten by the later
            // directory, while its cover stays the first one.
            for (PicFolderItem item : picList) {
                if (item.getName().equals(name)) {
                    imageFloder = item;
                    isSave = false;
                    item.setDirPath(absolutePath);
                    break;
                }
            }
            if (isSave) {
                imageFloder = new PicFolderItem();
                imageFloder.setCoverImagePath(path);
                imageFloder.setName(name);
                imageFloder.setDirPath(absolutePath);
            }
            int count = 0;
            // Counts files on disk by extension, in any case (".JPG" as well); other formats are
            // not counted, so this can differ from the MediaStore rows.
            String[] list = parentFile.list(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    filename = filename.toLowerCase(Locale.ROOT);
                    if (filename.endsWith(".jpg")
                            || filename.endsWith(".png")
                            || filename.endsWith(".jpeg"))
                        return true;
                    return false;
                }
            });

            if (list == null)
                count = 0;
            else {
                count = list.length;
            }
            imageFloder.setCount(count);
            // Empty folders are skipped; a reused item is already in picList, so contains stops a
            // second entry.
            if (!picList.contains(imageFloder) && count > 0) {
                picList.add(imageFloder);
            }
        }
        cursor.close();
        // Called on the background thread; the override in PhotoFolderSelectActivity_ posts it to
        // the UI thread.
        refreshView();
    }



    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void onAdapterItemClickListen(Object obj) {
        PicFolderItem item = (PicFolderItem) obj;
        // The fragment receives the folder's bucket name, not its directory path.
        PhotoSelectFragment selectFragment = new PhotoSelectFragment_();
        Bundle bundle = new Bundle();
        bundle.putString("name",item.getName());
        bundle.putInt("count",item.getCount());
        bundle.putBoolean("singleSelect",singleSelect);
        selectFragment.setArguments(bundle);
        showFragmentCanBackStack(R.id.container,selectFragment,PhotoSelectFragment.TAG);
    }

    @Override
    protected void onDestroy() {
        // Passing true interrupts a scan that is still running; the id must match the one in
        // @Background, or nothing is cancelled.
        BackgroundExecutor.cancelAll("PhotoFolderSelectActivity_loadData",true);
        super.onDestroy();
    }
}
