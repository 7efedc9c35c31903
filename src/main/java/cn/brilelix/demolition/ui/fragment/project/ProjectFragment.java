/*
 * Shows a searchable, paged list of projects and opens a project's detail screen when a row is
 * tapped. setUpViews wires the search box so that the keywords field follows its text and the
 * search key triggers a reload. loadData runs off the main thread and sends the token, keywords,
 * page index and page size to the project list endpoint. It hands the reply to parseMessages and
 * refreshView, which both run on the main thread. parseMessages updates the page count and fills
 * mList, the same list the adapter was built with. onDestroy cancels any load still running under
 * the task id.
 */
package cn.brilelix.demolition.ui.fragment.project;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.brilelix.demolition.R;
import cn.brilelix.demolition.data.model.project.ProjectModel;
import cn.brilelix.demolition.net.util.NetHelper;
import cn.brilelix.demolition.ui.activity.base.BaseActivity;
import cn.brilelix.demolition.ui.activity.project.ProjectDetailActivity_;
import cn.brilelix.demolition.ui.adapter.base.BaseAdapter;
import cn.brilelix.demolition.ui.adapter.project.ProjectAdapter;
import cn.brilelix.demolition.ui.fragment.base.BaseRecycleFragment;
import cn.brilelix.demolition.util.Loger;
import cn.brilelix.demolition.util.StringUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 项目列表
 */
@EFragment(R.layout.fragment_search_xrecycleview)
public class ProjectFragment extends BaseRecycleFragment {

    public static final String TAG = ProjectFragment.class.getName();

    /**
     * Search box; bound once the view is created and cleared again in onDestroyView, so it is
     * usable only between those two points.
     */
    @ViewById
    EditText edit;

    @Override
    protected void setUpViews() {
        super.setUpViews();
        edit.setHint("请输入项目名称");
        //内部搜索框关键字监听 按搜索键开始搜索
        edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Only the search key is handled; any other action returns false so the editor's
                // default handling goes on. A blank entry such as "  " trims to empty, shows a
                // toast, hides the keyboard and returns true to consume the key, leaving the list
                // as it is.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keywords = edit.getText().toString().trim();
                    if (StringUtil.isNotEmpty(keywords)) {
                        // After starting the reload this returns false, so the editor still
                        // applies its default handling to the key.
                        reload();
                        return false;
                    } else {
                        Toast.makeText(getActivity(), "请输入搜索关键字", Toast.LENGTH_SHORT).show();
                        ((BaseActivity) getActivity()).hidSoftInput(edit);
                        return true;
                    }
                }
                return false;
            }
        });
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps keywords in step with every edit, untrimmed, so a later reload or next
                // page uses what is typed even without pressing search; clearing the box sends an
                // empty keyword on the next load.
                keywords = editable.toString();
            }
        });
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        // The adapter holds mList itself, so parseMessages changes the rows by mutating this list
        // in place rather than replacing it.
        return new ProjectAdapter(getActivity(), mList);
    }


    /**
     * Rows shown by the adapter; written only on the main thread in parseMessages.
     */
    List<ProjectModel> mList = new ArrayList<>();
    /**
     * Search term sent with each load; starts empty.
     */
    private String keywords = "";

    /**
     * Runs on a background thread under this id, which onDestroy cancels; the network call blocks
     * that thread.
     */
    @Background(id = "ProjectFragment_loadData")
    @Override
    protected void loadData() {
        Map<String, Object> mMap = new HashMap<>();
        // The host activity must be a BaseActivity, because it supplies the token and the Retrofit
        // instance.
        mMap.put("token", ((BaseActivity) getActivity()).getMyPrefs().token().get());
        mMap.put("keywords", keywords);
        mMap.put("page", mPageManager.getPageIndex());
        mMap.put("pagesize", mPageManager.getPageSize());
        String result = NetHelper.getByFieldMap("http://203.0.113.1:7838/API/Project/List", ((BaseActivity) getActivity()).getRetrofit(), mMap);
        // A result of "interrupted" ends the load silently, with no error view and no refresh.
        if ("interrupted".equals(result)) {
            return;
        }
        // An empty reply counts as a failed load.
        if (TextUtils.isEmpty(result)) {
            loadError();
            return;
        } else {
            // Both calls are posted to the main thread in this order, so the list is updated
            // before refreshView redraws it.
            parseMessages(result);
            refreshView();
        }
    }


    @UiThread
    void parseMessages(String servData) {
        List<ProjectModel> projects = new ArrayList<>();
        try {
            JSONObject dataObj = new JSONObject(servData);
            // A non-zero status means success: status 1 gives "1" and the data is read. Status 0,
            // or a missing status that optInt reads as 0, shows the server's desc as a toast
            // instead.
            if (!"0".equals("" + dataObj.optInt("status"))) {
                JSONObject obj = dataObj.getJSONObject("data");
                // pageCount is updated only when present, so a reply without it keeps the previous
                // count.
                if (obj.has("pageCount")) {
                    mPageManager.setPageCount(obj.optInt("pageCount"));
                }
                String data = obj.optString("data");
                if (StringUtil.isNotNull(data)) {
                    // A missing data, a literal "null" or an empty array adds nothing. Malformed
                    // JSON here throws a Gson exception, which the JSONException catch does not
                    // handle.
                    projects.addAll(new Gson().fromJson(data, new TypeToken<List<ProjectModel>>() {
                    }.getType()));
                }
            } else {
                showToastInUI(getActivity(), dataObj.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
            // loadError is queued to the main thread; the list update below still runs, with no
            // new rows.
            loadError();
        }
        // Page 0 replaces the list and later pages append to it. A failed parse on page 0 still
        // clears the list, and the error shows in its place.
        if (mPageManager.getPageIndex() == 0)
            mList.clear();
        mList.addAll(projects);
    }

    @Override
    public void onDestroy() {
        // Cancels queued or running loads with this id and interrupts a running one.
        BackgroundExecutor.cancelAll("ProjectFragment_loadData", true);
        super.onDestroy();
    }


    @Override
    public void onAdapterItemClickListen(Object model) {
        super.onAdapterItemClickListen(model);
        // Every adapter item must be a ProjectModel; its id, name, Decision and Compensate go to
        // the detail screen as extras.
        ProjectModel m = (ProjectModel) model;
        //跳转到项目详情
        Map<String, Object> params = new HashMap<>();
        params.put("projectID", m.getID());
        params.put("title", m.getPI_Name());
        params.put("Decision", m.getDecision());
        params.put("Compensate", m.getCompensate());
        openActivity(ProjectDetailActivity_.class, getActivity(), params);
    }
}
