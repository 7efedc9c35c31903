/*
 * Lists the items of one information class, chosen by the _sd_id argument, page by page with an
 * optional keyword filter. loadData runs off the UI thread and sends the token, class, keyword,
 * and the page manager's size and index. It hands the reply to parseMessages on the UI thread,
 * which records the page count, decodes the item array with Gson and appends it. The list is
 * cleared first only when page index 0 is loaded. Tapping an item opens a web view with its title
 * and URL, and reloadData lets a parent fragment apply a new keyword.
 */
package cn.brilelix.demolition.ui.fragment.information;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import cn.brilelix.demolition.R;
import cn.brilelix.demolition.data.model.information.InformationModel;
import cn.brilelix.demolition.net.util.NetHelper;
import cn.brilelix.demolition.ui.activity.WebViewActivity_;
import cn.brilelix.demolition.ui.activity.base.BaseActivity;
import cn.brilelix.demolition.ui.adapter.base.BaseAdapter;
import cn.brilelix.demolition.ui.adapter.information.InforChildAdapter;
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
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.xrecycleview)
public class InformationChildFragment extends BaseRecycleFragment {
    /**
     * Read from the arguments before onCreate and sent as classID in every request.
     */
    @FragmentArg int _sd_id;
    @FragmentArg String _title;
    /**
     * Starts empty, so the first load is unfiltered. reloadData replaces it.
     */
    private String keywords = "";     //搜索

    private List<InformationModel> mAnnouncements = new ArrayList<>();


    @Override
    protected void setUpViews() {
        super.setUpViews();
        // Runs after the base setup has bound the views, and changes the list's background colour.
        xrecycleview.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.bgcolor));
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        return new InforChildAdapter(getActivity(), mAnnouncements);
    }

    /**
     * This id is the one cancelled in onDestroy.
     */
    @Background(id = "InformationChildFragment_loadData")
    @Override
    protected void loadData() {
        Map<String, Object> params = new HashMap<>();
        params.put("token", ((BaseActivity) getActivity()).getMyPrefs().token().get());
        params.put("classID",  _sd_id);
        params.put("keyWords", keywords);
        // Page size and index come from the shared page manager. parseMessages reads the index
        // again to decide whether to clear the list.
        params.put("pagesize", mPageManager.getPageSize());
        params.put("page", mPageManager.getPageIndex());
        String servData = NetHelper.getByFieldMap("http://203.0.113.10:7838/API/Information/List", ((BaseActivity) getActivity()).getRetrofit(), params);
        // A reply of "interrupted" ends the load quietly, with no error shown.
        if ("interrupted".equals(servData)) {
            return;
        }
        if (TextUtils.isEmpty(servData)) {
            loadError();
            return;
        }
        parseMessages(servData);
    }

    @UiThread
    void parseMessages(String servData) {
        List<InformationModel> list = new ArrayList<InformationModel>();
        try {
            JSONObject jsonObject = new JSONObject(servData);
            // A missing or non-numeric status reads as 0 and leads to the "desc" toast. Any other
            // value counts as success.
            if (!"0".equals(jsonObject.optInt("status") + "")) {
                JSONObject data = jsonObject.optJSONObject("data");
                if (data != null) {
                    // Stores the total page count so the page manager can tell when the last page
                    // has been loaded.
                    mPageManager.setPageCount(data.optInt("pageCount"));
                    String data1 = data.optString("data");
                    Gson gson = new Gson();
                    // An empty or absent item array leaves list empty instead of being passed to
                    // Gson.
                    if (StringUtil.isNotNull(data1))
                        list.addAll(gson.fromJson(data1, new TypeToken<List<InformationModel>>() {
                        }.getType()));
                }
            } else
                showToastInUI(getActivity(), jsonObject.optString("desc"));
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
            // After a parse error the code below still runs with the empty list, and refreshView
            // is still called.
            loadError();
        }
        // Page index 0 marks a fresh load, for example after a keyword change, so old items are
        // dropped. Later pages are appended.
        if (mPageManager.getPageIndex() == 0)
            mAnnouncements.clear();
        mAnnouncements.addAll(list);
        refreshView();
    }


    @Override
    public void onAdapterItemClickListen(Object object) {
        super.onAdapterItemClickListen(object);
        // The cast assumes each clicked object is an InformationModel, as held in mAnnouncements.
        InformationModel informationModel = (InformationModel) object;
        Map<String, Object> params = new HashMap<>();
        params.put("_title", informationModel.getPI_Title());
        params.put("_url", informationModel.getUrl());
        // Passes the item's title and URL to openActivity under the keys "_title" and "_url".
        openActivity(WebViewActivity_.class, getActivity(), params);
    }

    @Override
    public void onDestroy() {
        // Cancels a pending or running load by the id set on loadData, so no reply is parsed after
        // destruction.
        BackgroundExecutor.cancelAll("InformationChildFragment_loadData", true);
        super.onDestroy();
    }

    /**
     * Stores the keyword before reload, so the next loadData sends it.
     */
    public void reloadData(String keywords) {
        this.keywords = keywords;
        reload();
    }
}
