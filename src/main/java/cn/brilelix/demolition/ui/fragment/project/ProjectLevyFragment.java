/*
 * Shows a project's levy decision and lets the user download and open its attached file. onResume
 * starts loadData on a background thread, which fetches JSON using the stored token and the
 * project ID. parseMessages then runs on the UI thread, stores the shared model field, and
 * setViewData copies the model's strings into the text views. A click on the file view checks
 * storage permissions, builds an absolute file URL, and then either compares the server length
 * with a local copy in getFileLength or downloads through getFileFromServer, whose interceptor
 * drives the round progress bar. Each background task carries an id that onDestroy cancels.
 */
package cn.brilelix.demolition.ui.fragment.project;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.brilelix.demolition.R;
import cn.brilelix.demolition.data.model.project.ProjectLevyModel;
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

/**
 * Description:
 * 项目征收信息
 */
@EFragment(R.layout.fragment_project_levy)
public class ProjectLevyFragment extends BaseFragment {
    /**
     * Project whose decision is fetched; read from the fragment arguments under "projectID", and 0
     * when the key is absent.
     */
    @FragmentArg
    int projectID;

    @ViewById
    TextView levyTitle;//标题
    @ViewById
    TextView levyDate;//发布日期
    @ViewById
    TextView levyFileID;//文号
    @ViewById
    TextView levyContent;//描述
    @ViewById
    TextView levyRange;//确权范围与标准
    @ViewById
    TextView levyLimitDATE;//签约期限与奖励
    @ViewById
    View levyFileView;
    @ViewById
    TextView fileName;
    @ViewById(R.id.progress_root)
    View progressRoot;
    @ViewById(R.id.remind_info)
    TextView remindInfo;
    @ViewById
    RoundProgressBar roundProgressBar;

    /**
     * Cached in onCreate and used to build the file host prefix for relative file paths.
     */
    private BaseActivity activity;
    /**
     * Matched in onRequestPermissionsResult so the download flow resumes only for this fragment's
     * own storage request.
     */
    private static final int REQUEST_CODE = 0x65;
    private String[] permiss = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private String url = "";
    /**
     * Last parsed decision. It is null until the first parseMessages call, and the click and
     * permission handlers read it.
     */
    ProjectLevyModel model;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = (BaseActivity) getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning to the fragment refreshes the decision text.
        loadData();
    }

    @Background(id = "ProjectLevyFragment_loadData")
    protected void loadData() {
        Map<String,Object> map = new HashMap<>();
        map.put("token",((BaseActivity)getActivity()).getMyPrefs().token().get());
        map.put("ID", projectID);

        // A result of "interrupted" ends the load silently, while null or empty text is reported
        // through loadError.
        String result = NetHelper.getByFieldMap("http://203.0.113.1:7838/API/Project/Decision", ((BaseActivity) getActivity()).getRetrofit(),map);
        if("interrupted".equals(result) ) return;
        if (TextUtils.isEmpty(result)) {
            loadError();
            return;
        }
        parseMessages(result);
    }

    @UiThread
    void parseMessages(String servData) {
        ProjectLevyModel levyModel = new ProjectLevyModel();
        try {
            JSONObject jsonObj = new JSONObject(servData);
            // optInt gives 0 when status is missing or not a number, so only a nonzero status
            // parses data; otherwise, and when the JSON is malformed, levyModel stays a new empty
            // model.
            if (!("0".equals("" + jsonObj.optInt("status")))) {
                String data = jsonObj.optString("data");
                if (data != null) {
                    Gson gson = new Gson();
                    // optString returns "" for a missing key, and Gson returns null for empty
                    // input; in that case model becomes null and setViewData does nothing.
                    levyModel = gson.fromJson(data, new TypeToken<ProjectLevyModel>() {}.getType());
                }
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
        model = null;
        model = levyModel;
        setViewData();
    }

    public void setViewData () {
        if (model == null)return;
        setTextView(levyTitle,model.getPD_Title());
        setTextView(levyDate,model.getPD_PubDate());
        setTextView(levyFileID,model.getPD_DocNo());
        setTextView(levyContent,model.getPD_Content());
        setTextView(levyRange,model.getPD_Range());
        setTextView(fileName,model.getPD_OriginalFileName());
        // The signing-deadline view shows only the contract start date.
        setTextView(levyLimitDATE,model.getPD_ContractStartDate());
    }

    public void setTextView (TextView textView, String data) {
        // Views are null after onDestroyView clears the bindings. Empty data leaves the old text
        // in place, so a reload that returns a blank title keeps the previous title.
        if (textView == null)return;
        if (StringUtil.isNotEmpty(data))textView.setText(data);
    }

    /**
     * The whole flow is skipped when the model has no file name; model is null until the first
     * load, so a click before then does nothing.
     */
    @Click
    void levyFileView () {
        if (model != null && StringUtil.isNotEmpty(model.getPD_FileName())) {
            // Without permission this click ends after the request dialog appears;
            // onRequestPermissionsResult repeats the same steps once access is granted.
            if (!PermissionUtil.hasPermission(getActivity(), permiss)) {
                PermissionUtil.verifyPermission(getActivity(), permiss, REQUEST_CODE);
                showToastInUI(getActivity(),"无权限");
                return;
            }
            String fileUrl = model.getPD_FileName();
            if (!StringUtil.isNotNull(fileUrl)) {
                showToastInUI(getActivity(), "文件地址存在问题");  return;
            }
            // Relative paths get the file host prefix, so "/files/a-b.pdf" becomes that host
            // followed by "/files/a-b.pdf".
            if (!fileUrl.startsWith("http")) {
                fileUrl = FileUtil.getFileHostUrl(activity) + fileUrl;
            }
            // The local name is the last path segment with hyphens removed, so
            // ".../docs/a-b-c.pdf" gives "abc.pdf".
            String fileName = fileUrl.substring(fileUrl.lastIndexOf("/") + 1).replace("-", "");
            // An existing local copy is reused only after its length is checked against the
            // server's; a missing file is downloaded straight away with the progress view shown.
            if (FileUtil.queryFile(fileName)) {
                getFileLength(fileUrl, fileName);
            } else {
                isShowProgress(true);
                getFileFromServer(fileUrl, fileName);
            }
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE) {
            // The click flow runs once, for the first granted permission.
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    // Repeats the click handler's URL and file-name steps with the same rules,
                    // after the permission dialog returns.
                    String fileUrl = model.getPD_FileName();
                    if (!StringUtil.isNotNull(fileUrl)) {
                        showToastInUI(getActivity(), "该文件已失效");
                        return;
                    }
                    if (!fileUrl.startsWith("http")) {
                        fileUrl = FileUtil.getFileHostUrl(activity) + fileUrl;
                    }
                    String fileName = fileUrl.substring(fileUrl.lastIndexOf("/") + 1).replace("-", "");
                    if (FileUtil.queryFile(fileName)) {
                        getFileLength(fileUrl, fileName);
                    } else {
                        isShowProgress(true);
                        getFileFromServer(fileUrl, fileName);
                    }
                    break;
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @UiThread
    void isShowProgress(boolean show) {
        progressRoot.setVisibility(show ? View.VISIBLE : View.GONE);
        // A max of 1 marks the total size as not yet known; the download listener replaces it with
        // the content length on its first callback that reports one.
        roundProgressBar.setMax(1);
        remindInfo.setText("下载中");
    }

    @Background(id = "ProjectLevyFragment_getFileFromServer")
    void  getFileFromServer(String fileUrl, final String fileName) {
        RetrofitUtil retrofitUtil = new RetrofitUtil();
        // The interceptor wraps the response body so that each read reports the bytes read so far
        // and the total length to the progress bar.
        retrofitUtil.setBuilder(new OkHttpClient().newBuilder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Response originalResponse = chain.proceed(chain.request());
                        DownloadResponseBody body = new DownloadResponseBody(originalResponse.body());
                        body.setSourceReadLister(new DownloadResponseBody.SourceReadLister() {
                            @Override
                            public void onSourceReadLister(long byteReadCount, long contentLength) {
                                // A contentLength of -1 means the size is unknown. A 2048-byte
                                // body sets max to 2048 once, and progress then follows the byte
                                // count up to 2048.
                                if (roundProgressBar.getMax() == 1 && contentLength != -1) {
                                    roundProgressBar.setMax((int) contentLength);
                                }
                                roundProgressBar.setProgress((int) byteReadCount);
                            }
                        });
                        return originalResponse.newBuilder()
                                .body(body)
                                .build();
                    }
                }));

        InputStream servData = NetHelper.getFileStream(fileUrl, retrofitUtil.setRetrofit());
        if("interrupted".equals(servData) ) {
            isShowProgress(false);
            return;
        }
        // A null stream hides the progress view and shows an error toast instead of saving.
        if (servData == null) {
            isShowProgress(false);
            showToastInUI(getActivity(), "获取数据错误");
            return;
        }
        // Saving happens on this background thread, and only the result is passed to the UI-thread
        // method.
        boolean isSuccess = FileUtil.saveFileToSdcard(servData, fileName);
        parseFileData(isSuccess, fileName);
    }

    /**
     * The stream was saved on the download's background thread; this hides the progress and opens
     * the file.
     */
    @UiThread
    void parseFileData(boolean isSuccess, String fileName) {
        progressRoot.setVisibility(View.GONE);
        if (isSuccess) FileUtil.openFile(fileName, getActivity());
    }

    @Background(id = "ProjectLevyFragment_getFileLength")
    void getFileLength(String url, final String fileName) {
        long length = NetHelper.getFileLength(url, new RetrofitUtil().setRetrofit());
        // Stops when isDestroy is set, so no toast or file opening follows after the fragment is
        // gone.
        if (isDestroy)
            return;
        // A server length of 0 is treated as a failed request.
        if (length == 0) {
            showToastInUI(getActivity(), "获取数据错误");
            return;
        }
        long localLength = FileUtil.queryFileLength(fileName);
        // Equal sizes mean the local copy is complete, so it is opened without downloading. Any
        // difference, such as a partial earlier download, triggers a fresh download.
        if (length == localLength) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FileUtil.openFile(fileName, getActivity());
                }
            });
        } else {
            isShowProgress(true);
            // Called from this background task, this queues another background task under its own
            // id.
            getFileFromServer(url, fileName);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The ids match the @Background annotations, and true interrupts tasks that are already
        // running.
        BackgroundExecutor.cancelAll("ProjectLevyFragment_loadData", true);
        BackgroundExecutor.cancelAll("ProjectLevyFragment_getFileLength", true);
        BackgroundExecutor.cancelAll("ProjectLevyFragment_getFileFromServer",true);

    }
}
