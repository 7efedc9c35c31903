/*
 * Shows a project's file categories in a two-column grid and opens the file list of the tapped
 * category. Each resume calls loadData in the background, which requests the dictionary entries
 * for classID, using 23 when the argument is 0. parseMessages then replaces the contents of the
 * shared mList on the UI thread and refreshes the adapter created in setViews. Taps arrive at
 * onAdapterItemClickListen, which starts the list activity with the category and the projectID.
 */
package cn.brilelix.demolition.ui.fragment.project;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import cn.brilelix.demolition.R;
import cn.brilelix.demolition.data.model.project.ProjectFileTypeModel;
import cn.brilelix.demolition.net.util.NetHelper;
import cn.brilelix.demolition.ui.activity.base.BaseActivity;
import cn.brilelix.demolition.ui.activity.project.ProjectFileListActivity_;
import cn.brilelix.demolition.ui.adapter.base.BaseAdapter;
import cn.brilelix.demolition.ui.adapter.project.ProjectFileTypeAdapter;
import cn.brilelix.demolition.ui.fragment.base.BaseFragment;
import cn.brilelix.demolition.util.Loger;
import cn.brilelix.demolition.util.StringUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.recycleview_layout)
public class ProjectFileFragment extends BaseFragment implements BaseAdapter.AdapterItemClickListen {

    public static final String TAG = ProjectFragment.class.getName();
    //recyclerView自己的adapter
    ProjectFileTypeAdapter adapter;
    /**
     * Given to the adapter once in setViews. Afterwards only its contents change, so the adapter
     * keeps reading the same list object.
     */
    List<ProjectFileTypeModel> mList = new ArrayList<>();
    @ViewById
    RecyclerView recyclerview;
    /**
     * 0, the default when the argument is absent, makes loadData request class 23 instead.
     */
    @FragmentArg
    int classID;
    /**
     * Passed on to the file list activity as "PID".
     */
    @FragmentArg
    int projectID;
    @ViewById
    View topLine;

    /**
     * Runs once views are bound. It hides topLine and sets up a vertical two-column grid backed by
     * mList, with this fragment as the item click listener.
     */
    @AfterViews
    void setViews() {
        topLine.setVisibility(View.GONE);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false);
        recyclerview.setLayoutManager(layoutManager);
        adapter = new ProjectFileTypeAdapter(getActivity(), mList);
        adapter.setAdapterItemClickListen(this);
        recyclerview.setAdapter(adapter);

    }

    /**
     * Background load whose id onDestroy cancels. The token key here is lower-case "token". An
     * "interrupted" result is dropped, and an empty result shows the load error.
     */
    @Background(id = "ProjectFileFragment_loadData")
    protected void loadData() {
        Map<String, Object> map = new HashMap<>();
        map.put("token", ((BaseActivity) getActivity()).getMyPrefs().token().get());
        if(classID==0){
            map.put("classID", 23);
        }else {
            map.put("classID", classID);
        }
        String servData = NetHelper.getByFieldMap("http://203.0.113.10:7838/API/Dictionary/Index", ((BaseActivity) getActivity()).getRetrofit(), map);
        if ("interrupted".equals(servData)) {
            return;
        } else if (TextUtils.isEmpty(servData)) {
            loadError();
        } else {
            parseMessages(servData);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    /**
     * A non-zero status parses "data" as a list of categories. Status 0 shows the server's "desc"
     * text as a toast, and a JSON error is logged and shows the load error. In every case mList is
     * replaced with whatever was parsed, so a failed load empties the grid.
     */
    @UiThread
    void parseMessages(String s) {

        List<ProjectFileTypeModel> listData = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(s);

            String code = "" + jsonObject.optInt("status");

            if (!"0".equals(code)) {
                String data = jsonObject.optString("data");
                Gson gson = new Gson();
                if (StringUtil.isNotNull(data)) {
                    listData.addAll(gson.fromJson(data, new TypeToken<List<ProjectFileTypeModel>>() {
                    }.getType()));
                }
            } else {
                showToastInUI(getActivity(), jsonObject.optString("desc"));
            }

        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
            loadError();
        }
        mList.clear();
        mList.addAll(listData);
        adapter.notifyDataSetChanged();
    }
    /**
     * Cancels the running load, interrupting it, before the fragment is torn down.
     */
    @Override
    public void onDestroy() {
        BackgroundExecutor.cancelAll("ProjectFileFragment_loadData", true);
        super.onDestroy();
    }

    /**
     * The adapter must pass a ProjectFileTypeModel here, or the cast throws.
     */
    @Override
    public void onAdapterItemClickListen(Object o) {
      openFileList((ProjectFileTypeModel) o);

    }

    /**
     * 查看详情
     */
    private void openFileList(final ProjectFileTypeModel fileTypeModel) {
        // Extras for the list activity: the category name as the title, the project id, a fixed
        // "PROJECT" type, and the category id converted to a String.
        Map<String, Object> map = new HashMap<>();
        map.put("title",fileTypeModel.getSD_Name());
        map.put("PID",projectID);
        map.put("TYPE","PROJECT");
        map.put("classID",String.valueOf(fileTypeModel.getSD_ID()));
        openActivity(ProjectFileListActivity_.class, getActivity(), map);
    }

    /**
     * Lets outside callers trigger the same background reload that onResume performs.
     */
    public void reloadData() {
        loadData();
    }
}
