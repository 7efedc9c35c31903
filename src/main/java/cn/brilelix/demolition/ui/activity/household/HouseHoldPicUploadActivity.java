/*
 * Lets the user pick photos for one person and document class and submit them. setViews sets up
 * the confirm button. When the storage and camera permissions are already held, it opens the
 * picker at once; otherwise it requests them, and a grant opens the picker. Confirm sends token,
 * peopleID and classID through the base submit, and parsePicInfo reports the server's status and
 * closes the screen on success.
 */
package cn.brilelix.demolition.ui.activity.household;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.brilelix.demolition.R;
import cn.brilelix.demolition.picture.data.PicItem;
import cn.brilelix.demolition.ui.activity.base.BasePicVideoActivity;
import cn.brilelix.demolition.util.Loger;
import cn.brilelix.demolition.util.PermissionUtil;
import cn.brilelix.demolition.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_pic_upload)
public class HouseHoldPicUploadActivity extends BasePicVideoActivity {

    /**
     * Sent to the server as peopleID.
     */
    @Extra
    int PeopleID;
    /**
     * Sent to the server with the upload to choose the document class.
     */
    @Extra
    String classID;
    @Extra
    String title;
    /**
     * The request code for the storage and camera permission request.
     */
    private static final int PERMISSIONS_REQUEST_CODE = 102;
    /**
     * All three must be held before the picker opens directly.
     */
    private String[] permiss = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };
    /**
     * Upload fields; each confirm writes the same keys again, so values are overwritten, not
     * duplicated.
     */
    Map<String, Object> map = new HashMap<>();
    @ViewById
    TextView rightText;

    @Override
    @AfterViews
    protected void setViews() {
        setBarTitle("选择图片", Gravity.CENTER);
        rightText.setText("确定");
        rightText.setVisibility(View.VISIBLE);
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submitting needs at least one picked image; otherwise a toast asks for one.
                if (getPicSize() > 0) {
                    map.put("token", getMyPrefs().token().get());
                    map.put("peopleID", PeopleID);
                    map.put("classID", classID);
                    subDataToServe(map);
                } else {
                    ToastUtils.showShort(HouseHoldPicUploadActivity.this, "请先选择图片");
                }
            }
        });
        // Set before calling the base so its setup reads the new value.
        NO_DEFAULT = true;
        super.setViews();
        if (PermissionUtil.hasPermission(this, permiss)) {
            // The picker is opened by passing a PicItem with this name to the base item-click
            // handler.
            PicItem picItem = new PicItem();
            picItem.setName("default_selector010");
            onAdapterItemClickListen(picItem);
        } else {
            PermissionUtil.verifyPermission(this, permiss, PERMISSIONS_REQUEST_CODE);
        }
    }

    @Override
    protected void parsePic(String response) {
        parsePicInfo(response);
    }

    @Override
    public String[] getReceiveType() {
        return new String[]{"File"};
    }

    /**
     * Runs on the UI thread because it dismisses the dialog and may finish the activity. A status
     * of 0, or no status at all since optInt then yields 0, shows desc. Any other number counts as
     * success and closes the screen, and unparseable text goes to loadError.
     */
    @UiThread
    void parsePicInfo(String result) {
        dismissProgressDialog();
        try {
            JSONObject jsonObject = new JSONObject(result);
            String value = jsonObject.optInt("status") + "";
            if ("0".equals(value)) {
                showToastInUI(jsonObject.optString("desc"));
            } else {
                showToastInUI("提交成功！");
                finish();
            }

        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
            loadError();
        }
    }

    /**
     * No fields beyond the map are added to the upload.
     */
    @Override
    protected void addOtherData(Map<String, Object> query) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only the first permission in the grant result is checked before the picker opens.
        // Denying it leaves the page without a picker. The base handles the camera's request.
        if (requestCode == PERMISSIONS_REQUEST_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            PicItem picItem = new PicItem();
            picItem.setName("default_selector010");
            onAdapterItemClickListen(picItem);
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Same permission check as setViews, so the picker opens directly or after the request is
     * granted.
     */
    @Click()
    void selectPic() {
        if (PermissionUtil.hasPermission(this, permiss)) {
            PicItem picItem = new PicItem();
            picItem.setName("default_selector010");
            onAdapterItemClickListen(picItem);
        } else {
            PermissionUtil.verifyPermission(this, permiss, PERMISSIONS_REQUEST_CODE);
        }
    }
}
