/*
 * Shows a paged list of family members for one household, chosen by the ID argument, and opens
 * FamilyAddActivity_ to add a member or to open an existing one. loadData runs in the background,
 * sends the token, PeopleID and the page settings from mPageManager, and passes the raw response
 * to parseMessages, or to loadError when the response is empty. parseMessages decodes the members
 * on the main thread and adds them to mList, which the adapter from setBaAdapter also displays,
 * then calls refreshView.
 */
package cn.brilelix.demolition.ui.fragment.household;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.brilelix.demolition.R;
import cn.brilelix.demolition.data.model.household.FamilyMeModel;
import cn.brilelix.demolition.net.util.NetHelper;
import cn.brilelix.demolition.ui.activity.base.BaseActivity;
import cn.brilelix.demolition.ui.activity.household.FamilyAddActivity_;
import cn.brilelix.demolition.ui.adapter.base.BaseAdapter;
import cn.brilelix.demolition.ui.adapter.household.FamilyAdapter;
import cn.brilelix.demolition.ui.fragment.base.BaseRecycleFragment;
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
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.fragment_household_family)
public class FamilyFragment extends BaseRecycleFragment {

    public static final String TAG = "cn.brilelix.demolition.ui.fragment.household.FamilyFragment";
    /**
     * Set in onCreate; every network call and every navigation casts it to BaseActivity, so the
     * host activity must be one.
     */
    private Activity acivity;
    FamilyAdapter adapter;
    @FragmentArg
    int ID;
    @FragmentArg
    int name;

    List<FamilyMeModel> mList = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        acivity = getActivity();
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        // The adapter is given mList itself, so what it shows after refreshView is whatever mList
        // holds at that moment.
        adapter = new FamilyAdapter(acivity, mList);
        return adapter;
    }

    @AfterViews
    void setViews() {


    }

    @Override
    @Background(id = "ProjectFileFragment_loadData")
    protected void loadData() {


        Map<String, Object> params = new HashMap<>();
        params.put("token", ((BaseActivity) acivity).getMyPrefs().token().get());
        params.put("PeopleID", ID);
        params.put("page", mPageManager.getPageIndex());
        params.put("pagesize", mPageManager.getPageSize());
        String dataResult = NetHelper.getByFieldMap("http://203.0.113.10:7838/API/People/familyList", ((BaseActivity) acivity).getRetrofit(), params);

        // An "interrupted" result ends quietly with no error shown, while an empty or null result
        // goes to loadError.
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
        List<FamilyMeModel> tempList = new ArrayList<FamilyMeModel>();
        try {
            JSONObject json = new JSONObject(servData);
            // A missing status becomes 0 through optInt and takes the toast branch, as status 0
            // does; any other value, for example 1, is treated as success.
            String status = json.optInt("status") + "";

            if (!"0".equals(status)) {
                JSONObject dataJson = json.optJSONObject("data");
                // The page count is read from the top-level object, while the items sit under
                // data.data, as in {"status":1,"pageCount":3,"data":{"data":[...]}}.
                mPageManager.setPageCount(json.optInt("pageCount"));
                String dataStr = dataJson == null ? null : dataJson.optString("data");
                if (StringUtil.isNotNull(dataStr)) {
                    Gson gson = new Gson();
                    java.lang.reflect.Type type = new TypeToken<List<FamilyMeModel>>() {
                    }.getType();
                    List<FamilyMeModel> members = gson.fromJson(dataStr, type);
                    tempList.addAll(members);
                }
            } else {
                showToastInUI((BaseActivity) acivity, json.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }

        // Page index 0 means a fresh load, so the old rows are dropped; later pages are appended.
        // On a parse failure or an error status tempList stays empty, so page 0 ends up with no
        // rows and later pages add nothing.
        if (mPageManager.getPageIndex() == 0) {
            mList.clear();
        }
        mList.addAll(tempList);
        refreshView();
    }

    @Override
    public void onDestroy() {
        BackgroundExecutor.cancelAll("ProjectFileFragment_loadData", true);
        super.onDestroy();
    }

    @Click
    void add() {
        Map<String, Object> map = new HashMap<>();
        map.put("PeopleID", ID);
        openActivity(FamilyAddActivity_.class, (BaseActivity) acivity, map);
    }

    public void reloadData() {
        // Goes through loadData, so in the subclass this request also runs on a background task.
        loadData();
    }

    @Override
    public void onAdapterItemClickListen(Object o) {
        super.onAdapterItemClickListen(o);
        FamilyMeModel model = (FamilyMeModel) o;
        Map<String, Object> map = new HashMap<>();
        // Unlike add(), this passes the member's ID and NAME along with PeopleID.
        map.put("ID", model.getMemberID());
        map.put("PeopleID", ID);
        map.put("NAME", model.getMemberName());
        openActivity(FamilyAddActivity_.class, (BaseActivity) acivity, map);
    }

}
