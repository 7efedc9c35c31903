/*
 * Hosts the information tabs. It fetches the list of information classes, creates one
 * InformationChildFragment_ per class and places them in the tab pager, with a shared search box.
 * loadData runs off the UI thread, and parseMessages rebuilds mTypes on the UI thread.
 * setTabFragment then clears the pager and re-adds one child per entry, with its class id and name
 * as arguments. A search reloads only the selected tab's child and stores the keyword on that
 * tab's TabType, and onTabSelected puts the stored keyword back into the box. Each onResume
 * re-adds the current tabs and fetches the class list again.
 */
package cn.brilelix.demolition.ui.fragment.information;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.brilelix.demolition.R;
import cn.brilelix.demolition.net.util.NetHelper;
import cn.brilelix.demolition.ui.activity.base.BaseActivity;
import cn.brilelix.demolition.ui.fragment.base.BaseTabFragment;
import cn.brilelix.demolition.util.Loger;
import cn.brilelix.demolition.util.StringUtil;
import cn.brilelix.demolition.util.ToastUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.EditorAction;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.infromation_fragment)
public class InfromationFragment extends BaseTabFragment {
    @ViewById(R.id.keyword)
    EditText editText;
    public static final String TAG= InfromationFragment.class.getName();
    /**
     * One entry per tab, in reply order. Replaced only when a reply decodes to a non-null list.
     */
    List<TabType> mTypes = new ArrayList<>();
    /**
     * The last selected tab. It is null until onTabSelected first runs, and until then searches do
     * nothing.
     */
    private TabLayout.Tab mTab;
    /**
     * Kept in step with the box by the text watcher and the editor listener.
     */
    private String keyword;

    @Override
    protected void setUpViews() {
        super.setUpViews();
        //列表搜索
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles only the keyboard's search action. Other actions return false and get
                // the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyword = editText.getText().toString().trim();
                    // A non-blank keyword reloads the current tab and returns false. A blank one
                    // shows a prompt, hides the keyboard and returns true, so the action is
                    // consumed.
                    if (StringUtil.isNotEmpty(keyword)) {
                        setRefresh();
                        return false;
                    } else {
                        Toast.makeText(getActivity(), "请输入搜索关键字", Toast.LENGTH_SHORT).show();
                        ((BaseActivity) getActivity()).hidSoftInput(editText);
                        return true;
                    }
                }
                return false;
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Records every edit, including clearing the box. setRefresh still reads the box
                // text directly.
                keyword = s.toString();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, so the tab mode and indicator width are applied again and the
        // current tabs re-added before the class list is fetched.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        setUpIndicatorWidth(10f);
        setTabFragment();
        loadData();
    }


    @Background
    void loadData() {
        BaseActivity activity = (BaseActivity) getActivity();
        // The fragment may be detached by the time the background task runs. In that case no
        // request is made.
        if (activity == null)
            return;
        Map<String, Object> params = new HashMap<>();
        params.put("token", activity.getMyPrefs().token().get());
        // Sends a fixed classID for the class-list request, together with the stored token.
        params.put("classID", 96);
        String servData = NetHelper.getByFieldMap("http://203.0.113.10:7838/API/Dictionary/Module", activity.getRetrofit(),
                params);
        // A reply of "interrupted" stops the load without calling loadError.
        if ("interrupted".equals(servData))
            return;
        if (TextUtils.isEmpty(servData)) {
            loadError();
            return;
        }
        parseMessages(servData);
    }

    @UiThread
    void parseMessages(String servData) {
        try {
            JSONObject jsonObject = new JSONObject(servData);
            // A status that is missing or 0 goes to the toast with "desc". Any other value is
            // decoded as the class list.
            if (!"0".equals(jsonObject.optInt("status") + "")) {
                String data1 = jsonObject.optString("data");
                Gson gson = new Gson();
                // Gson fills each TabType.Info by its SD_ID and SD_Name field names.
                List<TabType.Info> list = gson.fromJson(data1, new TypeToken<List<TabType.Info>>() {
                }.getType());
                // A null decode, for example from an empty "data" field, keeps the existing tabs.
                if (list != null) {
                    mTypes.clear();
                    for (TabType.Info info : list) {
                        // Each successful load creates a new child fragment for every class.
                        mTypes.add(new TabType(new InformationChildFragment_(), info));
                    }
                }
            } else
                ToastUtils.showShort(getActivity(), jsonObject.optString("desc"));
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
        // Called on every path, so the pager is rebuilt from whatever mTypes holds.
        setTabFragment();
    }

    private void setTabFragment() {
        // The pager adapter is set up elsewhere. Until it exists, neither onResume nor
        // parseMessages can add tabs.
        if (mTabPageAdapter == null)
            return;
        // With no types the pager is not cleared, so earlier tabs stay. With any types, all pages
        // are replaced.
        if (mTypes.size() > 0)
            mTabPageAdapter.clear();
        for (TabType type : mTypes) {
            Bundle bundle = new Bundle();
            // These keys match the child's argument names, giving each child its class id and
            // title.
            bundle.putInt("_sd_id", type.getInfo().getSD_ID());
            bundle.putString("_title", type.getInfo().getSD_Name());
            type.getInformationChildFragment().setArguments(bundle);
            mTabPageAdapter.addFragment(type.getInformationChildFragment(), type.getInfo().getSD_Name());
        }
        mTabPageAdapter.notifyDataSetChanged();
    }

    /**
     * Bound to the same keyword box. A search action here also reloads the current tab, separately
     * from the listener set in setUpViews.
     */
    @EditorAction(R.id.keyword)
    void onKeywordEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            setRefresh();
        }
    }

    private void setRefresh() {
        if (mTab == null)
            return;
        // Finds the tab's TabType by the tab's text, which is the class name given to addFragment.
        TabType tabType = getCurType((String) mTab.getText());
        if (tabType != null) {
            tabType.getInformationChildFragment().reloadData(editText.getText().toString());
            // Stores the keyword on the tab so onTabSelected can restore it when the user returns.
            getCurType((String) mTab.getText()).setKeyword(editText.getText().toString());

        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        mTab = tab;
        TabType tabType = getCurType((String) tab.getText());
        if (tabType != null) {
            // A tab that was never searched has a null keyword, so the box is cleared instead.
            if (tabType.getKeyword() != null)
                editText.setText(tabType.getKeyword());
            else
                editText.setText("");
        }

    }

    /**
     * Linear search by name. It returns the first match when names repeat, or null when none
     * matches.
     */
    private TabType getCurType(String curTitle) {
        for (TabType tabType : mTypes)
            if (curTitle.equals(tabType.getInfo().getSD_Name()))
                return tabType;
        return null;
    }

    /**
     * Per-tab state: the child fragment, its class info and the last keyword searched in it.
     */
    class TabType {
        private String keyword;
        private InformationChildFragment mInformationChildFragment;
        private Info mInfo;

        public TabType(InformationChildFragment informationChildFragment, Info info) {
            this.mInformationChildFragment = informationChildFragment;
            this.mInfo = info;
        }

        public String getKeyword() {
            return keyword;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        public InformationChildFragment getInformationChildFragment() {
            return mInformationChildFragment;
        }

        public void setInformationChildFragment(InformationChildFragment informationChildFragment) {
            this.mInformationChildFragment = informationChildFragment;
        }

        public Info getInfo() {
            return mInfo;
        }

        public void setInfo(Info info) {
            this.mInfo = info;
        }

        /**
         * Filled by Gson from the class-list reply. SD_ID becomes the child's classID and SD_Name
         * labels the tab.
         */
        class Info {
            private int SD_ID;
            private String SD_Name;

            public int getSD_ID() {
                return SD_ID;
            }

            public void setSD_ID(int SD_ID) {
                this.SD_ID = SD_ID;
            }

            public String getSD_Name() {
                return SD_Name;
            }

            public void setSD_Name(String SD_Name) {
                this.SD_Name = SD_Name;
            }
        }
    }
}
