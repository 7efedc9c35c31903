/*
 * Collects the basic record of a household in a demolition project and posts it to the server. On
 * view setup it stamps today's date and fills the archiver from the stored user. It also starts a
 * background fetch of the dictionary lists, which parseProjectMessages turns into the project,
 * land-class, card-type, people-class and branch choices, preselecting the first entry of most.
 * Each picker click writes both the visible text and a matching id field; save checks those before
 * saveData posts the form, and parseSaveData shows a dialog on success. A scan button launches the
 * OCR camera, and onActivityResult passes the captured image to recIDCard, which copies name, ID
 * number and address into the form.
 */
package cn.brilelix.demolition.ui.activity.collection;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brilelix.demolition.R;
import cn.brilelix.demolition.data.model.User;
import cn.brilelix.demolition.data.model.household.CertDictionary;
import cn.brilelix.demolition.data.model.household.EvidencesDictionary;
import cn.brilelix.demolition.data.model.household.HouseServiceDictionary;
import cn.brilelix.demolition.data.model.household.HouseSideDictionary;
import cn.brilelix.demolition.data.model.household.NormalDictionary;
import cn.brilelix.demolition.data.model.household.ProjectDictionary;
import cn.brilelix.demolition.data.model.household.PropertyDictionary;
import cn.brilelix.demolition.data.server.UserServer;
import cn.brilelix.demolition.libs.OCRUtil;
import cn.brilelix.demolition.net.util.NetHelper;
import cn.brilelix.demolition.ui.activity.base.ToolBarBaseActivity;
import cn.brilelix.demolition.ui.activity.household.HouseholdActivity_;
import cn.brilelix.demolition.util.DateUtil;
import cn.brilelix.demolition.util.FileUtil;
import cn.brilelix.demolition.util.Loger;
import cn.brilelix.demolition.util.StringUtil;
import cn.brilelix.demolition.util.ToastUtils;
import cn.brilelix.demolition.view.CustomDialog;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.baidu.ocr.ui.camera.CameraNativeHelper;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_collect_basic)
public class CollectBasicActivity extends ToolBarBaseActivity {

    @ViewById
    TextView time;
    @ViewById
    View bar;

    @ViewById
    TextView project;
    /**
     * Replaced only by parseProjectMessages; the ID of the picked entry goes into projectType.
     */
    List<ProjectDictionary> projects = new ArrayList<>();
    /**
     * Id of the chosen project; 0 means none, which save() rejects and saveData uses to leave PID
     * out of the request.
     */
    private int projectType;

    @ViewById
    EditText familyNum;

    @ViewById
    TextView peopleType;
    /**
     * parseProjectMessages declares a local list with this same name, so it reaches this field
     * through this.peopleTypes.
     */
    List<NormalDictionary> peopleTypes = new ArrayList<>();
    /**
     * Set to the first loaded people class and sent as O_PeopleClass; no picker in this class
     * changes it.
     */
    int peopleTypeId = 0;

    @ViewById
    TextView householdName;

    @ViewById
    TextView evidenceType;
    List<EvidencesDictionary> evidences = new ArrayList<>();
    /**
     * Set by the card-type picker or to the first loaded entry; save() checks it before
     * submitting.
     */
    private int evidenceInt;
    private String evidenceStr;

    @ViewById
    EditText evidenceNum;

    @ViewById
    TextView propertyType;
    List<PropertyDictionary> propertys = new ArrayList<>();
    /**
     * Set by the land-class picker or to the first loaded entry; save() requires it to be above 0.
     */
    private int propertyInt;
    private String propertyStr;

    @ViewById
    EditText levyNumber;

    @ViewById
    TextView serviceCenter;
    List<HouseServiceDictionary> services = new ArrayList<>();
    /**
     * String id of the chosen branch, sent as BranchID; set together with the serviceCenter text.
     */
    private String serviceId;

    @ViewById
    EditText community;

    @ViewById
    TextView placeType;
    private String placeStr;
    private int placeInt;

    @ViewById
    EditText phoneNum;

    @ViewById
    EditText houseRegis;

    @ViewById
    EditText bankCar;

    @ViewById
    EditText bank;

    @ViewById
    EditText remark;

    @ViewById
    EditText archiver;

    @ViewById
    ImageView rightImage;

    /**
     * Created anew for each successful save and shown by parseSaveData.
     */
    CustomDialog dialog;
    private AlertDialog alertDialog3;
    List<CertDictionary> certs = new ArrayList<>();
    List<Integer> checked = new ArrayList<>();
    /**
     * Used to read the logged-in user from Realm in setViews; its Realm is closed in onDestroy.
     */
    UserServer server = new UserServer();
    /**
     * Holds the currently chosen date so the time picker opens on it rather than on today.
     */
    Calendar calendar;

    @AfterViews
    void setViews() {
        setBarTitle("基本信息", Gravity.CENTER);
        rightImage.setImageResource(R.mipmap.icon_household_scan);
        rightImage.setVisibility(View.VISIBLE);

        bar.setVisibility(View.VISIBLE);
        // Seeded with the same instant as the time text, so the picker and the label agree before
        // any choice is made.
        calendar = Calendar.getInstance();
        Date date = new Date();
        calendar.setTime(date);
        time.setText(DateUtil.getYYMMDD(date));
        // Runs on a background thread, so it returns at once; the pickers stay empty until
        // parseProjectMessages arrives on the UI thread.
        loadProjectData();
        // Prepares the native camera scanning used by rightImage; released again in onDestroy.
        OCRUtil.cameraNativeHelperInit(this);

        // Replaces the placeholder User created at field init; the query can return null, so the
        // archiver is filled only when a user exists.
        user = server.queryUserFromRealm();
        if (user != null) {
            archiver.setText(user.getUserName());
        }
    }

    /**
     * Matched in onActivityResult to tell the OCR camera's result from any other.
     */
    private static final int REQUEST_CODE_CAMERA = 102;
    User user = new User();

    @Click
    void rightImage() {
        // Nothing happens on click unless OCRUtil reports its token as ready.
        if (OCRUtil.getTokenState()) {
            Intent intent = new Intent(CollectBasicActivity.this, CameraActivity.class);
            // The camera writes its capture to this file; onActivityResult asks
            // FileUtil.getSaveFile for the same path, so both calls must resolve to the same file.
            intent.putExtra("outputFilePath",
                    FileUtil.getSaveFile(getApplication()).getAbsolutePath());
            intent.putExtra("nativeEnable",
                    true);
            intent.putExtra("nativeEnableManual",
                    true);
            // Echoed back in the result intent, where it picks the front or back side for
            // recognition.
            intent.putExtra("contentType", "IDCardFront");
            startActivityForResult(intent, REQUEST_CODE_CAMERA);
        }
    }

    // 通用身份证识别, IDCardParams 为识别控制参数类
    private void recIDCard(String idCardSide, String filePath) {
        // Sends the image at filePath for ID-card recognition and, when a result arrives,
        // overwrites the name, ID number and address fields with it.
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        // 设置身份证正反面 "front":前 "back":后
        param.setIdCardSide(idCardSide);
        // 设置方向检测
        param.setDetectDirection(true);
        // 设置图像压缩质量
        param.setImageQuality(20);
        // Recognition is asynchronous; the listener fires later with the result or an error.
        OCR.getInstance(this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                if (result != null) {
                    evidenceNum.getText().clear();
                    householdName.setText(result.getName().toString());
                    evidenceNum.setText(result.getIdNumber().toString());
                    houseRegis.setText(result.getAddress().toString());

                }
            }

            @Override
            public void onError(OCRError error) {

                // A failed recognition is only logged; the form is left as it was.
                Log.d("", error.getMessage());
            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled captures and results for other request codes are ignored.
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                final String contentType = data.getStringExtra("contentType");
                // The path is recomputed here instead of being read from the result intent.
                String filePath = FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath();
                if (!TextUtils.isEmpty(contentType)) {
                    if ("IDCardFront".equals(contentType)) {
                        recIDCard("front", filePath);
                    } else if ("IDCardBack".equals(contentType)) {
                        recIDCard("back", filePath);
                    }

                }
            }
        }
    }

    /**
     * Clears the text fields and project for a new entry, then restores the first branch, card
     * type and land class where those lists are loaded; familyNum, the people class and the date
     * stay as they are.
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
        // With projectType back at 0, save() refuses to submit until a project is picked again.
        projectType = 0;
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
     * Sent as the ID field; nothing in this class assigns it, so it stays at its default of 0.
     */
    int ID;

    /**
     * Runs on a background thread under this id so onDestroy can cancel it.
     */
    @Background(id = "CollectBasicActivity_saveData")
    void saveData() {
        String result;
        Map<String, Object> maps = new HashMap<>();
        maps.put("token", getMyPrefs().token().get());
        maps.put("ID", ID);
        // PID is left out entirely when no project is chosen.
        if (projectType > 0)
            maps.put("PID", projectType);
        maps.put("O_PeopleNum", familyNum.getText().toString());
        maps.put("O_PeopleClass", peopleTypeId);
        maps.put("O_PeopleName", householdName.getText().toString());
        // Land class and card type go out as their display names; their ids only gate the checks
        // in save().
        maps.put("PI_LandClass", propertyType.getText().toString());

        maps.put("O_CardType", evidenceType.getText().toString());
        maps.put("O_PeopleCardID", evidenceNum.getText().toString());//证件号码
        maps.put("BranchID", serviceId);
        // O_Village is included only when the community text is not empty.
        if (StringUtil.isNotEmpty(community.getText().toString()))
            maps.put("O_Village", community.getText().toString());
        maps.put("O_TelPhone", phoneNum.getText().toString());
        maps.put("O_Domicile", houseRegis.getText().toString());
        maps.put("O_BankAccount", bankCar.getText().toString());
        maps.put("O_BankName", bank.getText().toString());
        maps.put("O_Remark", remark.getText().toString());
        maps.put("CreateUser", archiver.getText().toString());
        // CreateTime is the date text shown in the time view, as set at startup or by the picker.
        maps.put("CreateTime", time.getText().toString());

        result = NetHelper.postByFieldMap("http://203.0.113.10:7838/API/People/PeopleUpdate", getRetrofit(), maps);
        // A result of "interrupted" ends the task without touching the UI; an empty result goes to
        // loadError instead of parsing.
        if ("interrupted".equals(result))
            return;
        if (TextUtils.isEmpty(result)) {
            loadError();
            return;
        }
        parseSaveData(result);

    }

    /**
     * Runs on the UI thread. A nonzero status counts as success: cancelling the dialog opens the
     * household list and confirming it clears the form for the next entry. A status of 0 shows the
     * server's desc text, and a JSON error is only logged.
     */
    @UiThread
    void parseSaveData(String result) {
        dismissProgressDialog();
        try {
            JSONObject object = new JSONObject(result);
            // For example {"status":1} gives "1", which differs from "0", so the success dialog is
            // shown; {"status":0} shows the desc toast.
            if (!"0".equals("" + object.optInt("status"))) {
                dialog = new CustomDialog(CollectBasicActivity.this);
                dialog.show(new CustomDialog.CustomOnCancelListener() {
                    @Override
                    public void onCancel() {
                        openActivity(HouseholdActivity_.class);
                    }
                }, new CustomDialog.CustomOnOKListener() {
                    @Override
                    public void onOk() {

                        reset();
                    }
                });
            } else
                showToastInUI(object.optString("desc"));
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }

    @Click
    void save() {
        // Checks run in this order and stop at the first failure with a toast; e.g. a chosen
        // project and land class but a blank community text stops at the village message before
        // the name or ID number is looked at.
        if (projectType <= 0) {
            ToastUtils.showShort(this, "请选择项目名称");
            return;
        } else if (propertyInt <= 0) {
            ToastUtils.showShort(this, "请选择土地性质");
            return;
        } else if (evidenceInt < 0) {
            ToastUtils.showShort(this, "请选择证件类型");
            return;
        } else if (!StringUtil.isNotEmpty(serviceCenter.getText().toString())) {
            ToastUtils.showShort(this, "请选择乡镇街道");
            return;
        } else if (!StringUtil.isNotEmpty(community.getText().toString())) {
            ToastUtils.showShort(this, "请填写村居社区");
            return;
        } else if (!StringUtil.isNotEmpty(householdName.getText().toString())) {
            ToastUtils.showShort(this, "请填写被征收人");
            return;
        } else if (!StringUtil.isNotEmpty(evidenceNum.getText().toString())) {
            ToastUtils.showShort(this, "请填写被征收人证件号码");
            return;
        }

        // The progress dialog is dismissed in parseSaveData once the background post returns.
        showProgressDialog(R.string.please_wait, R.string.submiting);
        saveData();
    }


    @Click
    void time() {

        // A picked date updates both the label and calendar, so the next opening of the picker
        // starts on that date.
        TimePickerView pvTime = new TimePickerBuilder(CollectBasicActivity.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                time.setText(DateUtil.getYYMMDD(date));
                calendar.setTime(date);
            }
        }).setDate(calendar).build();
        pvTime.show();

    }

    @Click
    void serviceCenter() {
        // With no branches loaded, the click shows a toast and retries the dictionary fetch
        // instead of opening an empty picker.
        if (services.isEmpty()) {
            showToastInUI("获取数据失败");
            loadProjectData();
            return;
        }
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 is the index of the picked row in the list given to setPicker, so it
                // maps straight back into services.
                String tx = services.get(options1).getName();
                serviceId = services.get(options1).getId();
                serviceCenter.setText(tx);
            }
        }).build();

        pvOptions.setPicker(services);
        pvOptions.show();
    }

    @Click
    void evidenceType() {
        // Same retry path as the branch picker when the card types have not loaded.
        if (evidences.isEmpty()) {
            showToastInUI("获取数据失败");
            loadProjectData();
            return;
        }
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String tx = evidences.get(options1).getSD_Name();
                // The card type's SD_ID becomes evidenceInt, which save() checks.
                evidenceInt = evidences.get(options1).getSD_ID();
                evidenceType.setText(tx);
            }
        }).build();

        pvOptions.setPicker(evidences);
        pvOptions.show();
    }

    @Click
    void propertyType() {
        // Same retry path when the land classes have not loaded.
        if (propertys.isEmpty()) {
            showToastInUI("获取数据失败");
            loadProjectData();
            return;
        }
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String tx = propertys.get(options1).getSD_Name();
                propertyInt = propertys.get(options1).getSD_ID();
                propertyType.setText(tx);
            }
        }).build();

        pvOptions.setPicker(propertys);
        pvOptions.show();
    }

    /**
     * Project picker: retries the fetch when empty, otherwise stores the picked PI_Name as text
     * and its ID as projectType.
     */
    @Click
    void project() {
        if (projects.isEmpty()) {
            showToastInUI("获取数据失败");
            loadProjectData();
            return;
        }
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String tx = projects.get(options1).getPI_Name();
                projectType = projects.get(options1).getID();
                project.setText(tx);
            }
        }).build();

        pvOptions.setPicker(projects);
        pvOptions.show();
    }

    /**
     * Fetches all dictionary lists in one GET with the stored token; the id lets onDestroy cancel
     * it.
     */
    @Background(id = "CollectBasicActivity_loadDictData")
    void loadProjectData() {
        String result;
        Map<String, Object> maps = new HashMap<>();
        maps.put("token", getMyPrefs().token().get());
        result = NetHelper.getByFieldMap("http://203.0.113.10:7838/API/Dictionary/PeopleDictionary", getRetrofit(), maps);
        if ("interrupted".equals(result))
            return;
        if (TextUtils.isEmpty(result)) {
            loadError();
            return;
        }
        parseProjectMessages(result);
    }

    /**
     * Parses into local lists first, then replaces the fields after the try block regardless of
     * outcome, so on a JSON error each list holds only what was parsed before it, possibly
     * nothing.
     */
    @UiThread
    void parseProjectMessages(String result) {
        dismissProgressDialog();

        List<ProjectDictionary> pdLists = new ArrayList<ProjectDictionary>();
        List<EvidencesDictionary> edLists = new ArrayList<EvidencesDictionary>();
        List<PropertyDictionary> ppLists = new ArrayList<PropertyDictionary>();
        List<NormalDictionary> peopleTypes = new ArrayList<NormalDictionary>();
        try {
            JSONObject object = new JSONObject(result);
            // As in parseSaveData, only a nonzero status means the data object is present and
            // parsed.
            if (!"0".equals("" + object.optInt("status"))) {
                // getJSONObject throws if data is missing, which skips straight to the catch and
                // leaves every list empty.
                JSONObject objectData = object.getJSONObject("data");
                String projectListData = objectData.optString("Project");
                String landClassListData = objectData.optString("LandClass");
                String cardTypeListData = objectData.optString("CardType");
                if (projectListData != null) {
                    Gson gson = new Gson();
                    // The TypeToken subclass captures the generic List type so Gson builds
                    // ProjectDictionary elements rather than plain maps.
                    Type type = new TypeToken<List<ProjectDictionary>>() {
                    }.getType();
                    List<ProjectDictionary> pList = gson.fromJson(projectListData, type);
                    if (pList != null)
                        pdLists.addAll(pList);
                } else
                    showToastInUI(object.optString("desc"));

                if (landClassListData != null) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<PropertyDictionary>>() {
                    }.getType();
                    List<PropertyDictionary> pList = gson.fromJson(landClassListData, type);
                    if (pList != null)
                        ppLists.addAll(pList);
                } else
                    showToastInUI(object.optString("desc"));

                if (cardTypeListData != null) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<EvidencesDictionary>>() {
                    }.getType();
                    List<EvidencesDictionary> eList = gson.fromJson(cardTypeListData, type);
                    if (eList != null)
                        edLists.addAll(eList);
                } else
                    showToastInUI(object.optString("desc"));
                // PeopleClass is optional; without it the people-type list stays empty.
                if (objectData.has("PeopleClass")) {
                    String peopleListData = objectData.optString("PeopleClass");
                    if (peopleListData != null) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<NormalDictionary>>() {
                        }.getType();
                        List<NormalDictionary> pList = gson.fromJson(peopleListData, type);
                        peopleTypes.addAll(pList);

                    }
                }
                // The branch list is handed over as raw JSON text; paraseHouseService updates
                // services and the branch view itself.
                String peopleListData = objectData.optString("BranchList");
                paraseHouseService(peopleListData);
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }

        projects.clear();
        projects.addAll(pdLists);
        // The project is cleared on every reload, so a choice made from an older list is never
        // kept.
        project.setText(null);
        projectType = 0;

        evidences.clear();
        evidences.addAll(edLists);

        // The first entry becomes the default; e.g. card types A (SD_ID 1) and B (SD_ID 2) show A
        // and set evidenceInt to 1.
        if (evidences.size() > 0) {
            evidenceType.setText(evidences.get(0).getSD_Name());
            evidenceInt = evidences.get(0).getSD_ID();
        }

        propertys.clear();
        propertys.addAll(ppLists);

        if (propertys.size() > 0) {
            propertyType.setText(propertys.get(0).getSD_Name());
            propertyInt = propertys.get(0).getSD_ID();
        }

        this.peopleTypes.clear();
        this.peopleTypes.addAll(peopleTypes);

        if (this.peopleTypes.size() > 0) {
            peopleType.setText(this.peopleTypes.get(0).getSD_Name());
            peopleTypeId = this.peopleTypes.get(0).getSD_ID();
        }

    }


    /**
     * Builds one bean per array element, copying id, name and pid only where present. An exception
     * stops the loop but keeps the beans built so far. The branch list and default selection are
     * replaced only when at least one bean exists; otherwise the earlier list and choice remain.
     */
    public void paraseHouseService(String peopleListData) {
        List<HouseServiceDictionary> beans = new ArrayList<HouseServiceDictionary>();
        List<HouseSideDictionary> houseSideDictionaryList = new ArrayList<HouseSideDictionary>();
        List<Object> groupDictionaryList = new ArrayList<Object>();

        try {
            JSONArray oList = new JSONArray(peopleListData);
            for (int i = 0; i < oList.length(); i++) {
                HouseServiceDictionary bean = new HouseServiceDictionary();
                JSONObject o = oList.getJSONObject(i);

                if (o.has("id"))
                    bean.setId(o.getString("id"));
                if (o.has("name"))
                    bean.setName(o.getString("name"));
                if (o.has("pid"))
                    bean.setPid(o.getString("pid"));
                beans.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (beans.size() > 0) {


            // The first branch becomes the default shown and sent as BranchID.
            serviceCenter.setText(beans.get(0).getName());
            serviceId = beans.get(0).getId();

            services.clear();
            services.addAll(beans);
            if (beans.get(0).getHouseSideDictionaryList().size() > 0) {
                houseSideDictionaryList.clear();
                houseSideDictionaryList.addAll(beans.get(0).getHouseSideDictionaryList());
                if (houseSideDictionaryList.size() > 0) {
                    groupDictionaryList.clear();
                    groupDictionaryList.addAll(houseSideDictionaryList.get(0).getGroupDictionaryList());

                }
            }

        }
    }

    @Override
    protected void onDestroy() {
        // Frees the native camera scanning set up in setViews.
        CameraNativeHelper.release();
        super.onDestroy();
        // Cancels both background tasks by their ids, interrupting them if running, so no UI
        // update reaches a destroyed activity.
        BackgroundExecutor.cancelAll("CollectBasicActivity_saveData", true);
        BackgroundExecutor.cancelAll("CollectBasicActivity_loadDictData", true);
        // Closes the Realm that server opened for the user lookup.
        server.closeRealm();
    }
}
