/*
 * Shows and edits one household record as a form of free-text fields and picker fields, then posts
 * it back to a server. On creation it loads every picker dictionary in the background;
 * parseProjectMessages fills the lists and picks defaults, and only then, if ID is non-zero,
 * loadData fetches the existing record and setEditInfo overwrites fields from its key/value map.
 * Chosen picker entries live in shared id fields (projectId, propertyInt, evidenceInt,
 * peopleTypeId, serviceId) that save() checks and saveData sends. A recognised ID card can also
 * fill the name, address and number through setFragmentData. A successful save asks the host
 * activity to move to index 1.
 */
package cn.brilelix.demolition.ui.fragment.household;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.brilelix.demolition.R;
import cn.brilelix.demolition.commoninterface.ActivitySetFragmentInterface;
import cn.brilelix.demolition.commoninterface.FragmentSetActivityInterface;
import cn.brilelix.demolition.data.model.User;
import cn.brilelix.demolition.data.model.household.CertDictionary;
import cn.brilelix.demolition.data.model.household.EvidencesDictionary;
import cn.brilelix.demolition.data.model.household.HouseServiceDictionary;
import cn.brilelix.demolition.data.model.household.NormalDictionary;
import cn.brilelix.demolition.data.model.household.ProjectDictionary;
import cn.brilelix.demolition.data.model.household.PropertyDictionary;
import cn.brilelix.demolition.data.server.UserServer;
import cn.brilelix.demolition.net.util.NetHelper;
import cn.brilelix.demolition.ui.activity.base.BaseActivity;
import cn.brilelix.demolition.ui.fragment.base.BaseFragment;
import cn.brilelix.demolition.util.DateUtil;
import cn.brilelix.demolition.util.Loger;
import cn.brilelix.demolition.util.StringUtil;
import cn.brilelix.demolition.util.ToastUtils;

import com.baidu.ocr.sdk.model.IDCardResult;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host activity must be a BaseActivity, since every network call and toast casts to it. It
 * must also implement FragmentSetActivityInterface, which onAttach checks.
 */
@EFragment(R.layout.activity_collect_basic)
public class BaseInfoFragment extends BaseFragment implements ActivitySetFragmentInterface {
    /**
     * Seeded with today in setViews and updated by the time picker, so the picker reopens at the
     * last chosen date.
     */
    Calendar calendar;
    private Activity activity;
    @ViewById
    View bar;
    @ViewById
    EditText archiver, remark, bank, bankCar;
    @ViewById
    EditText houseRegis, phoneNum, community;
    @ViewById
    EditText familyNum, evidenceNum, levyNumber;
    @ViewById
    TextView project, evidenceType, propertyType, placeType, time, serviceCenter, peopleType, householdName;
    /**
     * Record id passed as a fragment argument. With 0 no detail is fetched, because
     * parseProjectMessages calls loadData only when it is non-zero. The value is sent as "ID" on
     * every save either way.
     */
    @FragmentArg
    int ID = 0;
    /**
     * The pickers index into these lists by the selected position, so each callback's options1
     * maps straight to one entry here.
     */
    List<ProjectDictionary> projects = new ArrayList<>();
    List<EvidencesDictionary> evidences = new ArrayList<>();
    List<PropertyDictionary> propertys = new ArrayList<>();
    List<HouseServiceDictionary> services = new ArrayList<>();
    List<NormalDictionary> peopleTypes = new ArrayList<>();

    /**
     * Values 0 and null mean nothing chosen yet. save() refuses projectId and propertyInt values
     * of 0 or below.
     */
    private String propertyStr, evidenceStr, placeStr, serviceId;
    private int propertyInt = 0, evidenceInt = 0, placeInt = 0, projectId = 0;
    int peopleTypeId = 0;
    List<CertDictionary> certs = new ArrayList<>();
    List<Integer> checked = new ArrayList<>();
    private AlertDialog alertDialog;
    /**
     * Reads the stored user in setViews; its store is closed in onDestroy after the background
     * tasks are cancelled.
     */
    UserServer server = new UserServer();
    User user = new User();

    /**
     * 在activity中需要实现接口
     */
    FragmentSetActivityInterface mCallback;


    /**
     * 设置默认日期和建档人
     */
    @AfterViews
    void setViews() {
        bar.setVisibility(View.GONE);

        // Starts the form at today's date. DateUtil.getYYMMDD formats the label, and that label
        // text is what saveData later sends as CreateTime.
        calendar = Calendar.getInstance();
        Date date = new Date();
        calendar.setTime(date);
        time.setText(DateUtil.getYYMMDD(date));
        // Prefills the archiver field with the stored user name. If a record is loaded later, a
        // non-empty CreateUser value replaces it.
        user = server.queryUserFromRealm();
        if (user != null) {
            archiver.setText(user.getUserName());
        }
        // Starts the dictionary load. The detail load is chained after it, not started here.
        loadProjectData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached here so the background and UI-thread methods can cast it to BaseActivity without
        // calling getActivity each time.
        activity = getActivity();
    }

    @Override
    public void setFragmentData(IDCardResult result) {
        // Overwrites only the address, name and id-number fields with the recognised card values;
        // all other fields and picker selections stay as they are.
        houseRegis.setText(result.getAddress().toString());
        householdName.setText(result.getName().toString());
        evidenceNum.setText(result.getIdNumber().toString());
    }

    /**
     * Runs off the UI thread under an id that onDestroy cancels. An "interrupted" result returns
     * silently, and an empty result goes to loadError. Anything else is handed to parseMessages on
     * the UI thread.
     */
    @Background(id = "BaseInfoFragment_loadData")
    protected void loadData() {
        Map<String, Object> fieldMap = new HashMap<>();
        fieldMap.put("token", ((BaseActivity) activity).getMyPrefs().token().get());
        fieldMap.put("ID", ID);
        // Fetches the record detail for ID with the stored token as query fields.
        String res = NetHelper.getByFieldMap("http://203.0.113.1:7838/API/People/Detail", ((BaseActivity) activity).getRetrofit(), fieldMap);
        if ("interrupted".equals(res)) return;
        if (TextUtils.isEmpty(res)) {
            loadError();
            return;
        }
        parseMessages(res);
    }

    Map<String, String> map = new HashMap<>();

    @UiThread
    void parseMessages(String res) {
        try {
            JSONObject jsonObject = new JSONObject(res);
            // optInt yields 0 when "status" is missing or not numeric, so such a reply takes the
            // failure branch. For example, {"status":1,"data":...} becomes "1" and is parsed.
            String status = jsonObject.optInt("status") + "";
            if ("0".equals(status)) {//失败
                String desc = jsonObject.optString("desc");
                showToastInUI((BaseActivity) activity, desc);
            } else {
                String data = jsonObject.optString("data");

                if (data != null) {
                    map = null;
                    // The whole map is replaced, so keys from an earlier reply do not survive into
                    // this fill.
                    map = StringUtil.strToMap(data);
                }

            }

        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
        // Runs after a failure or parse error too, filling from whatever map already holds.
        setEditInfo();
    }

    /**
     * Copies each non-empty value from map into its view and leaves the current text otherwise.
     * For picker fields it also restores the matching id, so a save without reselecting sends the
     * same choice.
     */
    public void setEditInfo() {
        setEditViewInfo("CreateUser", archiver);
        setEditViewInfo("O_Remark", remark);
        setEditViewInfo("O_BankName", bank);
        setEditViewInfo("O_BankAccount", bankCar);
        setEditViewInfo("O_Domicile", houseRegis);
        setEditViewInfo("O_TelPhone", phoneNum);
        setEditViewInfo("O_Remark", remark);
        setEditViewInfo("O_PeopleCardID", evidenceNum);
        setEditViewInfo("O_Village", community);
        setEditViewInfo("O_PeopleNum", familyNum);

        if (StringUtil.isNotEmpty(map.get("O_PeopleName"))) {
            householdName.setText(map.get("O_PeopleName"));
        }

        if (StringUtil.isNotEmpty(map.get("O_PeopleName"))) {
            householdName.setText(map.get("O_PeopleName"));
        }

        if (StringUtil.isNotEmpty(map.get("CreateTime"))) {
            time.setText(map.get("CreateTime"));
        }

        // The branch id is restored only when both the name and the BranchID are present;
        // otherwise serviceId keeps the default set from the branch list.
        if (StringUtil.isNotEmpty(map.get("SB_Name"))) {
            serviceCenter.setText(map.get("SB_Name"));
            if (StringUtil.isNotEmpty(map.get("BranchID"))) {
                serviceId = map.get("BranchID");
            }
        }

        if (StringUtil.isNotEmpty(map.get("PI_Name"))) {
            project.setText(map.get("PI_Name"));
            if (StringUtil.isNotEmpty(map.get("PID"))) {
                // Integer.valueOf needs PID to be a plain decimal string; anything else throws
                // NumberFormatException here on the UI thread.
                projectId = Integer.valueOf(map.get("PID"));
            }
        }

        if (StringUtil.isNotEmpty(map.get("O_PeopleClassName"))) {
            peopleType.setText(map.get("O_PeopleClassName"));
            if (StringUtil.isNotEmpty(map.get("O_PeopleClass"))) {
                peopleTypeId = Integer.valueOf(map.get("O_PeopleClass"));
            }
        }

        // Card type and land class come back as names. Only the label strings are restored here,
        // while evidenceInt and propertyInt keep the first-entry defaults set by
        // parseProjectMessages, which are what save() checks.
        if (StringUtil.isNotEmpty(map.get("O_CardType"))) {
            evidenceType.setText(map.get("O_CardType"));
            evidenceStr = map.get("O_CardType");
        }

        if (StringUtil.isNotEmpty(map.get("O_LandClass"))) {
            propertyType.setText(map.get("O_LandClass"));
            propertyStr = map.get("O_LandClass");
        }
    }

    /**
     * Ignores null arguments, missing keys and empty values, so defaults such as the prefilled
     * archiver name survive when the server sends nothing.
     */
    public void setEditViewInfo(String field, EditText view) {
        if (field != null && view != null && StringUtil.isNotEmpty(map.get(field))) {
            view.setText(map.get(field));
        }
    }

    /**
     * Clears the text fields and returns the branch, card type and land class pickers to their
     * first dictionary entries, when those lists are non-empty. The project is blanked with
     * projectId 0, so save() demands a new choice. The family count, people type and date are left
     * untouched.
     */
    @Click
    void reset() {
        archiver.getText().clear();
        remark.getText().clear();
        bank.getText().clear();
        bankCar.getText().clear();
        houseRegis.getText().clear();
        phoneNum.getText().clear();
        if (services.size() > 0) {
            serviceCenter.setText(services.get(0).getName());
            serviceId = services.get(0).getId();
        }
        community.setText(null);
        evidenceNum.getText().clear();
        householdName.setText("");
        project.setText(null);
        projectId = 0;
        if (evidences.size() > 0) {
            evidenceType.setText(evidences.get(0).getSD_Name());
            evidenceStr = evidences.get(0).getSD_Name();
            evidenceInt = evidences.get(0).getSD_ID();
        }
        if (propertys.size() > 0) {
            propertyType.setText(propertys.get(0).getSD_Name());
            propertyStr = propertys.get(0).getSD_Name();
            propertyInt = propertys.get(0).getSD_ID();
        }
    }

    /**
     * Casting here makes a host without the callback fail as soon as the fragment is attached,
     * instead of later when a save succeeds.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            // The ClassCastException is rethrown with the host's name attached to the message.
            mCallback = (FragmentSetActivityInterface) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    /**
     * Builds the update form from the current view values and posts it. PID is sent only when a
     * project is chosen, and O_Village only when non-empty. Every other field is sent as-is, empty
     * strings included. The reply is handled the same way as in loadData.
     */
    @Background(id = "BaseInfoFragment_saveData")
    void saveData() {
        Map<String, Object> fieldMap = new HashMap<>();
        fieldMap.put("token", ((BaseActivity) getActivity()).getMyPrefs().token().get());
        fieldMap.put("ID", ID);
        if (projectId > 0) fieldMap.put("PID", projectId);
        fieldMap.put("O_PeopleNum", familyNum.getText().toString());
        // Sends the people-class id rather than its label; it stays 0 when the dictionary had no
        // PeopleClass entries and no record value restored one.
        fieldMap.put("O_PeopleClass", peopleTypeId);
        fieldMap.put("O_PeopleName", householdName.getText().toString());
        fieldMap.put("PI_LandClass", propertyType.getText().toString());
        fieldMap.put("O_CardType", evidenceType.getText().toString());
        fieldMap.put("O_PeopleCardID", evidenceNum.getText().toString());
        fieldMap.put("BranchID", serviceId);
        if (StringUtil.isNotEmpty(community.getText().toString())) {
            fieldMap.put("O_Village", community.getText().toString());
        }
        fieldMap.put("O_TelPhone", phoneNum.getText().toString());
        fieldMap.put("O_Domicile", houseRegis.getText().toString());
        fieldMap.put("O_BankAccount", bankCar.getText().toString());
        fieldMap.put("O_BankName", bank.getText().toString());
        fieldMap.put("O_Remark", remark.getText().toString());
        fieldMap.put("CreateUser", archiver.getText().toString());
        fieldMap.put("CreateTime", time.getText().toString());
        String res = NetHelper.postByFieldMap("http://203.0.113.1:7838/API/People/PeopleUpdate", ((BaseActivity) getActivity()).getRetrofit(), fieldMap);

        if ("interrupted".equals(res)) return;
        if (TextUtils.isEmpty(res)) {
            loadError();
            return;
        }
        parseSaveData(res);
    }

    /**
     * Closes the progress dialog opened by save(). A status of 0 shows the server's desc; any
     * other status shows a success toast and tells the host to switch to index 1.
     */
    @UiThread
    void parseSaveData(String res) {
        dismissProgressDialog((BaseActivity) activity);
        try {
            JSONObject jsonObject = new JSONObject(res);
            String status = jsonObject.optInt("status") + "";
            if ("0".equals(status)) {//失败
                String desc = jsonObject.optString("desc");
                showToastInUI((BaseActivity) activity, desc);
            } else {
                showToastInUI((BaseActivity) activity, "提交成功");
                if (mCallback != null) mCallback.setActivityIndex(1);
            }

        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }

    /**
     * Checks run in a fixed order, and the first failure shows a toast and returns. For example,
     * with projectId 0 only the project message appears, even if the name is also empty. The
     * progress dialog opens and saveData starts only after every check passes.
     */
    @Click
    void save() {
        if (projectId <= 0) {
            ToastUtils.showShort(activity, "请选择项目名称");
            return;
        }
        if (propertyInt <= 0) {
            ToastUtils.showShort(activity, "请选择土地性质");
            return;
        }
        if (evidenceInt < 0) {
            ToastUtils.showShort(activity, "请选择证件类型");
            return;
        }
        if (!StringUtil.isNotEmpty(serviceCenter.getText().toString())) {
            ToastUtils.showShort(activity, "请选择乡镇街道");
            return;
        }
        if (!StringUtil.isNotEmpty(community.getText().toString())) {
            ToastUtils.showShort(activity, "请填写村居社区");
            return;
        }
        if (!StringUtil.isNotEmpty(householdName.getText().toString())) {
            ToastUtils.showShort(activity, "请填写被征收人");
            return;
        }
        if (!StringUtil.isNotEmpty(evidenceNum.getText().toString())) {
            ToastUtils.showShort(activity, "请填写被征收人证件号码");
            return;
        }
        showProgressDialog((BaseActivity) activity, R.string.please_wait, R.string.submiting);
        saveData();
    }

    /**
     * The picker opens at the stored calendar date; choosing a date updates both the label and
     * calendar.
     */
    @Click
    void time() {
        TimePickerBuilder pickerView = new TimePickerBuilder(activity, new OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {
                time.setText(DateUtil.getYYMMDD(date));
                calendar.setTime(date);
            }

        });
        pickerView.setDate(calendar);
        pickerView.build().show();
    }

    /**
     * An empty branch list triggers a full dictionary reload. parseProjectMessages then clears the
     * chosen project and resets the other pickers to their first entries, so a retry here can
     * discard earlier choices.
     */
    @Click
    void serviceCenter() {
        if (services.isEmpty()) {
            showToastInUI((BaseActivity) activity, "获取数据失败");
            loadProjectData();
            return;
        }

        OptionsPickerView optionsPickerView = new OptionsPickerBuilder(activity, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 is the position in services that was passed to setPicker below, so it
                // always indexes the same list.
                String content = services.get(options1).getName();
                serviceId = services.get(options1).getId();
                serviceCenter.setText(content);
            }
        }).build();
        optionsPickerView.setPicker(services);
        optionsPickerView.show();
    }

    /**
     * Same empty-list retry as the branch picker; a choice stores the entry's SD_ID in evidenceInt
     * and its name in the label.
     */
    @Click
    void evidenceType() {
        if (evidences.isEmpty()) {
            showToastInUI((BaseActivity) activity, "获取数据失败");
            loadProjectData();
            return;
        }

        OptionsPickerView optionsPickerView = new OptionsPickerBuilder(activity, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String content = evidences.get(options1).getSD_Name();
                evidenceInt = evidences.get(options1).getSD_ID();
                evidenceType.setText(content);
            }
        }).build();
        optionsPickerView.setPicker(evidences);
        optionsPickerView.show();
    }

    /**
     * The chosen SD_ID becomes peopleTypeId, which saveData sends as O_PeopleClass.
     */
    @Click
    void peopleType() {
        if (peopleTypes.isEmpty()) {
            showToastInUI((BaseActivity) activity, "获取数据失败");
            loadProjectData();
            return;
        }

        OptionsPickerView optionsPickerView = new OptionsPickerBuilder(activity, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String content = peopleTypes.get(options1).getSD_Name();
                peopleTypeId = peopleTypes.get(options1).getSD_ID();
                peopleType.setText(content);
            }
        }).build();
        optionsPickerView.setPicker(peopleTypes);
        optionsPickerView.show();
    }


    /**
     * The chosen SD_ID becomes propertyInt, which must be positive for save() to proceed.
     */
    @Click
    void propertyType() {
        if (propertys.isEmpty()) {
            showToastInUI((BaseActivity) activity, "获取数据失败");
            loadProjectData();
            return;
        }
        OptionsPickerView optionsPickerView = new OptionsPickerBuilder(activity, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String content = propertys.get(options1).getSD_Name();
                propertyInt = propertys.get(options1).getSD_ID();
                propertyType.setText(content);
            }
        }).build();
        optionsPickerView.setPicker(propertys);
        optionsPickerView.show();
    }

    /**
     * The chosen entry's ID becomes projectId. Until a project is picked here or restored from a
     * record, it stays 0 and save() stops.
     */
    @Click
    void project() {
        if (projects.isEmpty()) {
            showToastInUI((BaseActivity) activity, "获取数据失败");
            loadProjectData();
            return;
        }
        OptionsPickerView optionsPickerView = new OptionsPickerBuilder(activity, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String content = projects.get(options1).getPI_Name();
                projectId = projects.get(options1).getID();
                project.setText(content);
            }
        }).build();
        optionsPickerView.setPicker(projects);
        optionsPickerView.show();
    }

    /**
     * Fetches every picker dictionary in one request. It is called from setViews and from each
     * picker when its list is empty.
     */
    @Background(id = "BaseInfoFragment_loadDictData")
    void loadProjectData() {
        Map<String, Object> fieldMap = new HashMap<>();
        fieldMap.put("token", ((BaseActivity) activity).getMyPrefs().token().get());
        String res = NetHelper.getByFieldMap("http://203.0.113.1:7838/API/Dictionary/PeopleDictionary", ((BaseActivity) activity).getRetrofit(), fieldMap);
        if ("interrupted".equals(res)) return;
        if (TextUtils.isEmpty(res)) {
            loadError();
            return;
        }
        parseProjectMessages(res);
    }

    /**
     * Parses into local lists first and swaps them into the fields after the try, so a JSON error
     * midway still installs whatever was parsed before it. The project selection is always
     * cleared, and the other pickers default to their first entries. The detail load starts only
     * at the end, so restored record values land after these defaults instead of being wiped by
     * them.
     */
    @UiThread
    void parseProjectMessages(String res) {
        dismissProgressDialog((BaseActivity) activity);
        List<ProjectDictionary> list = new ArrayList<>();
        List<EvidencesDictionary> eList = new ArrayList<>();
        List<NormalDictionary> pList = new ArrayList<>();
        List<PropertyDictionary> lList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(res);
            String status = jsonObject.optInt("status") + "";
            if (!"0".equals(status)) {
                // getJSONObject throws when "data" is missing or not an object; the catch below
                // logs it, and the lists are then installed empty.
                JSONObject data = jsonObject.getJSONObject("data");
                String s = data.optString("Project");
                if (StringUtil.isNotEmpty(s)) {
                    Gson gson = new Gson();
                    list.addAll(gson.fromJson(s, new TypeToken<List<ProjectDictionary>>() {
                    }.getType()));
                } else {
                    // Each of the Project, LandClass and CardType sections shows its own desc
                    // toast when absent or empty, so one reply can raise up to three toasts.
                    showToastInUI((BaseActivity) activity, jsonObject.optString("desc"));
                }
                s = data.optString("LandClass");
                if (StringUtil.isNotEmpty(s)) {
                    Gson gson = new Gson();
                    lList.addAll(gson.fromJson(s, new TypeToken<List<PropertyDictionary>>() {
                    }.getType()));
                } else {
                    showToastInUI((BaseActivity) activity, jsonObject.optString("desc"));
                }
                s = data.optString("CardType");
                if (StringUtil.isNotEmpty(s)) {
                    Gson gson = new Gson();
                    eList.addAll(gson.fromJson(s, new TypeToken<List<EvidencesDictionary>>() {
                    }.getType()));
                } else {
                    showToastInUI((BaseActivity) activity, jsonObject.optString("desc"));
                }

                // PeopleClass is optional; without the key, pList stays empty and peopleTypeId
                // keeps its current value.
                if(data.has("PeopleClass")){
                    s = data.optString("PeopleClass");
                    if (s != null) {
                        Gson gson = new Gson();
                        pList.addAll(gson.fromJson(s, new TypeToken<List<NormalDictionary>>() {
                        }.getType()));
                    }
                }

                s = data.optString("BranchList");
                // optString returns an empty string when BranchList is absent;
                // paraseHouseService's catch then leaves services unchanged.
                paraseHouseService(s);
            }

        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
        projects.clear();
        projects.addAll(list);
        project.setText(null);
        projectId = 0;

        evidences.clear();
        evidences.addAll(eList);
        if (evidences.size() > 0) {
            evidenceType.setText(evidences.get(0).getSD_Name());
            evidenceInt = evidences.get(0).getSD_ID();

        }

        propertys.clear();
        propertys.addAll(lList);
        if (propertys.size() > 0) {
            propertyType.setText(propertys.get(0).getSD_Name());
            propertyInt = propertys.get(0).getSD_ID();
        }

        peopleTypes.clear();
        peopleTypes.addAll(pList);
        if (peopleTypes.size() > 0) {
            peopleType.setText(peopleTypes.get(0).getSD_Name());
            peopleTypeId = peopleTypes.get(0).getSD_ID();
        }

        // Chaining here means an existing record is fetched only after the dictionaries, each time
        // they are reloaded.
        if(ID != 0){
            loadData();
        }
    }

    /**
     * Reads an array of objects with optional "id", "name" and "pid" keys; a missing key leaves
     * that setter uncalled. Any parse error is caught, and only a non-empty result replaces
     * services and becomes the default branch, so an empty or invalid array keeps the previous
     * list and selection.
     */
    public void paraseHouseService(String data) {
        List<HouseServiceDictionary> list = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(data);
            for (int i = 0; i < jsonArray.length(); i++) {
                HouseServiceDictionary service = new HouseServiceDictionary();
                JSONObject obj = jsonArray.getJSONObject(i);
                if (obj.has("id")) {
                    service.setId(obj.getString("id"));
                }
                if (obj.has("name")) {
                    service.setName(obj.getString("name"));
                }
                if (obj.has("pid")) {
                    service.setPid(obj.getString("pid"));
                }
                list.add(service);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The null check on serviceCenter keeps a reply that arrives without the view from writing
        // to it.
        if (list.size() > 0 && serviceCenter != null) {
            serviceCenter.setText(list.get(0).getName());
            serviceId = list.get(0).getId();
            services.clear();
            services.addAll(list);
        }
    }

    @Override
    public void onDestroy() {
        // Cancels the three background tasks by their ids, interrupting running ones, before
        // super.onDestroy and before the store is closed.
        BackgroundExecutor.cancelAll("BaseInfoFragment_loadDictData", true);
        BackgroundExecutor.cancelAll("BaseInfoFragment_saveData", true);
        BackgroundExecutor.cancelAll("BaseInfoFragment_loadData", true);
        super.onDestroy();
        server.closeRealm();
    }
}
