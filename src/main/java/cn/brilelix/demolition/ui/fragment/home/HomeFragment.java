/*
 * Shows the home screen as a list of up to three kinds of sections, all filled from one server
 * call. loadData runs as a background task named "loadData", sends the stored token, and passes
 * the reply to parseMessages on the UI thread. onDestroy cancels that task. parseMessages rebuilds
 * mHomeContainerList in place and ends with refreshView. The list is shared with the HomeAdapter
 * made in setBaAdapter. Sections are added in this order: top statistics, then an optional chart,
 * then households. Two click handlers open the person and household screens.
 */
package cn.brilelix.demolition.ui.fragment.home;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import cn.brilelix.demolition.R;
import cn.brilelix.demolition.data.model.home.HomeCircularChart;
import cn.brilelix.demolition.data.model.home.HomeContainer;
import cn.brilelix.demolition.data.model.home.HomeHouseHold;
import cn.brilelix.demolition.data.model.home.HomeTopSatistics;
import cn.brilelix.demolition.net.util.NetHelper;
import cn.brilelix.demolition.ui.activity.base.BaseActivity;
import cn.brilelix.demolition.ui.activity.household.HouseholdActivity_;
import cn.brilelix.demolition.ui.activity.person.PersonActivity_;
import cn.brilelix.demolition.ui.adapter.base.BaseAdapter;
import cn.brilelix.demolition.ui.adapter.home.HomeAdapter;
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
import org.androidannotations.annotations.UiThread;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */
@EFragment(R.layout.fragment_home)
public class HomeFragment extends BaseRecycleFragment {

    public static final String TAG = HomeFragment.class.getName();

    /**
     * 首页集合
     */
    List<HomeContainer> mHomeContainerList = new ArrayList<>();
    private int mDistanceY;

    @AfterViews
    void setViews() {
        // These base-class switches run only after the views are bound in onViewChanged, so the
        // list they act on already exists.
        setNoRefresh();
        setNoMoreFooter();
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        // The adapter gets this same list object, so parseMessages must change it in place (clear,
        // then add) for refreshView to show the new sections.
        return new HomeAdapter(getActivity(), mHomeContainerList);
    }

    /**
     * Runs off the UI thread under task id "loadData", which is the id onDestroy cancels. The
     * network call blocks only that background thread.
     */
    @Background(id = "loadData")
    @Override
    protected void loadData() {

        Map<String, Object> params = new HashMap<>();
        // The token comes from the host activity's preferences, so the fragment must be attached
        // to a BaseActivity.
        params.put("token", ((BaseActivity) getActivity()).getMyPrefs().token().get());
        String messages = NetHelper.getByFieldMap("http://203.0.113.10:7838/API/Home/Index", (((BaseActivity) getActivity()).getRetrofit()), params);
        // The "interrupted" reply means the load was stopped, so the method returns without an
        // error and without touching the list.
        if ("interrupted".equals(messages))
            return;

        // An empty reply counts as a failed load and goes to loadError instead of being parsed.
        if (TextUtils.isEmpty(messages)) {
            loadError();
            return;
        }

        // Parsing is posted to the UI thread, where the shared list and the views may be changed.
        parseMessages(messages);
    }


    @UiThread(id = "parseMessages")
    void parseMessages(String servData) {
        try {
            JSONObject jsonObject = new JSONObject(servData);
            // optInt also returns 0 when "status" is missing, so a reply without a status is
            // handled like a failure. The desc text is toasted and the list keeps its old
            // sections.
            int status = jsonObject.optInt("status");
            if ("0".equals(status + "")) {
                showToastInUI(getActivity(), jsonObject.optString("desc"));
            } else {

                String data = jsonObject.optString("data");

                if (StringUtil.isNotNull(data)) {
                    JSONObject jsonObjectData = new JSONObject(data);
                    // The old sections are cleared only after a reply that is successful and has
                    // data, so repeated loads don't stack duplicates.
                    mHomeContainerList.clear();
                    parseHomeTop(jsonObjectData.optString("CountList"));

                    // The chart section is added only when both Chart1 and Chart2 exist. Each
                    // missing count inside them defaults to 0.
                    if (jsonObjectData.has("Chart1") && jsonObjectData.has("Chart2")) {
                        JSONObject jsonObjectChar1 = jsonObjectData.getJSONObject("Chart1");
                        JSONObject jsonObjectChar2 = jsonObjectData.getJSONObject("Chart2");
                        int count3 = jsonObjectChar1.has("count") ? Integer.valueOf(jsonObjectChar1.getString("count")) : 0;
                        int count1 = jsonObjectChar1.has("count1") ? Integer.valueOf(jsonObjectChar1.getString("count1")) : 0;
                        int count5 = jsonObjectChar2.has("count") ? Integer.valueOf(jsonObjectChar2.getString("count")) : 0;
                        int count4 = jsonObjectChar2.has("count1") ? Integer.valueOf(jsonObjectChar2.getString("count1")) : 0;
                        HomeContainer homeContainer = new HomeContainer(HomeContainer.TYPE2);
                        // Each ring value is count * 100 / (count1 + count), written as a float
                        // string. For example, count 30 and count1 70 give 30 * 100.0 / 100 =
                        // "30.0".
                        homeContainer.setHomeCircularChart(new HomeCircularChart("" + count3 * 100.0F / (count1 + count3), "" + count5 * 100.0F / (count4 + count5)));
                        mHomeContainerList.add(homeContainer);
                    }

                    // The household section goes last, after the top statistics and the chart.
                    parseHomeHouseHold(jsonObjectData.optString("PeopleList"));
                }
            }

        } catch (JSONException e) {
            // A malformed reply is only logged. Any sections added before the error stay in the
            // list.
            Loger.e("json parse error-->>" + e.getMessage());
        }
        // Runs on every path, including the failure status and the parse error, so the list
        // redraws after every parsed reply.
        refreshView();
    }

    /**
     * 解析第一层Top信息
     */
    private void parseHomeTop(String jsonData) {
        // optString gives an empty string when CountList is absent, and Gson returns null for it.
        // That null becomes an empty list, so the section is still added, just with no items.
        List<HomeTopSatistics> homeTopSatisticsList = new Gson().fromJson(jsonData, new TypeToken<List<HomeTopSatistics>>() {
        }.getType());
        if (homeTopSatisticsList == null)
            homeTopSatisticsList = new ArrayList<>();
        List<HomeTopSatistics> homeTopSatistics = new ArrayList<>();
        HomeTopSatistics homeTopSatisticsItem;
        for (int i = 0; i < homeTopSatisticsList.size(); i++) {
            homeTopSatisticsItem = homeTopSatisticsList.get(i);
            // Items keep their order and get a color by position. Indexes 0 to 7 use
            // home_text_color1 to home_text_color8, and index 8 and beyond all share
            // home_text_color9.
            if (i == 0) {
                homeTopSatisticsItem.setColorId(ContextCompat.getColor(getActivity(), R.color.home_text_color1));
                homeTopSatistics.add(homeTopSatisticsItem);
            } else if (i == 1) {
                homeTopSatisticsItem.setColorId(ContextCompat.getColor(getActivity(), R.color.home_text_color2));
                homeTopSatistics.add(homeTopSatisticsItem);
            } else if (i == 2) {
                homeTopSatisticsItem.setColorId(ContextCompat.getColor(getActivity(), R.color.home_text_color3));
                homeTopSatistics.add(homeTopSatisticsItem);
            } else if (i == 3) {
                homeTopSatisticsItem.setColorId(ContextCompat.getColor(getActivity(), R.color.home_text_color4));
                homeTopSatistics.add(homeTopSatisticsItem);
            } else if (i == 4) {
                homeTopSatisticsItem.setColorId(ContextCompat.getColor(getActivity(), R.color.home_text_color5));
                homeTopSatistics.add(homeTopSatisticsItem);
            } else if (i == 5) {
                homeTopSatisticsItem.setColorId(ContextCompat.getColor(getActivity(), R.color.home_text_color6));
                homeTopSatistics.add(homeTopSatisticsItem);
            } else if (i == 6) {
                homeTopSatisticsItem.setColorId(ContextCompat.getColor(getActivity(), R.color.home_text_color7));
                homeTopSatistics.add(homeTopSatisticsItem);
            } else if (i == 7) {
                homeTopSatisticsItem.setColorId(ContextCompat.getColor(getActivity(), R.color.home_text_color8));
                homeTopSatistics.add(homeTopSatisticsItem);
            } else {
                homeTopSatisticsItem.setColorId(ContextCompat.getColor(getActivity(), R.color.home_text_color9));
                homeTopSatistics.add(homeTopSatisticsItem);
            }
        }

        // The TYPE1 section is added even when it has no items.
        HomeContainer homeContainer = new HomeContainer(HomeContainer.TYPE1);
        homeContainer.setHomeTopSatistics(homeTopSatistics);
        mHomeContainerList.add(homeContainer);
    }

    /**
     * 解析第二层户信息
     */
    private void parseHomeHouseHold(String jsonData) {
        HomeContainer homeContainer = new HomeContainer(HomeContainer.TYPE3);
        // A null result, for example from an absent PeopleList, becomes an empty list, so the
        // TYPE3 section is always added.
        List<HomeHouseHold> homeHouseHolds = new Gson().fromJson(jsonData, new TypeToken<List<HomeHouseHold>>() {
        }.getType());
        if (homeHouseHolds == null)
            homeHouseHolds = new ArrayList<>();
        homeContainer.setHomeHouseHold(homeHouseHolds);
        mHomeContainerList.add(homeContainer);
    }

    /**
     * 页面退出时取消所有数据加载任务
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the "loadData" task and allows it to be interrupted if it is running, so it
        // won't fill the list of a destroyed fragment.
        BackgroundExecutor.cancelAll("loadData", true);
    }

    /**
     * 用户信息
     */
    @Click()
    void userInfo() {
        // Bound to the view with id userInfo in onViewChanged.
        openActivity(PersonActivity_.class, getActivity());
    }

    @Click()
    void houseHold(){
        openActivity(HouseholdActivity_.class, getActivity());
    }
}
