/*
 * Lists the document types that a household's files can be filed under, in a two-column grid, and
 * opens HouseFileListEditActivity_ for the chosen type. setViews runs after view injection, builds
 * the grid and its adapter, and starts loadData, which fetches the types in the background using
 * the stored token. parseMessages decodes the response on the main thread and replaces all of
 * mList, the list the adapter shows. Tapping a cell passes the type's name and id, plus the
 * household ID, to the next screen.
 */
package cn.brilelix.demolition.ui.fragment.household;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import cn.brilelix.demolition.R;
import cn.brilelix.demolition.data.model.project.ProjectFileTypeModel;
import cn.brilelix.demolition.net.util.NetHelper;
import cn.brilelix.demolition.ui.activity.base.BaseActivity;
import cn.brilelix.demolition.ui.activity.household.HouseFileListEditActivity_;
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
public class FileInfoFragment extends BaseFragment implements BaseAdapter.AdapterItemClickListen {

    public static final String TAG = "cn.brilelix.demolition.ui.fragment.household.FileInfoFragment";
    /**
     * Set in onCreate; setViews uses it to build the adapter, and loadData casts it to
     * BaseActivity.
     */
    private Activity acivity;
    ProjectFileTypeAdapter adapter;
    @FragmentArg
    int ID;
    @FragmentArg
    int name;
    @ViewById
    View topLine;
    @ViewById
    RecyclerView recyclerview;

    List<ProjectFileTypeModel> mList = new ArrayList<>();

    @AfterViews
    void setViews() {

        // Two spans per row, laid out vertically and not reversed.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2, LinearLayoutManager.VERTICAL, false);
        recyclerview.setLayoutManager(layoutManager);
        adapter = new ProjectFileTypeAdapter(acivity, mList);
        adapter.setAdapterItemClickListen(this);
        recyclerview.setAdapter(adapter);


        topLine.setVisibility(View.VISIBLE);

        // Called last so that recyclerview and adapter already exist when parseMessages calls
        // adapter.notifyDataSetChanged.
        loadData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        acivity = getActivity();
    }


    /**
     * This id lets onDestroy stop a pending request through cancelAll.
     */
    @Background(id = "FileInfoFragment_loadData")
    protected void loadData() {


        Map<String, Object> params = new HashMap<>();
        params.put("token", ((BaseActivity) acivity).getMyPrefs().token().get());


        String dataResult = NetHelper.getByFieldMap("http://203.0.113.10:7838/API/Dictionary/AddDocumentType", ((BaseActivity) acivity).getRetrofit(), params);

        // An "interrupted" result returns without any feedback, while an empty result goes to
        // loadError.
        if ("interrupted".equals(dataResult)) {
            return;
        } else if (TextUtils.isEmpty(dataResult)) {
            loadError();
        } else {
            parseMessages(dataResult);
        }

    }

    @UiThread
    void parseMessages(String servData) {
        List<ProjectFileTypeModel> tempList = new ArrayList<ProjectFileTypeModel>();
        try {
            JSONObject json = new JSONObject(servData);
            // A missing status is read as 0 and shows the desc toast. Unlike the family list, the
            // items are read directly from the top-level data field and no page count is kept.
            String status = json.optInt("status") + "";

            if (!"0".equals(status)) {
                String dataStr = json.optString("data");
                if (StringUtil.isNotNull(dataStr)) {
                    Gson gson = new Gson();
                    java.lang.reflect.Type type = new TypeToken<List<ProjectFileTypeModel>>() {
                    }.getType();
                    List<ProjectFileTypeModel> fileTypes = gson.fromJson(dataStr, type);
                    tempList.addAll(fileTypes);
                }
            } else {
                showToastInUI((BaseActivity) acivity, json.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }

        // There is no paging here: each response replaces the whole list, and an error or parse
        // failure leaves it empty.
        mList.clear();
        mList.addAll(tempList);
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onDestroy() {
        BackgroundExecutor.cancelAll("FileInfoFragment_loadData", true);
        super.onDestroy();
    }

    @Override
    public void onAdapterItemClickListen(Object o) {
        ProjectFileTypeModel model = (ProjectFileTypeModel) o;
        Map<String, Object> params = new HashMap<>();
        params.put("title", model.getSD_Name());
        params.put("PeopleID", ID);
        // The type id is sent as a string, while PeopleID stays an int.
        params.put("classID", String.valueOf(model.getSD_ID()));
        openActivity(HouseFileListEditActivity_.class, (BaseActivity) acivity, params);

    }
    public void reloadData() {
        // Starts a new request whose result replaces the current list.
        loadData();
    }
}
