/*
 * Base activity that registers crash reporting and shake feedback and, on Android M and above,
 * asks for storage permissions in onCreate. Subclasses start an update check either with update(),
 * which leaves the handling to PgyUpdateManager, or with updateCallBack(), which shows its own
 * dialog. In that dialog curState records the user's choice, and the dismiss listener and
 * handleUpdate react to it. onDestroy unregisters the update manager, so a check is tied to this
 * activity's lifetime.
 */
package cn.brilelix.demolition.ui.activity.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import cn.brilelix.demolition.util.Loger;

import com.pgyersdk.crash.PgyCrashManager;
import com.pgyersdk.feedback.PgyFeedback;
import com.pgyersdk.feedback.PgyFeedbackShakeManager;
import com.pgyersdk.javabean.AppBean;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 蒲公英更新基类
 */
public abstract class BasePgyUpdateActivity extends BaseThemeActivity {

    /**
     * Holds UPDATE_CANCEL, UPDATE_NO or UPDATE; its default 0 equals UPDATE_NO until a callback
     * sets it.
     */
    private int curState;

    public static final int UPDATE_CANCEL = -1;
    public static final int UPDATE_NO = 0;
    public static final int UPDATE = 1;

    private static final int REQUEST_CODE_READ_EXTERNAL_STORAGE_PERMISSIONS = 1;
    private static final int REQUEST_CODE_WRITE_EXTERNAL_STORAGE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PgyCrashManager.register(this);
        PgyFeedback.getInstance().setMoreParam("tao", "PgyFeedbackShakeManager");
        // Passes 1000 as the shake sensitivity for the feedback trigger.
        PgyFeedbackShakeManager.setShakingThreshold(1000);
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.M){
            if(checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                // Write is asked only when read is not yet granted, in the same request: a second
                // request made while the first is pending would be dropped.
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_READ_EXTERNAL_STORAGE_PERMISSIONS);
            }
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The write-code case has no break, so after its loop control continues into the read case
        // and shows the same toasts.
        switch (requestCode) {
            case REQUEST_CODE_WRITE_EXTERNAL_STORAGE:
                for(int i = 0;i < permissions.length;i++){
                    int grantResult = grantResults[i];
                }
            case REQUEST_CODE_READ_EXTERNAL_STORAGE_PERMISSIONS:
                // One toast per permission entry; for example read granted and write denied show
                // "allowed" and then "not allowed".
                for (int i = 0; i < permissions.length; i++) {
                    if(grantResults[i] == PackageManager.PERMISSION_GRANTED){
                        Toast.makeText(this, "允许读写存储！", Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(this, "未允许读写存储！", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                // Request codes not handled here go to the parent handler.
                super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        }
    }

    protected void update(){
        PgyUpdateManager.register(this);
    }

    protected void updateCallBack(){
        PgyUpdateManager.register(this,new UpdateManagerListener() {

            @Override
            public void onUpdateAvailable(final String result) {

                // result is the raw JSON response; the dialog title and message come from its
                // parsed version name and release note.
                final AppBean appBean = getAppBeanFromString(result);
                String title = "最新版本是" + appBean.getVersionName();
                String message = appBean.getReleaseNote();

                new AlertDialog.Builder(BasePgyUpdateActivity.this)
                        .setTitle(title)
                        .setMessage(message)
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // Dismissal follows either button. After the positive button has
                                // started a download, curState is UPDATE and handleUpdate is
                                // skipped. After cancel it is UPDATE_CANCEL and gets logged. A
                                // dismissal without a button keeps whatever value curState held
                                // before.
                                if(curState==UPDATE) return;
                                handleUpdate(curState);
                            }
                        })
                        .setPositiveButton(
                                "确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        try {
                                            // Re-parses the raw response; the URL is read only
                                            // when the top-level code is "0", otherwise curState
                                            // stays unchanged.
                                            JSONObject jsonObject = new JSONObject(
                                                    result);
                                            String code = jsonObject
                                                    .getString("code");

                                            // 返回0成功
                                            if ("0".equals(code)) {
                                                JSONObject data = jsonObject
                                                        .getJSONObject("data");
                                                // 应用程序下载地址
                                                String downloadURL = data
                                                        .getString("downloadURL");
                                                    // Set before the download starts so the dismiss that
                                                    // follows sees UPDATE and skips handleUpdate.
                                                    curState=UPDATE;
                                                    startDownloadTask(
                                                            BasePgyUpdateActivity.this,
                                                            downloadURL);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                })
                        .setNegativeButton("取消",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog, int which) {
                                        // Set before dismiss() because dismissing runs onDismiss,
                                        // which reads this value.
                                        curState=UPDATE_CANCEL;
                                        dialog.dismiss();
                                    }
                                }).show();
            }

            @Override
            public void onNoUpdateAvailable() {
                // No dialog is shown here, so handleUpdate is called directly with UPDATE_NO.
                curState=UPDATE_NO;
                handleUpdate(curState);
            }
        });
    }

    protected void handleUpdate(int state){
        // Branches on the field curState; both callers pass curState itself, so the argument and
        // the field agree.
        if (curState == UPDATE_NO) {
            Loger.d("没有更新");
        } else if (curState == UPDATE_CANCEL) {
            Loger.d("取消更新");
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no update callback reaches this activity while it
        // is being torn down.
        PgyUpdateManager.unregister();
        super.onDestroy();
    }

}
