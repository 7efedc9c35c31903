/*
 * Adds or edits one family member: an ID above zero means edit, so the stored member is fetched
 * and its fields filled in; otherwise the form starts empty. Choices for the population and
 * registration pickers come from a dictionary request made on every open, and the scan button
 * photographs an ID card and fills name, number and address through the OCR SDK. Network calls run
 * as background tasks and hand their text to @UiThread parsers, where a status of 0 counts as
 * failure and shows the server's desc. Save posts every field with ID and PeopleID and closes the
 * screen on success.
 */
package cn.brilelix.demolition.ui.activity.household;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.brilelix.demolition.R;
import cn.brilelix.demolition.data.model.household.NormalDictionary;
import cn.brilelix.demolition.libs.OCRUtil;
import cn.brilelix.demolition.net.Constants;
import cn.brilelix.demolition.net.util.NetHelper;
import cn.brilelix.demolition.ui.activity.base.ToolBarBaseActivity;
import cn.brilelix.demolition.util.FileUtil;
import cn.brilelix.demolition.util.Loger;
import cn.brilelix.demolition.util.StringUtil;
import cn.brilelix.demolition.util.ToastUtils;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加/编辑家庭成员
 */
@EActivity(R.layout.activity_family_add)
public class FamilyAddActivity extends ToolBarBaseActivity {
    /**
     * Member record id; a value above 0 opens the screen in edit mode and is sent back on save,
     * while 0 adds a new member.
     */
    @Extra
    int ID;
    /**
     * Household the member belongs to; it is only sent with the save request.
     */
    @Extra
    int PeopleID;
    /**
     * Title shown in edit mode.
     */
    @Extra
    String NAME;

    @ViewById
    ImageView rightImage;
    @ViewById
    EditText name;
    @ViewById
    EditText idNum;
    @ViewById
    EditText relationTxt;
    @ViewById
    RadioGroup sexType;
    @ViewById
    RadioButton radioMan;
    @ViewById
    RadioButton radioFemale;
    @ViewById
    RadioButton radioUnkown;
    @ViewById
    TextView populationTxt;
    @ViewById
    TextView registTxt;
    @ViewById
    EditText homeLocation;
    @ViewById
    EditText policeStation;
    @ViewById
    EditText accountChange;
    @ViewById
    EditText remark;

    /**
     * Picker choices from the dictionary request; they stay empty until it succeeds, and
     * showPicker refuses to open on an empty list.
     */
    List<NormalDictionary> populations = new ArrayList<>();
    List<NormalDictionary> regists = new ArrayList<>();

    /**
     * Request code that matches the ID card camera result in onActivityResult.
     */
    private static final int REQUEST_CODE_CAMERA = 102;

    @AfterViews
    void setViews() {
        // Edit mode titles the bar with the member's name; add mode uses a fixed title.
        setBarTitle(ID > 0 ? NAME : "添加家庭成员", Gravity.CENTER);
        rightImage.setImageResource(R.mipmap.icon_household_scan);
        rightImage.setVisibility(View.VISIBLE);
        // The dictionary is needed in both modes, while the stored member is fetched only when
        // editing.
        loadDictionaryData();
        if (ID > 0)
            loadOldData();
    }

    @Click
    void rightImage() {
        // The camera only opens when OCRUtil reports a usable token; otherwise the tap does
        // nothing.
        if (OCRUtil.getTokenState()) {
            Intent intent = new Intent(FamilyAddActivity.this, CameraActivity.class);
            // The photo goes to the file from FileUtil.getSaveFile, which onActivityResult reads
            // back for recognition.
            intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH, FileUtil.getSaveFile(getApplication()).getAbsolutePath());
            intent.putExtra(CameraActivity.KEY_NATIVE_ENABLE, true);
            intent.putExtra(CameraActivity.KEY_NATIVE_MANUAL, true);
            intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_ID_CARD_FRONT);
            startActivityForResult(intent, REQUEST_CODE_CAMERA);
        }
    }

    // 识别身份证, 填写姓名、身份证号码和户籍地址
    private void recIDCard(String idCardSide, String filePath) {
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        param.setIdCardSide(idCardSide);
        param.setDetectDirection(true);
        param.setImageQuality(20);
        // The result comes back through the listener: on success the three fields are overwritten,
        // and on error only a debug log is written and the form keeps its contents.
        OCR.getInstance(this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                if (result != null) {
                    name.setText(result.getName().toString());
                    idNum.setText(result.getIdNumber().toString());
                    homeLocation.setText(result.getAddress().toString());
                }
            }

            @Override
            public void onError(OCRError error) {
                Log.d("", error.getMessage());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a completed camera run with data is handled; a cancelled photo leaves the form
        // untouched.
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK && data != null) {
            String contentType = data.getStringExtra(CameraActivity.KEY_CONTENT_TYPE);
            String filePath = FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath();
            // The side that is recognised follows the content type the camera reports, front or
            // back.
            if (CameraActivity.CONTENT_TYPE_ID_CARD_FRONT.equals(contentType)) {
                recIDCard(IDCardParams.ID_CARD_SIDE_FRONT, filePath);
            } else if (CameraActivity.CONTENT_TYPE_ID_CARD_BACK.equals(contentType)) {
                recIDCard(IDCardParams.ID_CARD_SIDE_BACK, filePath);
            }
        }
    }

    @Click
    void save() {
        if (!StringUtil.isNotEmpty(name.getText().toString())) {
            ToastUtils.showShort(this, "请输入姓名");
            return;
        }
        // The dialog stays until parseSaveData dismisses it when the server answers.
        showProgressDialog(R.string.please_wait, R.string.submiting);
        saveData();
    }

    @Click
    void reset() {
        // Reset clears the fields but keeps ID and PeopleID, so in edit mode a later save still
        // updates the same member.
        name.getText().clear();
        idNum.getText().clear();
        relationTxt.getText().clear();
        sexType.clearCheck();
        populationTxt.setText(null);
        registTxt.setText(null);
        homeLocation.getText().clear();
        policeStation.getText().clear();
        accountChange.getText().clear();
        remark.getText().clear();
    }

    @Click
    void registTxt() {
        showPicker(regists, registTxt);
    }

    @Click
    void populationTxt(View view) {
        showPicker(populations, (TextView) view);
    }

    private void showPicker(final List<NormalDictionary> items, final TextView target) {
        // With no choices loaded, the user gets a toast and the dictionary is requested again; the
        // picker opens on a later tap once it has arrived.
        if (items.isEmpty()) {
            showToastInUI("获取数据失败");
            loadDictionaryData();
            return;
        }
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 indexes the list handed to setPicker, so the chosen item's SD_Name
                // becomes the field text.
                target.setText(items.get(options1).getSD_Name());
            }
        }).build();
        pvOptions.setPicker(items);
        pvOptions.show();
    }

    /**
     * Runs off the UI thread under an id that onDestroy cancels.
     */
    @Background(id = "FamilyAddActivity_loadOldData")
    void loadOldData() {
        Map<String, Object> maps = new HashMap<>();
        maps.put("token", getMyPrefs().token().get());
        maps.put("ID", ID);
        String result = NetHelper.getByFieldMap(Constants.getFamilyDetail, getRetrofit(), maps);
        // A result of "interrupted" ends the task without touching the screen; an empty one goes
        // to loadError.
        if ("interrupted".equals(result))
            return;
        if (TextUtils.isEmpty(result)) {
            loadError();
            return;
        }
        parseMessages(result);
    }

    @UiThread
    void parseMessages(String servData) {
        try {
            JSONObject object = new JSONObject(servData);
            // optInt gives 0 for a missing or non-numeric status, so those answers count as
            // failure too and only the desc is shown.
            if ("0".equals("" + object.optInt("status"))) {
                showToastInUI(object.optString("desc"));
                return;
            }
            JSONObject data = object.optJSONObject("data");
            // A missing data object leaves the form as it was.
            if (data == null)
                return;
            name.setText(data.optString("MemberName"));
            idNum.setText(data.optString("MemberCardNo"));
            relationTxt.setText(data.optString("MemberRelation"));
            String sex = data.optString("MemberSex");
            // The stored sex is text: one containing 男 checks the man button, one containing 女 the
            // female button, and anything else the unknown button.
            sexType.check(sex.contains("男") ? R.id.radioMan : sex.contains("女") ? R.id.radioFemale : R.id.radioUnkown);
            populationTxt.setText(data.optString("MemberType"));
            registTxt.setText(data.optString("MemberRegistType"));
            homeLocation.setText(data.optString("MemberAddress"));
            policeStation.setText(data.optString("MemberPoliceStation"));
            accountChange.setText(data.optString("MemberAccountChange"));
            remark.setText(data.optString("MemberRemark"));
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }

    @Background(id = "FamilyAddActivity_loadDictionaryData")
    void loadDictionaryData() {
        Map<String, Object> maps = new HashMap<>();
        maps.put("token", getMyPrefs().token().get());
        String result = NetHelper.getByFieldMap(Constants.getFamilyDictionary, getRetrofit(), maps);
        if ("interrupted".equals(result))
            return;
        if (TextUtils.isEmpty(result)) {
            loadError();
            return;
        }
        parseDictionaryData(result);
    }

    @UiThread
    void parseDictionaryData(String servData) {
        try {
            JSONObject object = new JSONObject(servData);
            if ("0".equals("" + object.optInt("status"))) {
                showToastInUI(object.optString("desc"));
                return;
            }
            // Unlike the member load, a missing data object throws here, so the catch logs it and
            // both lists keep their old contents.
            JSONObject data = object.getJSONObject("data");
            Gson gson = new Gson();
            List<NormalDictionary> populationTypes = gson.fromJson(data.optString("PopulationType"), new TypeToken<List<NormalDictionary>>() {
            }.getType());
            List<NormalDictionary> registTypes = gson.fromJson(data.optString("RegistType"), new TypeToken<List<NormalDictionary>>() {
            }.getType());
            // Each list is cleared before filling, so repeated loads do not pile up duplicates; a
            // null parse, as for an absent key, leaves the list empty.
            populations.clear();
            if (populationTypes != null)
                populations.addAll(populationTypes);
            regists.clear();
            if (registTypes != null)
                regists.addAll(registTypes);
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }

    @Background(id = "FamilyAddActivity_loadDictionaryData")
    void saveData() {
        Map<String, Object> maps = new HashMap<>();
        maps.put("token", getMyPrefs().token().get());
        maps.put("ID", ID);
        maps.put("PeopleID", PeopleID);
        maps.put("MemberName", name.getText().toString());
        maps.put("MemberCardNo", idNum.getText().toString());
        maps.put("MemberRelation", relationTxt.getText().toString());
        int checked = sexType.getCheckedRadioButtonId();
        // Sex is sent as a code: man 1, female 2, and 0 for unknown or no selection, where the
        // checked id is -1.
        maps.put("MemberSex", checked == R.id.radioMan ? 1 : checked == R.id.radioFemale ? 2 : 0);
        // Picker fields send the displayed SD_Name text, not an id.
        maps.put("MemberType", populationTxt.getText().toString());
        maps.put("MemberRegistType", registTxt.getText().toString());
        maps.put("MemberAddress", homeLocation.getText().toString());
        maps.put("MemberPoliceStation", policeStation.getText().toString());
        maps.put("MemberAccountChange", accountChange.getText().toString());
        maps.put("MemberRemark", remark.getText().toString());
        String result = NetHelper.postByFieldMap(Constants.getFamilyUpdate, getRetrofit(), maps);
        if ("interrupted".equals(result))
            return;
        if (TextUtils.isEmpty(result)) {
            loadError();
            return;
        }
        parseSaveData(result);
    }

    @UiThread
    void parseSaveData(String servData) {
        dismissProgressDialog();
        try {
            JSONObject object = new JSONObject(servData);
            showToastInUI(object.optString("desc"));
            // Any non-zero status closes the screen after the desc toast; status 0 keeps the form
            // open for another try.
            if (!"0".equals("" + object.optInt("status")))
                finish();
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling with true also interrupts running tasks; the save task runs under the
        // dictionary id, so it is cancelled here too.
        BackgroundExecutor.cancelAll("FamilyAddActivity_loadOldData", true);
        BackgroundExecutor.cancelAll("FamilyAddActivity_loadDictionaryData", true);
    }
}
