/*
 * Base activity for picking images, which keeps a list shown in a four-column grid. When
 * NO_DEFAULT is false, a marker item named "default_selector010" sits at the end of the list and
 * acts as the add button. Tapping the marker offers the album or the camera, and tapping a photo
 * opens a preview. Each result returns through onActivityResult, which removes the marker, merges
 * the new items, re-appends the marker and refreshes the adapter. subDataToServe splits the list
 * into already-uploaded file ids and local files and uploads the local files on a background task,
 * and the subclass parses the reply. Background tasks are cancelled by id in onDestroy.
 */
package cn.brilelix.demolition.ui.activity.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.Toast;

import cn.brilelix.demolition.R;
import cn.brilelix.demolition.net.RetrofitUtil;
import cn.brilelix.demolition.net.util.NetHelper;
import cn.brilelix.demolition.picture.activity.PhotoFolderSelectActivity_;
import cn.brilelix.demolition.picture.activity.SelectPreviewActivity_;
import cn.brilelix.demolition.picture.adapter.PhotoMiniAdapter;
import cn.brilelix.demolition.picture.data.PicItem;
import cn.brilelix.demolition.ui.adapter.base.BaseAdapter;
import cn.brilelix.demolition.util.Loger;
import cn.brilelix.demolition.util.MSaveList;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

/**
 * @Description 多图视频选择基类
 */
@EActivity
public abstract class BasePicVideoActivity extends ToolBarBaseActivity implements BaseAdapter.AdapterItemClickListen {
    // 调用系统相册返回的常量值
    private static final int CAMERA_REQUEST_CODE = 1;
    /**
     * Codes for startActivityForResult; REQUEST_CODE_CAMERA is the permission request, while
     * CAMERA_REQUEST_CODE is the capture intent itself.
     */
    private static final int IMAGE_REQUEST_CODE = 0;
    private static final int REQUEST_CODE_CAMERA = 4;
    private static final int PREVIEW_REQUEST_CODE = 2;
    private static final int VIDEO_REQUEST_CODE = 3;
    /**
     * A subclass sets this before setViews runs to keep the marker item out of the list.
     */
    protected boolean NO_DEFAULT;
    private PhotoMiniAdapter mPhotoMiniAdapter;
    /**
     * The adapter receives this same list, so changing it and then calling notifyDataSetChanged
     * updates the grid.
     */
    private ArrayList<PicItem> miniPicItem = new ArrayList<>();
    /**
     * Filled by subDataToServe on the calling thread and read by addPicToServer on the background
     * task.
     */
    private ArrayList<PicItem> localPicItem = new ArrayList<>();
    private String tmpVideoPath;
    @ViewById(R.id.photo_recy)
    protected RecyclerView photoRecy;

    protected void setViews() {
        // The marker is added before the adapter is created, so the first layout already shows the
        // add button.
        setDefaultSelector();
        setPhotoRecy();
    }

    public int getPicSize() {
        // The count includes the marker; two photos plus the marker give 3.
        if (miniPicItem != null)
            return miniPicItem.size();
        else
            return 0;
    }


    /**
     * Index order matters: the dialog switch maps 0 to the album and 1 to the camera.
     */
    private String[] items = new String[]{"选择本地图片", "拍照"};

    /**
     * 初始化显示列表控件
     */
    private void setPhotoRecy() {
        photoRecy.setLayoutManager(new GridLayoutManager(this, 4));
        mPhotoMiniAdapter = new PhotoMiniAdapter(this, miniPicItem);
        mPhotoMiniAdapter.setHandleDel(new PhotoMiniAdapter.HandleDel() {
            @Override
            public void handleDel(PicItem item) {
                // Removes the item from the shared list, and the marker stays at the end.
                miniPicItem.remove(item);
                mPhotoMiniAdapter.notifyDataSetChanged();
            }
        });
        photoRecy.setAdapter(mPhotoMiniAdapter);
        photoRecy.setPadding(3, 3, 3, 3);
        mPhotoMiniAdapter.setAdapterItemClickListen(this);
    }


    @Override
    @SuppressLint("NewApi")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_CAMERA:
                // The camera request asks for a single permission, so this loop runs once and
                // launches the capture only when it was granted.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        // 如果需要相机和SD卡权限，可以在if里面加
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(intent, CAMERA_REQUEST_CODE);
                    } else {
                        Toast.makeText(this, "未允许拍照权限！", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * 添加默认选项
     */
    private void setDefaultSelector() {
        // With NO_DEFAULT set, no marker is added anywhere, because every re-append goes through
        // this method.
        if (NO_DEFAULT){
            return;
        }
        // 添加默认添加按钮
        PicItem item = new PicItem();
        item.setName("default_selector010");
        miniPicItem.add(item);
    }

    @Override
    protected void onDestroy() {
        // The ids match the @Background ids; passing true also interrupts tasks that are already
        // running.
        BackgroundExecutor.cancelAll("BasePicVideoActivity_addPicToServer", true);
        BackgroundExecutor.cancelAll("BasePicVideoActivity_addVideoToServer", true);
        BackgroundExecutor.cancelAll("BasePicVideoActivity_addFormToServer", true);
        super.onDestroy();
    }

    /**
     * 选择文件返回处理方法重写
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK the returned data is assumed to be non-null and to carry the "mSelItems"
        // list.
        if (resultCode == RESULT_OK && requestCode == IMAGE_REQUEST_CODE) {//点击相册返回
            ArrayList<PicItem> mSelItems = data.getParcelableArrayListExtra("mSelItems");
            // The marker is removed so it ends up last after the merge: [a, S] plus [b, c] becomes
            // [a, b, c] and then [a, b, c, S].
            if (!miniPicItem.isEmpty() && "default_selector010".equals(miniPicItem.get(miniPicItem.size() - 1).getName())) {
                miniPicItem.remove(miniPicItem.size() - 1);
            }
            miniPicItem.addAll(mSelItems);
            setDefaultSelector();
            mPhotoMiniAdapter.notifyDataSetChanged();
        } else if (resultCode == RESULT_OK && requestCode == CAMERA_REQUEST_CODE) {//点击拍照返回
            // No output file was given to the capture intent, so the photo comes back as a small
            // Bitmap in the "data" extra.
            Bitmap bmp = (Bitmap) data.getExtras().get("data");
            //将bitmap转为本地图片
            String imgname = new SimpleDateFormat("yyyyMMddhhmmss").format(new Date());
            String mBasePath = Environment.getExternalStorageDirectory().toString() +
                    File.separator + "partybuild/image/";
            File imageFile = new File(mBasePath + imgname + ".jpg");
            FileOutputStream fos = null;
            BufferedOutputStream bos = null;
            try {
                // Writes only when external storage is mounted; otherwise nothing is added and a
                // toast is shown.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    if (!imageFile.getParentFile().exists()) {
                        imageFile.getParentFile().mkdirs();
                    }
                    fos = new FileOutputStream(imageFile);
                    bos = new BufferedOutputStream(fos);
                    // JPEG at quality 80, written through the buffered stream that is then flushed
                    // and closed.
                    bmp.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                    bos.flush();
                    bos.close();
                    PicItem item = new PicItem(imgname, mBasePath + imgname + ".jpg");
                    if (!miniPicItem.isEmpty() && "default_selector010".equals(miniPicItem.get(miniPicItem.size() - 1).getName())) {
                        miniPicItem.remove(miniPicItem.size() - 1);
                    }
                    miniPicItem.add(item);
                    setDefaultSelector();
                    mPhotoMiniAdapter.notifyDataSetChanged();
                } else {
                    showToastInUI("保存失败，SD卡无效");
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                showToastInUI("保存失败");
            } catch (IOException e) {
                e.printStackTrace();
                showToastInUI("保存失败");
            }
        } else if (resultCode == RESULT_OK && requestCode == PREVIEW_REQUEST_CODE) {//点击放大返回
            // The preview returns the full list without the marker, so the local list is replaced
            // wholesale and the marker is re-added.
            ArrayList<PicItem> mSelItems = data.getParcelableArrayListExtra("miniPicItem");
            miniPicItem.clear();
            miniPicItem.addAll(mSelItems);
            setDefaultSelector();
            mPhotoMiniAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 列表点击处理
     */
    @Override
    public void onAdapterItemClickListen(Object object) {
        if (object instanceof PicItem) {
            final PicItem clickItem = (PicItem) object;
            // The marker opens the add dialog, and any other item opens the preview.
            if ("default_selector010".equals(clickItem.getName())) {
                // 添加本地图片
                new AlertDialog.Builder(BasePicVideoActivity.this)
                        .setItems(items, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0: // 选择照片
                                        openActivityForResult(PhotoFolderSelectActivity_.class, IMAGE_REQUEST_CODE);
                                        break;
                                    case 1://拍照
                                        // The runtime permission check applies from Android M; on
                                        // older versions the permission was granted at install.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                                requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_CAMERA);
                                            } else {
                                                // 已有拍照权限
                                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                                startActivityForResult(intent, CAMERA_REQUEST_CODE);
                                            }
                                        } else {
                                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                            startActivityForResult(intent, CAMERA_REQUEST_CODE);
                                        }
                                        break;
                                }
                            }
                        }).show();
            } else {
                // Uses a copy without the marker so the preview index matches the real photos: in
                // [a, b, S], clicking b sends index 1.
                ArrayList<PicItem> mLastSelItem = new ArrayList<>();
                mLastSelItem.addAll(miniPicItem);
                if (!mLastSelItem.isEmpty() && "default_selector010".equals(mLastSelItem.get(mLastSelItem.size() - 1).getName())) {
                    mLastSelItem.remove(mLastSelItem.size() - 1);
                }
                Map<String, Object> datas = new HashMap<>();
                datas.put("miniPicItem", mLastSelItem);
                datas.put("index", mLastSelItem.indexOf(clickItem));
                // The preview result comes back under PREVIEW_REQUEST_CODE and replaces the list
                // in onActivityResult.
                openActivityForResult(SelectPreviewActivity_.class, PREVIEW_REQUEST_CODE, datas);
            }
        }
    }

    protected void subDataToServe(Map<String, Object> postData) {
        // Shows the progress dialog; nothing in this method dismisses it.
        showProgressDialog(R.string.please_wait, R.string.submiting);
        localPicItem.clear();
        // Clears the results of any earlier submit so ids and files are not sent twice.
        fileIds.delete(0, fileIds.length());
        // 筛选出已经上传的图片的 ID
        for (PicItem item : miniPicItem) {
            if ("default_selector010".equals(item.getName()))
                continue;
            // A fileId of 0 marks a file that has not been uploaded yet; other ids are joined as
            // "5,7," with a trailing comma.
            if (item.getFileId() == 0) {
                localPicItem.add(item);
                continue;
            }
            fileIds.append(item.getFileId());
            fileIds.append(",");
        }
        // The upload starts only when local files exist; with none, this method starts no request.
        if (!localPicItem.isEmpty()){
            addPicToServer(postData);
        }

    }

    public abstract String[] getReceiveType();

    /**
     * Built by subDataToServe and read by addFormToServer.
     */
    private StringBuilder fileIds = new StringBuilder();
    private StringBuilder videoFileIds = new StringBuilder();

    @Background(id = "BasePicVideoActivity_addPicToServer")
    protected void addPicToServer(Map<String, Object> postData) {
        List<File> fileList = new MSaveList<>();
        for (PicItem item : localPicItem) {
            // Items with an empty path are skipped, so they are not sent.
            if (!TextUtils.isEmpty(item.getPath())) {
                fileList.add(new File(item.getPath()));
            }
        }
        RetrofitUtil retrofit = getRetrofitUtil();
        // Raises both client timeouts before the multipart post is built from this instance.
        retrofit.setReadTimeout(2000000);
        retrofit.setConnectTimeout(2000000);
        String result = NetHelper.postMultiPic("http://203.0.113.10:7838/API/People/DocumentUpdate", retrofit.setRetrofit(), fileList, postData);
        // The "interrupted" result, for example after cancelAll in onDestroy, ends the task
        // without an error path.
        if ("interrupted".equals(result)) {
            return;
        }
        // An empty response is treated as a failure and goes to loadError instead of parsePic.
        if (TextUtils.isEmpty(result)) {
            loadError();
            return;
        }
        // The subclass parses the upload reply.
        parsePic(result);
    }

    protected abstract void parsePic(String response);

    private void deleteTempVedio() {
        // Deletes the temporary video if a path is recorded and then clears it, so a second call
        // does nothing.
        if (tmpVideoPath != null) {
            Loger.d("删除缓存文件");
            File file = new File(tmpVideoPath);
            if (file.exists()) {
                file.delete();
            }
            tmpVideoPath = null;
        }

    }

    @Background(id = "BasePicVideoActivity_addFormToServer")
    protected void addFormToServer() {
        Map<String, Object> params = new HashMap<>();
        // Passes the comma-joined ids from subDataToServe; the subclass adds its own fields and
        // sends the form.
        params.put("fileIds", fileIds.toString());
        addOtherData(params);
    }

    protected abstract void addOtherData(Map<String, Object> params);
}
