/*
 * Shows the relatives of one household member in a recycler list, with the NAME extra as the
 * centred bar title. loadData runs in the background and fetches the family detail for ID with the
 * stored token. It passes a non-empty response to parseMessages on the UI thread and calls
 * loadError for an empty one. parseMessages fills mList and the adapter's map and then refreshes
 * the list.
 */
package cn.brilelix.demolition.ui.activity.household;

import android.text.TextUtils;
import android.view.Gravity;

import cn.brilelix.demolition.R;
import cn.brilelix.demolition.data.model.household.SimpleStr2;
import cn.brilelix.demolition.net.util.NetHelper;
import cn.brilelix.demolition.ui.activity.base.XrecycleviewActivity;
import cn.brilelix.demolition.ui.adapter.base.BaseAdapter;
import cn.brilelix.demolition.ui.adapter.household.FamilyMemAdapter;
import cn.brilelix.demolition.util.Loger;
import cn.brilelix.demolition.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 亲属信息
 */
@EActivity(R.layout.activity_xrecycleview)
public class HouseFamilyMemActivity extends XrecycleviewActivity {

    @Extra
    int ID;
    @Extra
    String NAME;

    FamilyMemAdapter adapter;
    /**
     * map is replaced on each parse and handed to the adapter. mList was given to the adapter in
     * setBaAdapter, so it is cleared and refilled in place and never reassigned.
     */
    Map<String, String> map = new HashMap<>();
    List<SimpleStr2> mList = new ArrayList<>();
    @AfterViews
    void setViews(){
        setBarTitle(NAME, Gravity.CENTER);
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        adapter = new FamilyMemAdapter(this, mList);
        return adapter;
    }

    /**
     * This id ties the task to the cancelAll in onDestroy.
     */
    @Background(id = "HouseViewInfoFragment_loadData")
    @Override
    protected void loadData() {
        Map<String, Object> fields = new HashMap<>();
        fields.put("token", getMyPrefs().token().get());
        fields.put("ID", ID);
        String result = NetHelper.getByFieldMap("http://203.0.113.10:7838/API/People/familyDetail", getRetrofit(), fields);
        // A result of "interrupted" is dropped, and neither loadError nor parseMessages runs.
        if ("interrupted".equals(result)) {
            return;
        }

        if (TextUtils.isEmpty(result)) {
            loadError();
        } else {
            parseMessages(result);
        }
    }

    @UiThread
    void parseMessages(String servData) {
        try {
            JSONObject json = new JSONObject(servData);
            // optInt returns 0 when status is missing or not a number, so such a response takes
            // the toast branch and shows desc.
            String status = "" + json.optInt("status");
            if ("0".equals(status)) {
                showToastInUI(json.optString("desc"));
            } else {
                String data = json.optString("data");
                if (data != null) {
                    map = null;
                    mList.clear();
                    map = StringUtil.strToMap(data);
                    List<SimpleStr2> rows = new ArrayList<>();
                    rows.addAll(StringUtil.strToList(data));
                    // show at most five entries
                    if(rows.size() > 5){
                        // For example, 8 parsed rows keep indexes 0 to 4.
                        mList.addAll(rows.subList(0,5));
                    }else{
                        mList.addAll(rows);
                    }
                }
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
        // Also runs after a JSON error; the adapter then gets whatever map holds, and the list is
        // redrawn.
        adapter.setMap(map);
        refreshView();
    }

    @Override
    public void onDestroy() {
        // Passing true also interrupts a fetch that is already running.
        BackgroundExecutor.cancelAll("HouseViewInfoFragment_loadData", true);
        super.onDestroy();
    }

    public void reloadData() {
        loadData();
    }
}
