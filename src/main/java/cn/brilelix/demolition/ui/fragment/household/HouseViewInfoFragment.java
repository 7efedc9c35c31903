/*
 * Shows the detail of one record, chosen by the ID argument, as a recycler list. loadData runs off
 * the UI thread and sends the stored token and the ID. It hands the reply text to parseMessages,
 * which runs on the UI thread. parseMessages turns the reply's "data" field into a string map for
 * the adapter, fills mList with placeholder rows and calls refreshView. onDestroy cancels any
 * pending load by its task id, so no result arrives after the fragment is gone.
 */
package cn.brilelix.demolition.ui.fragment.household;

import android.text.TextUtils;

import cn.brilelix.demolition.R;
import cn.brilelix.demolition.data.model.household.SimpleStr2;
import cn.brilelix.demolition.net.util.NetHelper;
import cn.brilelix.demolition.ui.activity.base.BaseActivity;
import cn.brilelix.demolition.ui.adapter.base.BaseAdapter;
import cn.brilelix.demolition.ui.adapter.household.InforAdapter;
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

@EFragment(R.layout.layout_line_xrecycleview)
public class HouseViewInfoFragment extends BaseRecycleFragment {
    public final static String TAG = FamilyFragment.class.getName();
    /**
     * Set from the "ID" argument before the base onCreate runs. It stays 0 when the argument is
     * absent.
     */
    @FragmentArg int ID;

    /**
     * Replaced on each successful parse and handed to the adapter, which takes the row values from
     * it. mList only sets how many rows appear.
     */
    Map<String, String> map = new HashMap<>();
    List<SimpleStr2> mList = new ArrayList<>();
    InforAdapter adapter;

    @AfterViews
    void setViews() {
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        adapter = new InforAdapter(getActivity(), mList);
        return adapter;
    }


    /**
     * This id must match the one passed to cancelAll in onDestroy.
     */
    @Background(id = "HouseViewInfoFragment_loadData")
    @Override
    protected void loadData() {
        Map<String, Object> params = new HashMap<>();
        params.put("token", ((BaseActivity) getActivity()).getMyPrefs().token().get());
        params.put("ID", ID);
        String servData = NetHelper.getByFieldMap("http://203.0.113.10:7838/API/People/Detail", ((BaseActivity) getActivity()).getRetrofit(),
                params);
        // A reply of "interrupted" ends the load quietly: nothing is shown and no error state is
        // set.
        if ("interrupted".equals(servData)) {
            return;
        }
        if (TextUtils.isEmpty(servData)) {
            loadError();
            return;
        }
        parseMessages(servData);
    }

    @Override
    public void onDestroy() {
        BackgroundExecutor.cancelAll("HouseViewInfoFragment_loadData", true);
        super.onDestroy();
    }

    /**
     * Sends the same request again with the unchanged ID, so the reply replaces the current rows.
     */
    public void reloadData() {
        loadData();
    }

    @UiThread
    void parseMessages(String servData) {
        try {
            JSONObject jsonObject = new JSONObject(servData);
            // optInt gives 0 when status is missing or not a number, so such a reply also takes
            // the error branch and shows "desc". Every other status counts as success.
            if (!"0".equals(jsonObject.optInt("status") + "")) {
                String data = jsonObject.optString("data");
                if (data != null) {
                    map = null;
                    mList.clear();
                    map = StringUtil.strToMap(data);
                    List<SimpleStr2> list = new ArrayList<>();
                    // Adds seventeen empty SimpleStr2 rows. The row count comes from this loop,
                    // not from the size of the map.
                    for (int i = 0; i < 17; i++) {
                        SimpleStr2 simpleStr2 = new SimpleStr2();
                        list.add(simpleStr2);
                    }
                    mList.addAll(list);
                }
            } else
                showToastInUI(getActivity(), jsonObject.optString("desc"));
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
        // Reached on every path, even after a parse failure. The adapter gets the new map or keeps
        // the earlier one, and the view is refreshed either way.
        adapter.setMap(map);
        refreshView();
    }
}
