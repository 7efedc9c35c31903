/*
 * Shows project file categories in a two-column grid and opens a file list for the tapped
 * category. Every onResume calls loadData, which on a background thread requests dictionary
 * entries for classID 36 with the stored token. A non-empty response goes to parseMessages on the
 * UI thread, which reads the JSON data array into ProjectFileTypeModel items with Gson and
 * replaces the contents of mList, the list given to the adapter. Tapping an item passes its name,
 * its SD_ID and this fragment's ID to ProjectFileListActivity_. onDestroy cancels pending loads by
 * their task id.
 */
package cn.brilelix.demolition.ui.fragment.household;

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
import cn.brilelix.demolition.ui.fragment.project.ProjectFragment;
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

/**
 * 项目档案
 */
@EFragment(R.layout.recycleview_layout)
public class HouseViewFileFragment extends BaseFragment implements BaseAdapter.AdapterItemClickListen {
    public final static String TAG = ProjectFragment.class.getName();

    @ViewById
    RecyclerView recyclerview;
    @ViewById
    View topLine;

    @FragmentArg
    int ID;

    @AfterViews
    void setViews() {
        // Hides the top divider from the shared layout.
        topLine.setVisibility(View.GONE);
        // Two columns, vertical scrolling, not reversed.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(),2, GridLayoutManager.VERTICAL, false);
        recyclerview.setLayoutManager(layoutManager);
        // The adapter gets mList; parseMessages later edits that list in place and calls
        // notifyDataSetChanged on this adapter.
        adapter = new ProjectFileTypeAdapter(getActivity(), mList);
        adapter.setAdapterItemClickListen(this);
        recyclerview.setAdapter(adapter);
    }


    /**
     * Items for the grid; changed only in parseMessages.
     */
    List<ProjectFileTypeModel> mList = new ArrayList<>();
    ProjectFileTypeAdapter adapter;


    @Background(id = "HouseViewFileFragment_loadData")
    protected void loadData() {
        Map<String, Object> map = new HashMap<>();
        // The host activity must be a BaseActivity, or this cast throws ClassCastException.
        map.put("token", ((BaseActivity) getActivity()).getMyPrefs().token().get());
        map.put("classID", 36);
        String result = NetHelper.getByFieldMap("http://203.0.113.10:7838/API/Dictionary/Index", ((BaseActivity) getActivity()).getRetrofit(), map);

        // An "interrupted" result stops the load with neither an error nor a list update.
        if ("interrupted".equals(result)) {
            return;
        }

        // Null or empty text goes to loadError; any other text is handed to parseMessages.
        if (TextUtils.isEmpty(result)) {
            loadError();
        } else {
            parseMessages(result);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Loading on every resume refreshes the grid each time the fragment comes back to the
        // front.
        loadData();
    }

    @UiThread
    void parseMessages(String result) {
        List<ProjectFileTypeModel> available = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            // optInt gives 0 when "status" is missing, so a missing status takes the toast branch
            // like an explicit 0; any other number is read as success.
            if (!"0".equals("" + jsonObject.optInt("status"))) {

                String data = jsonObject.optString("data");

                // An empty data string leaves available empty, so the grid is cleared below.
                if (StringUtil.isNotEmpty(data)) {

                    available.addAll(new Gson().fromJson(data, new TypeToken<List<ProjectFileTypeModel>>() {
                    }.getType()));
                }
            } else {
                showToastInUI(getActivity(), jsonObject.optString("desc"));
            }
        } catch (JSONException e) {
            // A parse error is only logged; the code below still runs and empties the grid.
            Loger.e("json parse error-->>" + e.getMessage());
        }
        // The list is replaced in place so the adapter sees the new items; after status 0 or a
        // parse error it ends up empty.
        mList.clear();
        mList.addAll(available);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        // Cancels queued or running loads with this task id, interrupting a running one, before
        // the fragment is torn down.
        BackgroundExecutor.cancelAll("HouseViewFileFragment_loadData", true);
        super.onDestroy();
    }


    @Override
    public void onAdapterItemClickListen(Object data) {
        // Assumes the adapter reports ProjectFileTypeModel items; any other type throws
        // ClassCastException.
        ProjectFileTypeModel model = (ProjectFileTypeModel) data;
        Map<String, Object> param = new HashMap<>();
        param.put("title", model.getSD_Name());
        param.put("PeopleID", ID);
        // classID is sent as text while PeopleID stays an int.
        param.put("classID", String.valueOf(model.getSD_ID()));
        openActivity(ProjectFileListActivity_.class, getActivity(), param);
    }

    /**
     * Public entry point so a host can trigger the same load as onResume.
     */
    public void reloadData() {
        loadData();
    }
}
