/*
 * Shows a paged list of one household's documents in one category, lets the user delete entries or
 * open the picture upload screen, and opens a tapped document. loadData runs in the background
 * with the token, PeopleID, classID and page settings, then hands the reply to parseMessages on
 * the UI thread, which fills mList before refreshView runs. A delete tap resolves the row to its
 * model and passes it to delFromSever, whose reply reaches parseRes on the UI thread. Opening a
 * document first checks storage permission. It then either compares an existing local copy's
 * length with the server's or downloads the file behind a progress overlay before handing it to
 * FileUtil.openFile.
 */
package cn.brilelix.demolition.ui.activity.household;

import android.Manifest;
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
import cn.brilelix.demolition.ui.adapter.household.HouseFileListEditAdapter;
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
public class HouseFileListEditActivity extends XrecycleviewActivity {

    @Extra
    String PID;
    @Extra
    String title;
    @Extra
    String classID;//类别id
    /**
     * Stays 0 when the launching intent does not carry it; it is sent with the list request and
     * passed on to the upload screen.
     */
    @Extra
    int PeopleID;
    @ViewById
    TextView rightText;

    @ViewById(R.id.progress_root)
    View progressRoot;
    @ViewById
    RoundProgressBar roundProgressBar;
    @ViewById(R.id.remind_info)
    TextView remindInfo;


    /**
     * Backing list shared with the adapter; parseMessages and parseRes change it, and both run on
     * the UI thread.
     */
    List<ProjectFileModel> mList = new ArrayList<>();
    HouseFileListEditAdapter adapter;
    //申请读写文件权限

    private static final int REQUEST_CODE = 101;
    /**
     * Storage permissions checked before a document is fetched to local storage.
     */
    private String[] permiss = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private String[] permissPic = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setUpViews() {
        setBarTitle(title, Gravity.CENTER);
        // Progress starts at 0; isShowProgress later sets max to 1 as a marker that the real size
        // is not yet known.
        roundProgressBar.setProgress(0);

        rightText.setVisibility(View.VISIBLE);
        rightText.setText("上传图片");
        // The toolbar's right text opens the picture upload screen for the same household and
        // category, passing classID and PeopleID under those names.
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> map = new HashMap<>();
                map.put("classID", classID);
                map.put("PeopleID", PeopleID);

                openActivity(HouseHoldPicUploadActivity_.class, map);
            }

        });


        super.setUpViews();
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        // The adapter reports only a row position, so the model is read from mList here on the UI
        // thread. The background delete then works on that object rather than on an index that may
        // shift.
        adapter = new HouseFileListEditAdapter(this, mList, new BaseAdapter.DelActionListener() {
            @Override
            public void onDelActionListener(int pos) {
                delFromSever(mList.get(pos));
            }
        });
        return adapter;
    }

    /**
     * Runs on a background thread under its own task ID, which onDestroy does not cancel. model is
     * the row taken from the list on the UI thread when the delete was tapped, and parseRes removes
     * that row after the network round trip.
     */
    @Background(id = "HouseFileListEditActivity_delFromSever")
    void delFromSever(ProjectFileModel model) {
        Map<String, Object> deltParm = new HashMap<>();
        deltParm.put("ID", model.getFile_ID());
        deltParm.put("token", getMyPrefs().token().get());
        // The file ID plus the stored session token identify what to delete. A reply of
        // "interrupted" is dropped silently, and an empty reply goes to loadError.
        String servData = NetHelper.getByFieldMap("http://203.0.113.10:7838/API/People/DeleteDocument", mRetrofit, deltParm);
        if ("interrupted".equals(servData)) {//界面销毁，请求中断,返回
            return;
        }
        if (TextUtils.isEmpty(servData)) {
            loadError();
            return;
        }
        parseRes(servData, model);
    }

    @UiThread
    void parseRes(String servData, ProjectFileModel model) {
        try {
            JSONObject resObj = new JSONObject(servData);
            // status is read as an int, which gives 0 when it is missing, and then turned into
            // text. Any non-zero value counts as success, while 0 shows the server's desc message.
            String status = resObj.optInt("status") + "";
            if (!"0".equals(status)) {
                showToastInUI("删除成功！");
                // This removes the tapped row itself, wherever it is now; after a reload it is no
                // longer in the list and nothing is dropped.
                mList.remove(model);
                adapter.notifyDataSetChanged();
            } else {
                showToastInUI(resObj.optString("desc"));
            }
        } catch (JSONException e) {
            // An unparsable reply leaves the list untouched.
            showToastInUI("删除失败！");
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }

    @Override
    @Background(id = "HouseFileListEditActivity_loadData")
    protected void loadData() {
        // The query carries the token, household, category and mPageManager's page index and size,
        // so the same method serves the first load and later pages.
        Map<String, Object> mPrames = new HashMap<>();
        mPrames.put("token", getMyPrefs().token().get());
        mPrames.put("PeopleID", PeopleID);
        mPrames.put("classID", classID);
        mPrames.put("page", mPageManager.getPageIndex());
        mPrames.put("pagesize", mPageManager.getPageSize());
        String jsonData = NetHelper.getByFieldMap("http://203.0.113.10:7838/API/People/DocumentList", getRetrofit(), mPrames);
        if ("interrupted".equals(jsonData)) {//界面销毁，请求中断,返回
            return;
        }
        if (TextUtils.isEmpty(jsonData)) {
            loadError();
            return;
        }
        // parseMessages and refreshView are both queued onto the UI thread, parse first, so the
        // list is filled before the view redraws.
        parseMessages(jsonData);
        refreshView();
    }

    @UiThread
    void parseMessages(String servData) {
        // Items are gathered in tempList, so a failed parse adds nothing. The page-0 clear below
        // still runs, so a failed first-page load empties the list.
        List<ProjectFileModel> tempList = new ArrayList<>();
        try {
            JSONObject resObj = new JSONObject(servData);
            String status = resObj.optInt("status") + "";
            if (!"0".equals(status)) {
                JSONObject data = resObj.optJSONObject("data");
                // pageCount is updated only when present; otherwise the previous count stays.
                if (data.has("pageCount")) {
                    mPageManager.setPageCount(data.optInt("pageCount"));
                }
                String inf = data.optString("data");
                if (StringUtil.isNotNull(inf)) {
                    // The inner "data" field is a JSON string holding the array, which Gson turns
                    // into model objects. A missing field or a JSON null is skipped here, since
                    // Gson would give a null list for it.
                    List<ProjectFileModel> jsonArray = new Gson().fromJson(inf, new TypeToken<List<ProjectFileModel>>() {
                    }.getType());
                    tempList.addAll(jsonArray);
                }
            } else {
                showToastInUI(resObj.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }

        // Page index 0 means a fresh load and replaces the list, while any other page appends.
        // Example: page 0 with 10 items, then page 1 with 10, gives 20 rows.
        if (mPageManager.getPageIndex() == 0) {
            mList.clear();
        }
        mList.addAll(tempList);
    }


    @Override
    public void onAdapterItemClickListen(Object model) {
        // Without storage permission the prompt is raised and the tap is dropped, so the user must
        // tap again once permission is granted.
        if (!PermissionUtil.hasPermission(this, permiss)) {
            PermissionUtil.verifyPermission(this, permiss, REQUEST_CODE);
            Loger.d("ProjectFileList无权限");
            return;
        }
        super.onAdapterItemClickListen(model);
        String fileUrl = ((ProjectFileModel) model).getFile_Url();
        if (!StringUtil.isNotNull(fileUrl)) {
            showToastInUI("文件地址存在问题");
            return;
        }
        // Relative paths from the server are prefixed with the server's base address.
        if (!fileUrl.startsWith("http")) {
            fileUrl = "http://203.0.113.10:7838/" + fileUrl;
        }
        // The local name is the last path segment with every hyphen removed. For example, a URL
        // ending in "/docs/plan-2-a.pdf" gives "plan2a.pdf", so two URLs differing only in hyphens
        // or directories share one local file.
        String fileName = fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
        fileName = fileName.replace("-", "");
        // An existing local copy is checked against the server's size in getFileLength before
        // reuse; otherwise the download starts straight away with the overlay shown.
        if (FileUtil.queryFile(fileName)) {
            getFileLength(fileUrl, fileName);
        } else {
            isShowProgress(true);
            getFileFromServer(fileUrl, fileName);
        }

    }

    @UiThread
    void isShowProgress(boolean show) {
        progressRoot.setVisibility(show ? View.VISIBLE : View.GONE);
        // Max 1 is a marker read by the download listener, which replaces it with the real content
        // length once that is known.
        roundProgressBar.setMax(1);
        remindInfo.setText("下载中");
    }

    @Background(id = "HouseFileListEditActivity_getFileFromServer")
    void getFileFromServer(String url, String fileName) {
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        //这里进行了拦截器的创建
        Interceptor interceptor =
                new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        //这里获得了请求的结果，保存在originalResponse
                        Response originalResponse = chain.proceed(chain.request());
                        //这里返回自定义的响应体，将拦截器中的传递接口传递进去
                        DownloadResponseBody body = new DownloadResponseBody(originalResponse.body());
                        body.setSourceReadLister(
                                new DownloadResponseBody.SourceReadLister() {
                                    @Override
                                    public void onSourceReadLister(long readLength, long allLength) {
                                        // An allLength of -1 means the response gave no length, so
                                        // max stays 1 while progress tracks bytes read. Example:
                                        // an allLength of 2048 sets max to 2048, and a later
                                        // readLength of 512 shows a quarter.
                                        if (roundProgressBar.getMax() == 1 && allLength != -1) {//防止多次setMax
                                            roundProgressBar.setMax((int) allLength);
                                        }
                                        roundProgressBar.setProgress((int) readLength);//更新进度条
                                    }
                                });
                        // Wrapping the body in DownloadResponseBody lets each read from the stream
                        // report progress while the file is being saved.
                        return originalResponse.newBuilder().body(body).build();
                    }
                };
        //这里进行了拦截器的添加
        builder.addInterceptor(interceptor);
        RetrofitUtil retrofitUtil = new RetrofitUtil();

        // The client carrying the progress interceptor goes into a fresh Retrofit instance, so
        // only this download reports progress.
        InputStream inputStream = NetHelper.getFileStream(url, retrofitUtil.setBuilder(builder).setRetrofit());//builder传给retrofit
        if ("interrupted".equals(inputStream)) {
            isShowProgress(false);
            return;
        }
        if (inputStream == null) {
            isShowProgress(false);
            showToastInUI("获取数据错误");
            return;
        }
        // Saving reads the whole stream, and this is where the progress listener fires repeatedly.
        boolean isSave = FileUtil.saveFileToSdcard(inputStream, fileName);
        parseFileData(isSave, fileName);
    }

    @UiThread
    void parseFileData(boolean isSave, String fileName) {
        // The progress overlay is hidden whether or not the save succeeds.
        progressRoot.setVisibility(View.GONE);
        if (isSave) {
            FileUtil.openFile(fileName, HouseFileListEditActivity.this);
        }
    }

    @Background(id = "HouseFileListEditActivity_getFileLength")
    void getFileLength(String fileUrl, String fileName) {
        RetrofitUtil retrofitUtil = new RetrofitUtil();
        // A length of 0 is taken as a failed request.
        long fileLength = NetHelper.getFileLength(fileUrl, retrofitUtil.setRetrofit());
        if (fileLength == 0) {
            showToastInUI("获取数据错误");
            return;
        }
        // A local file whose length equals the server's is reused and opened on the UI thread; any
        // other length triggers a fresh download.
        if (fileLength == FileUtil.queryFileLength(fileName)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FileUtil.openFile(fileName, HouseFileListEditActivity.this);
                }
            });
        } else {
            isShowProgress(true);
            getFileFromServer(fileUrl, fileName);
        }
    }

    @Override
    public void onDestroy() {
        // Cancels running and queued tasks with these IDs, interrupting them, before the activity
        // is torn down.
        BackgroundExecutor.cancelAll("HouseFileListEditActivity_getFileFromServer", true);
        BackgroundExecutor.cancelAll("HouseFileListEditActivity_getFileLength", true);
        BackgroundExecutor.cancelAll("HouseFileListEditActivity_loadData", true);
        super.onDestroy();
    }

    @Click
    void back() {
        finish();
    }
}
