/*
 * Searchable, paged list of households loaded from a remote list call. On its keyboard action the
 * search box stores the trimmed text and reloads, refusing empty input with a toast, while a text
 * watcher copies every edit into keywords. loadData runs in the background, sends token, keywords,
 * page index and page size, and passes a non-empty reply to parseMessages on the UI thread.
 * parseMessages decodes the page with Gson into mList and records the page count. Pending loads
 * are cancelled when the activity is destroyed.
 */
package cn.brilelix.demolition.ui.activity.household;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.brilelix.demolition.R;
import cn.brilelix.demolition.data.model.household.HouseHold;
import cn.brilelix.demolition.net.util.NetHelper;
import cn.brilelix.demolition.ui.activity.base.XrecycleviewActivity;
import cn.brilelix.demolition.ui.adapter.base.BaseAdapter;
import cn.brilelix.demolition.ui.adapter.household.HouseHoldAdapter;
import cn.brilelix.demolition.util.Loger;
import cn.brilelix.demolition.util.StringUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_search_fragment)
public class HouseholdActivity extends XrecycleviewActivity {
    /**
     * List handed to HouseHoldAdapter; parseMessages clears or extends it.
     */
    List<HouseHold> mList = new ArrayList<>();
    /**
     * Starts empty, so a load before any search sends an empty keyword.
     */
    private String keywords = "";
    @ViewById
    EditText edit;

    @Override
    protected void setUpViews() {
        super.setUpViews();
        edit.setHint("请输入姓名或身份证号码");
        edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // IME_ACTION_UNSPECIFIED has the same value as IME_NULL, the action id reported
                // for the Enter key.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    keywords = edit.getText().toString().trim();
                    if (StringUtil.isNotEmpty(keywords)) {
                        reload();
                        return false;
                    } else {
                        Toast.makeText(HouseholdActivity.this, "请输入搜索关键字", Toast.LENGTH_SHORT).show();
                        // Returning true consumes the action when there is nothing to search.
                        return true;
                    }
                }
                return false;
            }
        });
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Not trimmed here, unlike in the search action, so a load triggered before the
                // next search action sends the raw text.
                keywords = editable.toString();
            }
        });
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        return new HouseHoldAdapter(this, mList);
    }

    @Override
    @Background(id = "HouseholdActivity_loadData")
    protected void loadData() {
        Map<String, Object> params = new HashMap<>();
        params.put("token", getMyPrefs().token().get());
        params.put("keywords", keywords);
        // page and pagesize come from mPageManager; page index 0 makes parseMessages replace the
        // list.
        params.put("page", mPageManager.getPageIndex());
        params.put("pagesize", mPageManager.getPageSize());
        String result = NetHelper.getByFieldMap("http://203.0.113.10:7838/API/People/List",
                getRetrofit(), params);
        // An interrupted load returns without calling loadError or refreshView.
        if ("interrupted".equals(result)) {
            //线程被中断
            return;
        }
        if (TextUtils.isEmpty(result)) {
            loadError();
            return;
        }
        parseMessages(result);
        refreshView();
    }

    @UiThread
    void parseMessages(String servData) {
        List<HouseHold> mData = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(servData);       //解析json
            int code = jsonObject.optInt("status");
            // Any status other than 0 takes the data branch; a status of 0, or no status at all,
            // which optInt reads as 0, shows desc instead.
            if (!"0".equals("" + code)) {
                JSONObject dataObj = jsonObject.optJSONObject("data");
                // pageCount defaults to 0 when the key is absent.
                mPageManager.setPageCount(dataObj.optInt("pageCount"));
                String data = dataObj.optString("data");
                if (StringUtil.isNotNull(data)) {
                    Gson gson = new Gson();
                    // The inner data value is itself a JSON array string; for example, an array of
                    // two objects adds two HouseHold items.
                    mData.addAll((List<HouseHold>) gson.fromJson(data
                            , new TypeToken<List<HouseHold>>() {
                            }.getType()));
                }
            } else {
                showToastInUI(jsonObject.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
            loadError();
        }

        // Page 0 replaces the list and later pages append, so an empty first page clears it.
        if (mPageManager.getPageIndex() == 0) {
            mList.clear();
        }
        mList.addAll(mData);
    }

    @Override
    public void onAdapterItemClickListen(Object data) {
        super.onAdapterItemClickListen(data);
    }

    @Click
    void back() {
        finish();
    }


    @Override
    public void onDestroy() {
        // Cancels loadData tasks by their @Background id, interrupting one that is running, before
        // teardown.
        BackgroundExecutor.cancelAll("HouseholdActivity_loadData", true);
        super.onDestroy();
    }
}
