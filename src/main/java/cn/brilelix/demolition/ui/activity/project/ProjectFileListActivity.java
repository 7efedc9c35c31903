/*
 * Shows a paged list of documents belonging either to a project or to a person, and downloads and
 * opens the one the user taps. loadData runs off the UI thread: it builds a query from the token,
 * the owner id, classID and paging, then hands the reply to parseMessages and refreshView, both of
 * which run on the UI thread. A tap checks storage permissions, turns the item's URL into a full
 * URL and a local file name, then either opens the local copy or downloads a new one. A download
 * streams through an interceptor that moves roundProgressBar, and parseFileData hides the progress
 * panel afterwards. onDestroy cancels all three background tasks by the ids they run under.
 */
package cn.brilelix.demolition.ui.activity.project;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.brilelix.demolition.R;
import cn.brilelix.demolition.data.model.project.ProjectFileModel;
import cn.brilelix.demolition.net.RetrofitUtil;
import cn.brilelix.demolition.net.util.DownloadResponseBody;
import cn.brilelix.demolition.net.util.NetHelper;
import cn.brilelix.demolition.ui.activity.base.XrecycleviewActivity;
import cn.brilelix.demolition.ui.adapter.base.BaseAdapter;
import cn.brilelix.demolition.ui.adapter.project.ProjectFileListAdapter;
import cn.brilelix.demolition.util.FileUtil;
import cn.brilelix.demolition.util.Loger;
import cn.brilelix.demolition.util.PermissionUtil;
import cn.brilelix.demolition.util.StringUtil;
import cn.brilelix.demolition.view.RoundProgressBar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_project_file_list)
public class ProjectFileListActivity extends XrecycleviewActivity {

    /**
     * Sent as "PID" only when TYPE is exactly "PROJECT"; otherwise PeopleID is sent instead.
     */
    @Extra
    int PID;
    @Extra
    String title;
    @Extra
    String classID;
    @Extra
    int PeopleID;//人员id
    /**
     * Only the exact value "PROJECT" selects the project endpoint; null, empty or any other value
     * selects the person endpoint.
     */
    @Extra
    String TYPE;//判断来自人员还是项目

    /**
     * Backing list shared with the adapter. parseMessages appends each page to it and clears it
     * when the page index is 0.
     */
    List<ProjectFileModel> mList = new ArrayList<>();
    @ViewById(R.id.progress_root)
    View progressRoot;//下载进度
    @ViewById
    RoundProgressBar roundProgressBar;
    @ViewById(R.id.remind_info)
    TextView remindInfo;

    /**
     * Reassigned on every loadData call according to TYPE.
     */
    private String url = "";
    //创建一个权限列表，把需要使用的权限都放在这里
    private String[] permiss = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Passed to verifyPermission and checked again in onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("NewApi")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE) {
            for (int i = 0; i < permissions.length; i++) {
                int grantResult = grantResults[i];
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        setBarTitle(title, Gravity.CENTER);
        // Starts the ring at zero; isShowProgress later sets a max of 1 until the real content
        // length is known.
        roundProgressBar.setProgress(0);
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        return new ProjectFileListAdapter(this, mList);
    }

    /**
     * The id lets onDestroy cancel this task; the override runs the body on a BackgroundExecutor
     * thread.
     */
    @Background(id = "ProjectFileListActivity_loadData")
    @Override
    protected void loadData() {
        Map map = new HashMap<>();
        map.put("token", getMyPrefs().token().get());
        if (StringUtil.isNotEmpty(TYPE) && TYPE.equals("PROJECT")) {
            map.put("PID", PID);
            url = "http://203.0.113.10:7838/API/Project/DocumentList";
        } else {
            map.put("PeopleID", PeopleID);
            url = "http://203.0.113.10:7838/API/People/DocumentList";
        }
        map.put("classID", classID);
        // Paging comes from mPageManager, so a refresh or load-more only changes the page index
        // before calling this method again.
        map.put("page", mPageManager.getPageIndex());
        map.put("pagesize", mPageManager.getPageSize());
        String servData = NetHelper.getByFieldMap(url, getRetrofit(), map);
        // A reply equal to "interrupted" ends quietly, leaving the list and the error view as they
        // are. An empty reply shows the error state instead.
        if ("interrupted".equals(servData)) {
            return;
        }
        if (TextUtils.isEmpty(servData)) {
            loadError();
            return;
        }
        // Both calls are queued on the UI thread in this order, so the list is filled before the
        // view refreshes.
        parseMessages(servData);
        refreshView();
    }

    @UiThread
    void parseMessages(String servData) {
        List<ProjectFileModel> models = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(servData);
            // optInt returns 0 when "status" is missing, so a missing status and a status of 0
            // both show "desc" as a toast. Every other status is read as success.
            if (!"0".equals("" + jsonObject.optInt("status"))) {
                JSONObject data = jsonObject.optJSONObject("data");
                // pageCount is updated only when the server sends it; otherwise the previous page
                // count stays.
                if (data.has("pageCount")) mPageManager.setPageCount(data.optInt("pageCount"));
                // The outer "data" object holds a nested "data" string that Gson parses as a JSON
                // array of ProjectFileModel.
                String dataValue = data.optString("data");

                if (StringUtil.isNotNull(dataValue)) {
                    models.addAll((List<ProjectFileModel>) new Gson().fromJson(dataValue, new TypeToken<List<ProjectFileModel>>() {
                    }.getType()));
                }
            } else {
                showToastInUI(jsonObject.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
        // A load of page 0 replaces the list, even when parsing failed and models is empty; later
        // pages append to it.
        if (mPageManager.getPageIndex() == 0) {
            mList.clear();
        }
        mList.addAll(models);
    }

    @Override
    public void onAdapterItemClickListen(Object obj) {
        // Without both storage permissions the tap only requests them and shows a toast, so the
        // user must tap again after granting.
        if (!PermissionUtil.hasPermission(ProjectFileListActivity.this, permiss)) {
            PermissionUtil.verifyPermission(ProjectFileListActivity.this, permiss,
                    REQUEST_CODE);
            showToastInUI("无权限");
            return;
        }
        super.onAdapterItemClickListen(obj);
        String filePath = ((ProjectFileModel) obj).getFile_Url();
        if (!StringUtil.isNotNull(filePath)) {
            showToastInUI("文件地址存在问题");
            return;
        }
        // Relative paths get the file host prefixed. For example, "/doc/a.pdf" becomes the host
        // URL followed by "/doc/a.pdf".
        if (!filePath.startsWith("http")) {
            filePath = FileUtil.getFileHostUrl(ProjectFileListActivity.this) + filePath;
            Loger.d("QYNFILE" + filePath);
        }
        // The local name is the last path segment with all hyphens removed. For example,
        // ".../plan-v-2.pdf" becomes "planv2.pdf", so two URLs whose last segments differ only by
        // hyphens share one local file.
        final String fileName = filePath.substring(filePath.lastIndexOf("/") + 1).replace("-", "");
        // A local copy triggers a size check against the server; no local copy means the file is
        // downloaded directly.
        if (FileUtil.queryFile(fileName)) {
            //文件已存在 判断是否存在文件修改（替换）
            getFileLength(filePath, fileName);
        } else {
            //文件不存在 开始下载
            isShowProgress(true);
            getFileFromServer(filePath, fileName);
        }
    }

    @UiThread
    void isShowProgress(boolean b) {
        progressRoot.setVisibility(b ? View.VISIBLE : View.GONE);
        // A max of 1 marks the real length as not yet known; the download listener replaces it on
        // its first read.
        roundProgressBar.setMax(1);
        remindInfo.setText("下载中");
    }

    //获取文件
    @Background(id = "ProjectFileListActivity_getFileFromServer")
    void getFileFromServer(String filePath, String fileName) {
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        // Wraps each response body so that every read reports bytesRead and contentLength to the
        // listener below.
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response response = chain.proceed(chain.request());
                // 包装完成的DownloadResponseBody
                DownloadResponseBody responseBody = new DownloadResponseBody(response.body());
                responseBody.setSourceReadLister(new DownloadResponseBody.SourceReadLister() {
                    @Override
                    public void onSourceReadLister(long bytesRead, long contentLength) {
                        // contentLength is -1 when the server does not send a length, and then the
                        // max stays at 1.
                        if (roundProgressBar.getMax() == 1 && contentLength != -1) {
                            roundProgressBar.setMax((int) contentLength);
                        }
                        roundProgressBar.setProgress((int) bytesRead);
                    }
                });
                return response.newBuilder().body(responseBody).build();
            }
        });
        // A fresh Retrofit is built around this client so that only this download goes through the
        // progress interceptor.
        InputStream inputStream = NetHelper.getFileStream(filePath, new RetrofitUtil().setBuilder(builder).setRetrofit());
        if ("interrupted".equals(inputStream)) {
            isShowProgress(false);
            return;
        }
        // A null stream hides the panel and shows a toast; nothing is saved and nothing is opened.
        if (inputStream == null) {
            isShowProgress(false);
            showToastInUI("获取数据错误");
            return;
        }
        // parseFileData hides the panel in every case but opens the file only when the save
        // succeeded.
        boolean result = FileUtil.saveFileToSdcard(inputStream, fileName);
        parseFileData(result, fileName);
    }

    @UiThread
    void parseFileData(boolean result, String fileName) {
        progressRoot.setVisibility(View.GONE);
        if (result)
            FileUtil.openFile(fileName, ProjectFileListActivity.this);
    }

    //判断文件是否有更新
    @Background(id = "ProjectFileListActivity_getFileLength")
    void getFileLength(String filePath, final String fileName) {
        long length = NetHelper.getFileLength(filePath, new RetrofitUtil().setRetrofit());
        // A length of 0 counts as a failed request, so nothing is opened or downloaded.
        if (length == 0) {
            showToastInUI("获取数据错误");
            return;
        }
        // Only the byte count is compared: a remote file of 2048 bytes against a local one of 1024
        // triggers a new download, while a same-size change opens the old copy.
        if (length == FileUtil.queryFileLength(fileName)) {
            //无更新
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FileUtil.openFile(fileName, ProjectFileListActivity.this);
                }
            });
        } else {
            //有更新
            isShowProgress(true);
            getFileFromServer(filePath, fileName);
        }
    }

    @Override
    public void onDestroy() {
        // Passing true lets running tasks be interrupted as well as removing queued ones.
        BackgroundExecutor.cancelAll("ProjectFileListActivity_getFileFromServer", true);
        BackgroundExecutor.cancelAll("ProjectFileListActivity_getFileLength", true);
        BackgroundExecutor.cancelAll("ProjectFileListActivity_loadData", true);
        super.onDestroy();
    }

    @Click
    void back() {
        finish();
    }
}
