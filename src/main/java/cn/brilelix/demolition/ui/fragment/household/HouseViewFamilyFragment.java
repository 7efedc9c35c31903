/*
 * Shows a paged, read-only list of the family members of the person given by the ID argument.
 * loadData fetches one page on a background thread, sending the token, PeopleID, page index and
 * page size. parseMessages then decodes the reply on the UI thread, replaces or extends mList, and
 * refreshes the adapter built in setBaAdapter. Tapping a member opens that member's detail
 * activity.
 */
package cn.brilelix.demolition.ui.fragment.household;

import android.text.TextUtils;

import cn.brilelix.demolition.R;
import cn.brilelix.demolition.data.model.household.FamilyMeModel;
import cn.brilelix.demolition.net.util.NetHelper;
import cn.brilelix.demolition.ui.activity.base.BaseActivity;
import cn.brilelix.demolition.ui.activity.household.HouseFamilyMemActivity_;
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
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 征收人员家庭基本信息(只做查看)
 */
@EFragment(R.layout.layout_line_xrecycleview)
public class HouseViewFamilyFragment extends BaseRecycleFragment {

    public static final String TAG = FamilyFragment.class.getName();

    /**
     * Sent as PeopleID in every page request.
     */
    @FragmentArg
    int ID;
    FamilyAdapter adapter;
    /**
     * The same list instance is handed to the adapter in setBaAdapter, so changes made here appear
     * after refreshView.
     */
    List<FamilyMeModel> mList = new ArrayList<>();

    @Override
    protected BaseAdapter setBaAdapter() {
        adapter = new FamilyAdapter(getActivity(), mList);
        return adapter;
    }

    @AfterViews
    void setViews() {
    }

    @Override
    @Background(id = "ProjectFileFragment_loadData")
    protected void loadData() {
        Map<String, Object> map = new HashMap<>();
        // Assumes the hosting activity is a BaseActivity; any other host throws a
        // ClassCastException on this line.
        map.put("token", ((BaseActivity) getActivity()).getMyPrefs().token().get());
        map.put("PeopleID", ID);
        map.put("page", mPageManager.getPageIndex());
        map.put("pagesize", mPageManager.getPageSize());

        String s = NetHelper.getByFieldMap("http://203.0.113.1:7838/API/People/familyList",
                ((BaseActivity) getActivity()).getRetrofit(), map);
        //如果线程中断，直接返回
        if ("interrupted".equals(s)) {
            return;
        }
        // An empty reply counts as a failed load, and parseMessages is not called.
        if (TextUtils.isEmpty(s)) {
            loadError();
            return;
        }
        parseMessages(s);

    }

    @UiThread
    void parseMessages(String servData) {
        List<FamilyMeModel> list = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(servData);

            // optInt gives 0 when status is missing or not a number, so such replies also take the
            // toast branch; any other status value is treated as success.
            if (!"0".equals(object.optInt("status") + "")) {
                // If "data" is absent, jsonObject is null and no members are read.
                JSONObject jsonObject = object.optJSONObject("data");
                // The page count is read from the top level even when the data object is missing.
                mPageManager.setPageCount(object.optInt("pageCount"));
                String membersJson = jsonObject == null ? null : jsonObject.optString("data");
                // A missing or null inner "data" gives "" or "null", which is skipped; a malformed
                // array makes Gson throw, not JSONException.
                if (StringUtil.isNotNull(membersJson)) {
                    Gson gson = new Gson();
                    List<FamilyMeModel> members = gson.fromJson(membersJson, new TypeToken<List<FamilyMeModel>>() {
                    }.getType());
                    list.addAll(members);
                }
            } else {
                showToastInUI(getActivity(), object.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }

        // Example: at page index 0 the list is cleared and then filled with the parsed members; at
        // index 1 they are appended after the first page. If parsing fails, list is empty, so page
        // 0 still clears what was shown.
        if (mPageManager.getPageIndex() == 0) {
            mList.clear();
        }
        mList.addAll(list);
        refreshView();

    }


    @Override
    public void onDestroy() {
        // Uses the same id as the @Background annotation on loadData, so a pending or running load
        // is cancelled and interrupted before the fragment goes away.
        BackgroundExecutor.cancelAll("ProjectFileFragment_loadData", true);
        super.onDestroy();
    }

    /**
     * Fetches again whatever page the page manager currently points to.
     */
    public void reloadData() {
        loadData();
    }

    @Override
    public void onAdapterItemClickListen(Object item) {
        super.onAdapterItemClickListen(item);
        FamilyMeModel model = (FamilyMeModel) item;
        Map<String, Object> extraData = new HashMap<>();
        // The detail activity receives the member's ID and name under the keys ID and NAME.
        extraData.put("ID", model.getMemberID());
        extraData.put("NAME", model.getMemberName());
        openActivity(HouseFamilyMemActivity_.class, getActivity(), extraData);
    }
}
