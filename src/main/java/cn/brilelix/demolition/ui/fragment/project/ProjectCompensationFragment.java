/*
 * Shows a project's compensation text and lets the user open its attached file. On each resume,
 * loadData fetches the record in the background using the stored token and projectID.
 * parseMessages then turns the JSON into the shared model field on the UI thread, and setViewData
 * fills the views. Tapping the file view checks storage permissions and builds a full URL and a
 * local file name. It then either compares an existing local copy with the server's length
 * (getFileLength) or downloads directly (getFileFromServer), and opens the file once it matches or
 * has been saved. onDestroy cancels all three background tasks by their ids.
 */
package cn.brilelix.demolition.ui.fragment.project;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import cn.brilelix.demolition.R;
import cn.brilelix.demolition.data.model.project.ProjectCompensationModel;
import cn.brilelix.demolition.net.RetrofitUtil;
import cn.brilelix.demolition.net.util.DownloadResponseBody;
import cn.brilelix.demolition.net.util.NetHelper;
import cn.brilelix.demolition.ui.activity.base.BaseActivity;
import cn.brilelix.demolition.ui.fragment.base.BaseFragment;
import cn.brilelix.demolition.util.FileUtil;
import cn.brilelix.demolition.util.Loger;
import cn.brilelix.demolition.util.PermissionUtil;
import cn.brilelix.demolition.util.StringUtil;
import cn.brilelix.demolition.view.RoundProgressBar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;

@EFragment(R.layout.fragment_project_compensation)
public class ProjectCompensationFragment extends BaseFragment {
    /**
     * Set once in onCreate. It is only used to resolve the file host URL for relative file paths.
     */
    private BaseActivity activity;
    @ViewById
    TextView compenContent;
    @ViewById
    View compenFileView;
    @ViewById
    TextView fileName;
    /**
     * Replaced as a whole by each parseMessages call and null before the first one. The click and
     * permission handlers read it to find the file to fetch.
     */
    ProjectCompensationModel model;
    /**
     * Sent as the "id" request parameter. It is filled from the fragment arguments before onCreate
     * runs.
     */
    @FragmentArg
    int projectID;
    @ViewById(R.id.progress_root)
    View progressRoot;
    @ViewById(R.id.remind_info)
    TextView remindInfo;
    @ViewById
    RoundProgressBar roundProgressBar;
    private String url = "";
    /**
     * Ties the permission prompt raised in compenFileView to the result handled in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE = 101;
    /**
     * Both storage permissions are checked before any local file lookup or download starts.
     */
    private String[] permiss = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Loading on every resume means returning to this fragment always refetches the compensation
     * record.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a BaseActivity; any other activity makes this cast throw
        // ClassCastException.
        activity = (BaseActivity) getActivity();
    }

    /**
     * Runs on a background thread under the id that onDestroy cancels. An "interrupted" result is
     * dropped silently. An empty or null result shows the load error, and any other result is
     * parsed on the UI thread.
     */
    @Background(id = "ProjectCompensationFragment_loadData")
    protected void loadData() {
        Map<String, Object> map = new HashMap<>();
        // The token comes from the activity's stored preferences and is sent under the upper-case
        // key "TOKEN".
        map.put("TOKEN", ((BaseActivity) getActivity()).getMyPrefs().token().get());
        map.put("id",projectID);
        String servData = NetHelper.getByFieldMap("http://203.0.113.10:7838/API/Project/Compensate", ((BaseActivity) getActivity()).getRetrofit(), map);
        if ("interrupted".equals(servData) ) {
            return;
        } else if (TextUtils.isEmpty(servData) ) {
            loadError();
        } else {
            parseMessages(servData);
        }
    }

    /**
     * Empty fields leave the views as they were, so text from an earlier load stays visible. The
     * content is rendered as HTML and made scrollable inside its TextView.
     */
    public void setViewData() {
        if (model != null) {
            if (StringUtil.isNotEmpty(model.getPC_Content())) {//具体内容
                compenContent.setMovementMethod(ScrollingMovementMethod.getInstance());
                compenContent.setText(Html.fromHtml(model.getPC_Content()));
            }
            setTextView(fileName, model.getPC_OriginalFileName());
        }
    }

    /**
     * Skips when the view reference is null (the subclass clears view fields in onDestroyView) or
     * when the text is empty.
     */
    public void setTextView(TextView v, String s) {
        if (v != null && StringUtil.isNotEmpty(s)) {
            v.setText(s);
        }
    }

    /**
     * Does nothing until a model with a file name is loaded. Without storage permission it
     * requests it, shows a toast and returns, and the download then resumes from
     * onRequestPermissionsResult.
     */
    @Click
    void compenFileView() {
       if (model != null && StringUtil.isNotEmpty(model.getPC_FileName())) {//获取地址
            if (!PermissionUtil.hasPermission(getActivity(), permiss)) {
                PermissionUtil.verifyPermission(getActivity(), permiss, REQUEST_CODE);
                showToastInUI(getActivity(),"无权限");
                return;
            }
            String downloadFilePath;
            String fileUrl = model.getPC_FileName();
            if (StringUtil.isNotNull(fileUrl)) {
                // Relative paths get the file host URL in front. Any value starting with "http",
                // including "https", is used unchanged.
                if(!fileUrl.startsWith("http")){
                    fileUrl = FileUtil.getFileHostUrl(activity)+fileUrl;
                }
                // The local name is the last path segment with every hyphen removed, e.g.
                // ".../docs/a-b-c.pdf" becomes "abc.pdf".
                downloadFilePath = fileUrl.substring(fileUrl.lastIndexOf("/") + 1).replace("-", "");
            } else {
                showToastInUI(getActivity(), "文件地址存在问题");
                return;
            }
            // An existing local copy is only reused after its length is checked against the
            // server. Otherwise the progress overlay is shown and the file is fetched.
            if (FileUtil.queryFile(downloadFilePath)) {
                getFileLength(fileUrl,downloadFilePath);
            }else {
                isShowProgress(true);
                getFileFromServer(fileUrl, downloadFilePath);
            }
        }
    }

    /**
     * Repeats the click handler's path as soon as any one requested permission comes back granted.
     * The break ensures at most one lookup or download is started per result.
     */
    @Override
    @SuppressLint("NewApi")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE) {
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    String downloadFilePath;
                    String fileUrl = model.getPC_FileName();
                    if (StringUtil.isNotNull(fileUrl)) {
                        if(!fileUrl.startsWith("http")){
                            fileUrl = FileUtil.getFileHostUrl(activity)+fileUrl;
                        }
                        downloadFilePath = fileUrl.substring(fileUrl.lastIndexOf("/") + 1).replace("-", "");
                    } else {
                        showToastInUI(getActivity(), "该文件已失效");
                        return;
                    }
                    if (FileUtil.queryFile(downloadFilePath)) {
                        getFileLength(fileUrl,downloadFilePath);
                    }else {
                        isShowProgress(true);
                        getFileFromServer(fileUrl, downloadFilePath);
                    }
                    break;
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Every call resets the bar's max to 1. The download listener treats a max of 1 as "real total
     * not yet applied".
     */
    @UiThread
    void isShowProgress(boolean b) {
        progressRoot.setVisibility(b ? View.VISIBLE : View.GONE);
        roundProgressBar.setMax(1);
        remindInfo.setText("下载中");
    }

    /**
     * Builds a separate client whose interceptor wraps each response body, so every read reports
     * the bytes so far and the total to the progress bar.
     */
    @Background(id = "ProjectCompensationFragment_getFileFromServer")
    void getFileFromServer(String fileUrl, final String downloadFilePath) {
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response originalResponse = chain.proceed(chain.request());
                //包装响应体
                DownloadResponseBody body = new DownloadResponseBody(originalResponse.body());
                body.setSourceReadLister(new DownloadResponseBody.SourceReadLister() {
                    @Override
                    public void onSourceReadLister(long currentSize, long totalSize) {
                        // Max still 1 means the total has not been applied yet. A total of -1
                        // means the length is unknown, so the max stays 1. Sizes are narrowed to
                        // int.
                        if (roundProgressBar.getMax() == 1 && totalSize != -1) {
                            roundProgressBar.setMax((int) totalSize);
                        }
                        roundProgressBar.setProgress((int) currentSize);
                    }
                });
                return originalResponse.newBuilder()
                        .body(body)
                        .build();
            }
        });
        Retrofit retrofit = new RetrofitUtil().setBuilder(builder).setRetrofit();
        InputStream servData = NetHelper.getFileStream(fileUrl, retrofit);
        if ("interrupted".equals(servData)) {
            isShowProgress(false);
            return;
        }
        // A null stream means the request failed, so the overlay is hidden and an error toast is
        // shown.
        if (servData == null) {
            isShowProgress(false);
            showToastInUI(getActivity(), "获取数据错误");
            return;
        }
        // Saves the stream under the local name. parseFileData hides the overlay and opens the
        // file only when the save returned true.
        boolean b = FileUtil.saveFileToSdcard(servData, downloadFilePath);
        parseFileData(b, downloadFilePath);

    }

    @UiThread
    void parseFileData(boolean b, String fileName) {
        progressRoot.setVisibility(View.GONE);
        if (b){
            FileUtil.openFile(fileName, getActivity());
        }
    }

    /**
     * Decides between reusing the local copy and downloading it again. Work stops if the fragment
     * was destroyed while the length request ran.
     */
    @Background(id = "ProjectCompensationFragment_getFileLength")
    void getFileLength(final String fileUrl, final String fileName) {
        Retrofit retrofit = new RetrofitUtil().setRetrofit();
        long serverFileLength = NetHelper.getFileLength(fileUrl, retrofit);
        if (isDestroy)
            return;
        // A length of 0 is treated as a failed lookup rather than an empty file.
        if (serverFileLength == 0) {
            showToastInUI(getActivity(), "获取数据错误");
            return;
        }
        // Equal lengths open the local copy on the UI thread. Any difference shows the overlay and
        // downloads the file again under the same name.
        if (serverFileLength == FileUtil.queryFileLength(fileName)) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FileUtil.openFile(fileName, getActivity());
                }
            });
        } else {
            isShowProgress(true);
            getFileFromServer(fileUrl, fileName);
        }
    }



    /**
     * A missing status reads as 0 through optInt. Any non-zero status, e.g.
     * {"status":1,"data":{...}}, parses "data" into the model. On status 0 or a JSON error, the
     * fresh empty ProjectCompensationModel is kept and setViewData still runs.
     */
    @UiThread
    void parseMessages(String s) {
        ProjectCompensationModel compensationModel = new ProjectCompensationModel();
        try {
            JSONObject jsonObject = new JSONObject(s);
            String code = "" + jsonObject.optInt("status");
            if (!"0".equals(code)) {
                String data = jsonObject.optString("data");
                Gson gson = new Gson();
                if (data != null) {
                    compensationModel = gson.fromJson(data, new TypeToken<ProjectCompensationModel>() {
                    }.getType());
                }
            }

        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
        model = null;
        model = compensationModel;
        setViewData();
    }

    /**
     * The true flag interrupts tasks that are already running, so loads, length checks and
     * downloads stop along with the fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        BackgroundExecutor.cancelAll("ProjectCompensationFragment_loadData", true);
        BackgroundExecutor.cancelAll("ProjectCompensationFragment_getFileLength", true);
        BackgroundExecutor.cancelAll("ProjectCompensationFragment_getFileFromServer", true);
    }
}
