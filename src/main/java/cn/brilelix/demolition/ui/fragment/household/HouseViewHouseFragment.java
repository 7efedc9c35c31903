/*
 * Loads one household's house details and lists them through HouseInfoAdapter, in the recycler
 * view provided by BaseRecycleFragment. loadData sends the stored token and peopleID on a
 * background thread, ignores empty or "interrupted" responses and passes the rest to parseMessages
 * on the UI thread. parseMessages picks the adapter's country layout from whether PI_LandClass
 * contains "国有". It turns the ZS_PeopleHouseInfo string into a key/value map and a list of at most
 * 16 entries. It then pushes the flag and the map to the adapter and calls refreshView.
 */
package cn.brilelix.demolition.ui.fragment.household;

import android.text.TextUtils;

import cn.brilelix.demolition.R;
import cn.brilelix.demolition.data.model.household.SimpleStr2;
import cn.brilelix.demolition.net.util.NetHelper;
import cn.brilelix.demolition.ui.activity.base.BaseActivity;
import cn.brilelix.demolition.ui.adapter.base.BaseAdapter;
import cn.brilelix.demolition.ui.adapter.household.HouseInfoAdapter;
import cn.brilelix.demolition.ui.fragment.base.BaseRecycleFragment;
import cn.brilelix.demolition.util.Loger;
import cn.brilelix.demolition.util.StringUtil;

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
 * 房屋详细
 */
@EFragment(R.layout.layout_line_xrecycleview)
public class HouseViewHouseFragment extends BaseRecycleFragment {
    public final static String TAG = FamilyFragment.class.getName();


    @FragmentArg
    int ID;

    /**
     * Key/value form of the last house string, passed to the adapter with setMap; it keeps its old
     * value when a response has no usable house string.
     */
    Map<String, String> map = new HashMap<>();

    @AfterViews
    void setViews() {

    }

    HouseInfoAdapter adapter;

    List<SimpleStr2> mList = new ArrayList<>();
    /**
     * Set on every response with a non-zero status and applied to the adapter at the end of
     * parseMessages.
     */
    private boolean showCountryLayout = false;

    /**
     * Builds the adapter over mList with the current flag and keeps it in adapter so parseMessages
     * can update it later.
     */
    protected BaseAdapter setBaAdapter() {
        adapter = new HouseInfoAdapter(getActivity(), mList);
        adapter.setShowCountryLaout(showCountryLayout);
        return adapter;
    }

    @Background(id = "HouseViewInfoFragment_loadData")
    protected void loadData() {
        Map<String, Object> map = new HashMap<>();
        map.put("token", ((BaseActivity) getActivity()).getMyPrefs().token().get());
        map.put("peopleID", ID);
        String result = NetHelper.getByFieldMap("http://203.0.113.10:7838/API/People/houseDetail", ((BaseActivity) getActivity()).getRetrofit(), map);

        // An "interrupted" result ends the load without touching the list.
        if ("interrupted".equals(result)) {
            return;
        }

        // An empty result also returns without calling loadError, so the list keeps its previous
        // content.
        if (TextUtils.isEmpty(result)) {
            return;
        } else {
            parseMessages(result);
        }
    }

    @UiThread
    void parseMessages(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // A missing "status" reads as 0 through optInt and shows the desc toast, like an
            // explicit 0.
            if (!"0".equals("" + jsonObject.optInt("status"))) {

                JSONObject data = jsonObject.optJSONObject("data");
                String houseStr = data.optString("ZS_PeopleHouseInfo");
                // The flag is true only when PI_LandClass exists and contains "国有"; when the key
                // is absent it is false.
                if (data.has("PI_LandClass")) {
                    if (data.getString("PI_LandClass").contains("国有")) {
                        showCountryLayout = true;
                    } else {
                        showCountryLayout = false;
                    }
                } else {
                    showCountryLayout = false;
                }


                // Skips an empty string and the literal text "null"; in both cases map and mList
                // keep their previous contents.
                if (StringUtil.isNotEmpty(houseStr) && !houseStr.equals("null")) {
                    map = null;
                    mList.clear();
                    map = StringUtil.strToMap(houseStr);

                    List<SimpleStr2> list = new ArrayList<>();
                    list.addAll(StringUtil.strToList(houseStr));
                    // Caps the rows at 16: for a string giving 20 entries, only indices 0 to 15
                    // are shown.
                    if (list.size() > 16) {
                        mList.addAll(list.subList(0, 16));
                    } else {
                        mList.addAll(list);
                    }
                }
            } else {
                showToastInUI(getActivity(), jsonObject.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
        // Runs even after status 0 or a parse error, so the adapter gets the latest flag and
        // whatever map is current.
        adapter.setShowCountryLaout(showCountryLayout);
        adapter.setMap(map);
        refreshView();
    }


    @Override
    public void onDestroy() {
        // The id matches the one on loadData, so pending or running loads are cancelled, with
        // interruption, before the fragment goes.
        BackgroundExecutor.cancelAll("HouseViewInfoFragment_loadData", true);
        super.onDestroy();
    }

    /**
     * Public hook letting a host repeat the house-detail request.
     */
    public void reloadData() {
        loadData();
    }
}
