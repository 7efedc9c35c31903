/*
 * Searchable, paged list of placement records shown in a recycler view. setUpViews sets a hint on
 * the search field and calls reload when a non-blank keyword is submitted. loadData runs in the
 * background under the id PlacementFragment_loadData, sends the token, keyword and page settings
 * to the PlaceInfo list endpoint, and passes the response to parseMessages on the UI thread.
 * parseMessages updates the page count, replaces mList on page 0 or appends to it otherwise, and
 * then refreshes the view. Tapping an item opens the detail activity, and onDestroy cancels any
 * outstanding loads.
 */
package cn.brilelix.demolition.ui.fragment.placement;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.brilelix.demolition.R;
import cn.brilelix.demolition.data.model.placement.PlacementModel;
import cn.brilelix.demolition.net.util.NetHelper;
import cn.brilelix.demolition.ui.activity.base.BaseActivity;
import cn.brilelix.demolition.ui.activity.placement.PlacementDetailActivity_;
import cn.brilelix.demolition.ui.adapter.base.BaseAdapter;
import cn.brilelix.demolition.ui.adapter.placement.PlacementAdapter;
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
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.fragment_search_xrecycleview)
public class PlacementFragment extends BaseRecycleFragment {

    public static final String TAG = PlacementFragment.class.getName();
    @ViewById
    EditText edit;

    /**
     * The text watcher stores the raw text on every edit, while a search action stores the trimmed
     * text; loadData reads this value on a background thread.
     */
    private String keyword;
    /**
     * Shared with the PlacementAdapter made in setBaAdapter; parseMessages changes this list in
     * place so the adapter sees the new rows.
     */
    List<PlacementModel> mList = new ArrayList<>();

    @Override
    protected void setUpViews() {
        super.setUpViews();
        edit.setHint("请输入姓名或身份证号码");
        edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_ACTION_UNSPECIFIED is accepted as well, since Enter presses that carry no
                // specific action arrive with that id.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    keyword = edit.getText().toString().trim();
                    if (StringUtil.isNotEmpty(keyword)) {
                        reload();
                    } else {
                        // Blank input consumes the action and only shows a toast, so no request is
                        // sent; a valid search falls through to return false, which leaves the
                        // editor's default handling in place.
                        Toast.makeText(getActivity(), "请输入搜索关键字", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                }
                return false;
            }
        });
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps keyword in step with each edit, so any later load searches the current
                // text even if search was never pressed.
                keyword = s.toString();
            }
        });
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        return new PlacementAdapter(getActivity(), mList);
    }

    @Override
    @Background(id = "PlacementFragment_loadData")
    protected void loadData() {
        Map<String, Object> maps = new HashMap<>();
        // getActivity is cast to BaseActivity, so the hosting activity must be one to supply the
        // token and the Retrofit instance.
        maps.put("token", ((BaseActivity) getActivity()).getMyPrefs().token().get());
        maps.put("keywords", keyword);
        maps.put("page", mPageManager.getPageIndex());
        maps.put("pagesize", mPageManager.getPageSize());
        String data = NetHelper.getByFieldMap("http://203.0.113.1:7838/API/PlaceInfo/List", ((BaseActivity) getActivity()).getRetrofit(), maps);
        // A response equal to "interrupted" is dropped without parsing or error handling.
        if ("interrupted".equals(data)) {
            return;
        }
        // An empty or null response is treated as a load failure.
        if (TextUtils.isEmpty(data)) {
            loadError();
        } else {
            parseMessages(data);
        }
    }

    @UiThread
    void parseMessages(String data) {
        List<PlacementModel> placementModels = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(data);
            // Because optInt returns 0 when status is missing or not numeric, such a reply takes
            // the desc toast branch.
            String status = object.optInt("status") + "";
            if (!"0".equals(status)) {
                JSONObject object1 = object.getJSONObject("data");
                // pageCount falls back to 0 when the field is absent.
                mPageManager.setPageCount(object1.optInt("pageCount"));
                String dataAll = object1.optString("data");
                // The inner data field holds a JSON array string, which Gson maps to a list of
                // PlacementModel.
                if (StringUtil.isNotNull(dataAll)) {
                    Gson gson = new Gson();
                    placementModels.addAll(gson.fromJson(dataAll, new TypeToken<List<PlacementModel>>() {
                    }.getType()));
                }
            } else {
                showToastInUI(getActivity(), object.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
            loadError();
        }
        // Also runs after a parse error or a status-0 reply, when placementModels is empty: on
        // page 0 the list is cleared, and on page 2 nothing is added, so a failed first page shows
        // an empty list.
        if (mPageManager.getPageIndex() == 0) {
            mList.clear();
        }
        mList.addAll(placementModels);
        refreshView();
    }


    @Override
    public void onAdapterItemClickListen(Object item) {
        super.onAdapterItemClickListen(item);
        // The cast relies on the adapter being built over mList, whose items are PlacementModel.
        PlacementModel placementModel = (PlacementModel) item;
        Map<String, Object> maps = new HashMap<>();
        maps.put("title", placementModel.getO_PeopleName());
        maps.put("ID", placementModel.getID());
        // The person's name becomes the detail screen's title and ID selects the record.
        openActivity(PlacementDetailActivity_.class, getActivity(), maps);
    }

    @Override
    public void onDestroy() {
        // Cancels running and queued loads started under this id, interrupting them, before the
        // parent tears down.
        BackgroundExecutor.cancelAll("PlacementFragment_loadData", true);
        super.onDestroy();
    }

}
