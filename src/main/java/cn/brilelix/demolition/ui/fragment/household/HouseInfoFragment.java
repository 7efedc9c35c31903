/*
 * Shows and edits one household's house record in a form. It loads option lists and saved values
 * from the server and posts the form back. After the views are bound, loadDictionaryData fetches
 * the property, purpose and structure lists on a background thread. parseProjectMessages fills
 * those lists on the UI thread and only then starts loadData, whose parseMessages chooses the
 * state-owned or other layout and copies the server's key/value map into the fields through
 * setEditInfo. Editing any watched area field recomputes three totals. save checks the required
 * fields, saveData posts every field, and parseSaveData tells the host activity to move on.
 */
package cn.brilelix.demolition.ui.fragment.household;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.brilelix.demolition.R;
import cn.brilelix.demolition.commoninterface.FragmentSetActivityInterface;
import cn.brilelix.demolition.data.model.User;
import cn.brilelix.demolition.data.model.household.NormalDictionary;
import cn.brilelix.demolition.data.server.UserServer;
import cn.brilelix.demolition.net.util.NetHelper;
import cn.brilelix.demolition.ui.activity.base.BaseActivity;
import cn.brilelix.demolition.ui.fragment.base.BaseFragment;
import cn.brilelix.demolition.util.DateUtil;
import cn.brilelix.demolition.util.Loger;
import cn.brilelix.demolition.util.StringUtil;
import cn.brilelix.demolition.util.ToastUtils;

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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The layout is injected by AndroidAnnotations. The class is its own TextWatcher, so any edit in a
 * registered area field ends in afterTextChanged.
 */
@EFragment(R.layout.fragment_houseinfo)
public class HouseInfoFragment extends BaseFragment implements TextWatcher {

    /**
     * Both labels open the same purpose picker, but each keeps its own id (regisUseId or
     * actUseId), so the two selections are independent.
     */
    @ViewById
    TextView regisUseTxt, actUseTxt;
    @ViewById
    TextView structureTypeTxt;
    /**
     * Shows the record date as text. The calendar field holds the same date so the picker can
     * reopen on it.
     */
    @ViewById
    TextView dateTxt;
    @ViewById
    EditText curUser;
    @ViewById
    EditText householdLocation;
    @ViewById
    EditText regisNum;

    @ViewById
    EditText oldNew;
    @ViewById
    EditText houseFloor;
    @ViewById
    EditText demoArea;
    @ViewById
    EditText allArea;
    @ViewById
    EditText credArea;
    @ViewById
    EditText effetArea;
    @ViewById
    EditText insideAreaC;
    @ViewById
    EditText outAreaC;
    @ViewById
    EditText houseYear;
    @ViewById
    EditText houseUseWay;
    @ViewById
    EditText houseNum;
    @ViewById
    EditText houseRange;
    @ViewById
    EditText inputKJ;
    @ViewById
    EditText inputZH;
    @ViewById
    EditText inputZW;
    @ViewById
    EditText inputJY;
    @ViewById
    EditText inputOther;
    /**
     * A read-only total of the five structure-material areas, written only by setAllAreaSize.
     */
    @ViewById
    TextView inputAll;
    @ViewById
    EditText haveCertArea;
    @ViewById
    EditText guihuatArea;
    @ViewById
    EditText guihuatArea57;
    @ViewById
    EditText noCertArea;
    @ViewById
    EditText otherCertArea;
    @ViewById
    EditText otherRemark;

    @ViewById
    EditText officeSizeC;
    @ViewById
    EditText businessSizeC;
    @ViewById
    EditText produceSizeC;
    @ViewById
    EditText warehouseSizeC;
    @ViewById
    EditText otherSizeC;
    /**
     * A read-only total of the five usage-area fields, written only by setAllAreaSizeC. It is
     * shown only in the state-owned layout.
     */
    @ViewById
    TextView allSizeC;
    @ViewById
    EditText buildSizeC;
    @ViewById
    EditText viewSizeC;
    /**
     * A read-only total of the certificate-related areas plus viewSizeC, written only by
     * setAllAreaSizeRe and sent to the server as H_CertTotalArea.
     */
    @ViewById
    TextView inputAllRe;
    @ViewById
    TextView propertyTxt;

    /**
     * These fields cache the raw text last read from the matching inputs. Every afterTextChanged
     * pass overwrites them, so they only mirror the views and are never the source for what is
     * saved.
     */
    private String officeSizeCStr = "0";
    private String businessSizeCStr = "0";
    private String produceSizeCStr = "0";
    private String warehouseSizeCStr = "0";
    private String otherSizeCStr = "0";
    private String allSizeCStr = "0";
    private String inputAllStr;
    private String inputKJStr;
    private String inputZHStr;
    private String inputZWStr;
    private String inputJYStr;
    private String inputOtherStr;
    private String inputAllReStr;
    private String haveCertAreaStr;
    private String guihuatAreaStr;
    private String guihuatArea57Str;
    private String noCertAreaStr;
    private String otherCertAreaStr;
    private String viewSizeStr;

    /**
     * Set in onCreate and used both as the dialog context and, cast to BaseActivity, for
     * preferences, Retrofit and toasts. The host therefore has to be a BaseActivity.
     */
    private Activity acivity;
    Calendar calendar;

    /**
     * These ids come from the picker selections. parseProjectMessages resets both purpose ids to 0
     * whenever the dictionaries reload.
     */
    private int actUseId; // 实际用途
    private int regisUseId; // 登记用途
    private int propertyId; // 产权性质
    List<NormalDictionary> propertyTypes = new ArrayList<>(); // 产权性质列表
    List<NormalDictionary> purposeTypes = new ArrayList<>(); // 用途类别列表
    List<NormalDictionary> structureTypes = new ArrayList<>(); // 结构类别列表
    /**
     * Holds the SD_IDs of the structure types last confirmed in the multi-choice dialog, rebuilt
     * in full on each confirm.
     */
    List<Integer> checked = new ArrayList<>();

    private AlertDialog alertDialog;
    /**
     * Indexed in parallel with structureTypes and sized in parseProjectMessages. The dialog writes
     * each tick straight into this array, so selections carry over between openings.
     */
    private boolean[] checkedItems;

    FragmentSetActivityInterface mCallback;

    /**
     * The house values loaded from the server, keyed by field name such as H_Place. It starts
     * empty and is replaced in parseMessages. The request maps in the load and save methods are
     * locals that shadow it and never touch it.
     */
    Map<String, String> map = new HashMap<>();
    UserServer server = new UserServer();
    User user = new User();

    /**
     * The household owner's id, sent as peopleID or PeopleID. A value of 0 makes save refuse to
     * submit.
     */
    @FragmentArg
    int ID;
    /**
     * The house record id, sent as ID when saving. setEditInfo overwrites it with the server's ID
     * when the map has one, so a save updates the loaded record.
     */
    @FragmentArg
    int H_ID;
    @FragmentArg
    int name;

    @ViewById
    View viewL1;
    @ViewById
    View viewC1,viewC2,viewC3;

    /**
     * Starts true, so the state-owned layout is the default until parseMessages reads
     * PI_LandClass.
     */
    private boolean showCountryLayout = true;


    /**
     * The 16 calls below register this fragment on every input that feeds a total. The method then
     * starts the dictionary load, which chains into the house load. It also defaults the date to
     * today and fills the recorder with the stored user's name when a user exists.
     */
    @AfterViews
    void setViews() {
        inputKJ.addTextChangedListener(this);
        inputZH.addTextChangedListener(this);
        inputZW.addTextChangedListener(this);
        inputJY.addTextChangedListener(this);
        inputOther.addTextChangedListener(this);
        haveCertArea.addTextChangedListener(this);
        guihuatArea.addTextChangedListener(this);
        guihuatArea57.addTextChangedListener(this);
        noCertArea.addTextChangedListener(this);
        otherCertArea.addTextChangedListener(this);
        officeSizeC.addTextChangedListener(this);
        businessSizeC.addTextChangedListener(this);
        produceSizeC.addTextChangedListener(this);
        warehouseSizeC.addTextChangedListener(this);
        otherSizeC.addTextChangedListener(this);
        viewSizeC.addTextChangedListener(this);

        loadDictionaryData(); //加载数据字典信息
        calendar = Calendar.getInstance();
        Date date = new Date();
        calendar.setTime(date);
        dateTxt.setText(DateUtil.getYYMMDD(date));

        user = server.queryUserFromRealm();
        if (user != null){
            curUser.setText(user.getUserName());
        }

    }

    /**
     * Opens a date picker that starts at the calendar's date. A pick updates both the label and
     * the calendar, so the next opening starts at the last chosen day.
     */
    @Click
    void dateTxt() {
        TimePickerBuilder timePickerView = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                dateTxt.setText(DateUtil.getYYMMDD(date));
                calendar.setTime(date);
            }
        });
        timePickerView.setDate(calendar);
        timePickerView.build().show();
    }

    /**
     * 界面控件显示控制
     */
    public void setCountryLayout(){
        // The two groups are mutually exclusive: viewC1 to viewC3 hold the state-owned fields and
        // viewL1 holds the other layout. For example, showCountryLayout false hides all three C
        // views and shows viewL1.
        if (showCountryLayout){
            viewC1.setVisibility(View.VISIBLE);
            viewC2.setVisibility(View.VISIBLE);
            viewC3.setVisibility(View.VISIBLE);
            viewL1.setVisibility(View.GONE);
        }else{
            viewC1.setVisibility(View.GONE);
            viewC2.setVisibility(View.GONE);
            viewC3.setVisibility(View.GONE);
            viewL1.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The activity reference is cached here because the background methods need it and cannot call
     * getActivity reliably later.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        acivity = getActivity();
    }

    /**
     * Copies the server map into the form. Keys that are missing or empty leave the field's
     * current text in place. The layout flag decides which inputs get H_FiletArea: viewSizeC in
     * the state-owned layout, guihuatArea57 otherwise. This matches the way saveData picks the
     * source for that key.
     */
    public void setEditInfo(){
        if (StringUtil.isNotEmpty(map.get("ID")))
            H_ID = Integer.valueOf(map.get("ID"));
        setEditViewInfo("H_Place", householdLocation);
        setEditViewInfo("H_CertNo", regisNum);
        setEditViewInfo("H_NeckLace", oldNew);
        setEditViewInfo("H_Direction", houseFloor);
        setEditViewInfo("H_Purpose", houseUseWay);
        setEditViewInfo("H_Range", houseRange);
        setEditViewInfo("H_Numer", houseNum);
        setEditViewInfo("H_BuiltYears", houseYear);
        setEditViewInfo("H_TotalHouseArea", allArea);
        setEditViewInfo("H_LicenseArea", credArea);
        setEditViewInfo("H_SureArea", effetArea);
        if (showCountryLayout){
            setEditViewInfo("H_HouseArea", insideAreaC);
            setEditViewInfo("H_UnHouseArea", outAreaC);
            setEditViewInfo("H_HouseInArea", buildSizeC);
            setEditViewInfo("H_GY_Bangong", officeSizeC);
            setEditViewInfo("H_GY_Yingye", businessSizeC);
            setEditViewInfo("H_GY_Shengchan", produceSizeC);
            setEditViewInfo("H_GY_Cangku", warehouseSizeC);
            setEditViewInfo("H_GY_Qita", otherSizeC);
            setEditViewInfo("H_FiletArea", viewSizeC);
        }else{
            setEditViewInfo("H_FiletArea", guihuatArea57);

        }
        // The cached strings are primed with getValue, which falls back to "0". Each setText that
        // follows fires afterTextChanged, and that re-reads the views anyway.
        inputKJStr = getValue("H_Area_kuangjia");
        setEditViewInfo("H_Area_kuangjia", inputKJ);
        inputZHStr = getValue("H_Area_zhuanhun");
        setEditViewInfo("H_Area_zhuanhun", inputZH);
        inputZWStr = getValue("H_Area_zhuanmu");
        setEditViewInfo("H_Area_zhuanmu", inputZW);
        inputJYStr = getValue("H_Area_jianyi");
        setEditViewInfo("H_Area_jianyi", inputJY);
        inputOtherStr = getValue("H_Area_qita");
        setEditViewInfo("H_Area_qita", inputOther);
        setEditViewInfo("H_HaveCertArea", haveCertArea);
        setEditViewInfo("H_GuihuatArea", guihuatArea);
        setEditViewInfo("H_NoCertArea", noCertArea);
        setEditViewInfo("H_OtherCertArea", otherCertArea);
        setEditViewInfo("H_Remark", otherRemark);

        if (StringUtil.isNotEmpty(map.get("H_Property")))
            propertyTxt.setText(map.get("H_Property"));

    }

    /**
     * Writes a value only when both arguments are non-null and the map value passes
     * StringUtil.isNotEmpty. Otherwise the field keeps whatever text it had.
     */
    public void setEditViewInfo(String key, EditText editText){
        if ((key != null) && (editText != null)){
            if (StringUtil.isNotEmpty(map.get(key)))
                editText.setText(map.get(key));
        }
    }

    /**
     * Returns the map value for key, or "0" when the key is null or the value is absent or empty.
     * For example, a missing H_Area_qita gives "0".
     */
    public String getValue(String key){

        if ((key != null)){
            if (StringUtil.isNotEmpty(map.get(key))){
                return map.get(key);
            }
        }
        return "0";
    }

    /**
     * Restores a blank form. Each clear or setText on a watched input fires afterTextChanged, so
     * the totals and cached strings are recomputed after every step. The final
     * viewSizeC.setText("0") recomputes once more, which leaves allSizeC showing "0.00" instead of
     * the "0" written just before it.
     */
    @Click
    void reset() {
        householdLocation.getText().clear();
        // With a loaded property list, the selection falls back to the first entry instead of
        // being emptied, because save requires a property text.
        if (propertyTypes.size() > 0) {
            propertyTxt.setText(propertyTypes.get(0).getSD_Name());
            propertyId = propertyTypes.get(0).getSD_ID();
        }
        regisNum.getText().clear();
        // 登记用途
        regisUseTxt.setText(null);
        regisUseId = 0;
        // 实际用途
        actUseTxt.setText(null);
        actUseId = 0;
        oldNew.getText().clear();
        houseFloor.getText().clear();
        demoArea.getText().clear();
        allArea.getText().clear();
        credArea.getText().clear();
        effetArea.getText().clear();
        insideAreaC.getText().clear();
        outAreaC.getText().clear();
        houseNum.getText().clear();
        houseRange.getText().clear();
        // The label goes back to its prompt text only when structure types have loaded.
        // checkedItems and checked are left as they were.
        if (structureTypes.size() > 0) {
            structureTypeTxt.setText("点我选择");
        }
        inputKJ.getText().clear();
        inputKJStr = "0";
        inputZH.getText().clear();
        inputZHStr = "0";
        inputZW.getText().clear();
        inputZWStr = "0";
        inputJY.getText().clear();
        inputJYStr = "0";
        inputOther.getText().clear();
        inputOtherStr = "0";
        inputAll.setText("0");
        inputAllStr = "0";
        haveCertArea.getText().clear();
        guihuatArea.getText().clear();
        guihuatArea57.getText().clear();
        noCertArea.getText().clear();
        otherCertArea.getText().clear();
        otherRemark.getText().clear();
        officeSizeCStr = "0";
        businessSizeCStr = "0";
        produceSizeCStr = "0";
        warehouseSizeCStr = "0";
        otherSizeCStr = "0";
        allSizeCStr = "0";
        officeSizeC.setText("0");
        businessSizeC.setText("0");
        produceSizeC.setText("0");
        warehouseSizeC.setText("0");
        otherSizeC.setText("0");
        allSizeC.setText("0");
        viewSizeC.setText("0");
        buildSizeC.setText("0");
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Any watched field runs all three recalculations, because a single watcher instance cannot
     * tell which view changed.
     */
    @Override
    public void afterTextChanged(Editable s) {
        setAllAreaSize();
        setAllAreaSizeRe();
        setAllAreaSizeC();
    }

    /**
     * Parses each of the five inputs that passes StringUtil.isNotEmpty as a Double and treats the
     * others as 0. It shows the sum with two decimals. For example, "12.5" and "3" give 15.5,
     * shown as "15.50". A sum of 0 or below shows "0.00".
     */
    public void setAllAreaSize() {
        Double inKJ = 0d;
        Double inZH = 0d;
        Double inZW = 0d;
        Double inJY = 0d;
        Double inOther = 0d;
        inputKJStr = inputKJ.getText().toString();
        inputZHStr = inputZH.getText().toString();
        inputZWStr = inputZW.getText().toString();
        inputJYStr = inputJY.getText().toString();
        inputOtherStr = inputOther.getText().toString();
        if (StringUtil.isNotEmpty(inputKJStr)) {
            inKJ = Double.valueOf(inputKJStr);
        }
        if (StringUtil.isNotEmpty(inputZHStr)) {
            inZH = Double.valueOf(inputZHStr);
        }
        if (StringUtil.isNotEmpty(inputZWStr)) {
            inZW = Double.valueOf(inputZWStr);
        }
        if (StringUtil.isNotEmpty(inputJYStr)) {
            inJY = Double.valueOf(inputJYStr);
        }
        if (StringUtil.isNotEmpty(inputOtherStr)) {
            inOther = Double.valueOf(inputOtherStr);
        }
        Double sum = inKJ + inZH + inZW + inJY + inOther;
        if (sum > 0d){
            inputAllStr = String.format("%.2f", sum);
        }else {
            inputAllStr = "0.00";
        }
        inputAll.setText(inputAllStr);
    }

    /**
     * Works the same way as setAllAreaSize over the office, business, production, warehouse and
     * other inputs. For example, "100" and "20.25" give "120.25" in allSizeC.
     */
    public void setAllAreaSizeC() {
        Double office = 0d;
        Double business = 0d;
        Double produce = 0d;
        Double warehouse = 0d;
        Double other = 0d;
        officeSizeCStr = officeSizeC.getText().toString();
        businessSizeCStr = businessSizeC.getText().toString();
        produceSizeCStr = produceSizeC.getText().toString();
        warehouseSizeCStr = warehouseSizeC.getText().toString();
        otherSizeCStr = otherSizeC.getText().toString();
        if (StringUtil.isNotEmpty(officeSizeCStr)) {
            office = Double.valueOf(officeSizeCStr);
        }
        if (StringUtil.isNotEmpty(businessSizeCStr)) {
            business = Double.valueOf(businessSizeCStr);
        }
        if (StringUtil.isNotEmpty(produceSizeCStr)) {
            produce = Double.valueOf(produceSizeCStr);
        }
        if (StringUtil.isNotEmpty(warehouseSizeCStr)) {
            warehouse = Double.valueOf(warehouseSizeCStr);
        }
        if (StringUtil.isNotEmpty(otherSizeCStr)) {
            other = Double.valueOf(otherSizeCStr);
        }
        Double sum = office + business + produce + warehouse + other;
        if (sum > 0){
            allSizeCStr = String.format("%.2f", sum);
        }else {
            allSizeCStr = "0.00";
        }
        allSizeC.setText(allSizeCStr);
    }

    /**
     * Adds six areas: five certificate fields plus viewSizeC. For example, haveCert "50", noCert
     * "10" and viewSizeC "0" give "60.00". viewSizeC is gated by StringUtil.isNotNull, while the
     * other five use isNotEmpty.
     */
    public void setAllAreaSizeRe() {
        Double haveCert = 0d;
        Double guihuat = 0d;
        Double guihuat57 = 0d;
        Double noCert = 0d;
        Double otherCert = 0d;
        Double seeSize = 0d;
        haveCertAreaStr = haveCertArea.getText().toString();
        guihuatAreaStr = guihuatArea.getText().toString();
        guihuatArea57Str = guihuatArea57.getText().toString();
        noCertAreaStr = noCertArea.getText().toString();
        otherCertAreaStr = otherCertArea.getText().toString();
        viewSizeStr = viewSizeC.getText().toString();
        if (StringUtil.isNotEmpty(haveCertAreaStr)) {
            haveCert = Double.valueOf(haveCertAreaStr);
        }
        if (StringUtil.isNotEmpty(guihuatAreaStr)) {
            guihuat = Double.valueOf(guihuatAreaStr);
        }
        if (StringUtil.isNotEmpty(guihuatArea57Str)) {
            guihuat57 = Double.valueOf(guihuatArea57Str);
        }
        if (StringUtil.isNotEmpty(noCertAreaStr)) {
            noCert = Double.valueOf(noCertAreaStr);
        }
        if (StringUtil.isNotEmpty(otherCertAreaStr)) {
            otherCert = Double.valueOf(otherCertAreaStr);
        }
        if (StringUtil.isNotNull(viewSizeStr)) {
            seeSize = Double.valueOf(viewSizeStr);
        }
        Double sum = haveCert + guihuat + guihuat57 + noCert + otherCert + seeSize;
        if (sum > 0){
            inputAllReStr = String.format("%.2f", sum);
        }else {
            inputAllReStr = "0.00";
        }
        inputAllRe.setText(inputAllReStr);
    }

    /**
     * When the structure list is empty, the click only toasts and starts another dictionary load.
     * Otherwise it copies the SD_Name values into an array for the multi-choice dialog, in list
     * order, so that index i matches checkedItems[i].
     */
    @Click
    void structureTypeTxt(View v) {
        if (structureTypes.isEmpty()) { // 如果结构类别列表为空
            showToastInUI((BaseActivity) acivity, "获取数据失败");
            loadDictionaryData();
        } else {
            List<String> listStructure = new ArrayList<>(); // 类别名称列表
            for (int i = 0; i < structureTypes.size(); i++) {
                listStructure.add(structureTypes.get(i).getSD_Name());
            }
            String[] structureTypeName = listStructure.toArray(new String[listStructure.size()]); // 结构名称数组
            showMutilAlertDialog(v, structureTypeName);
        }
    }

    /**
     * With no purposes loaded, the click toasts and reloads. Otherwise a single-column picker
     * lists purposeTypes, and the picked index options1 selects the entry whose name and id are
     * stored.
     */
    @Click
    void regisUseTxt() {
        if (purposeTypes.isEmpty()) { // 如果用途类别列表为空
            showToastInUI((BaseActivity) acivity, "获取数据失败");
            loadDictionaryData();
        } else {
            // 条件选择器
            OptionsPickerView pvOptions = new OptionsPickerBuilder(acivity, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    String tx = purposeTypes.get(options1).getSD_Name();
                    regisUseId = purposeTypes.get(options1).getSD_ID();
                    regisUseTxt.setText(tx);
                }
            }).build();
            pvOptions.setPicker(purposeTypes);
            pvOptions.show();
        }
    }

    /**
     * Works like the purpose pickers but over propertyTypes. It updates propertyId and the label
     * that saveData sends as H_Property.
     */
    @Click
    void propertyTxt() {
        if (propertyTypes.isEmpty()) { // 如果产权性质列表为空
            showToastInUI((BaseActivity) acivity, "获取数据失败");
            loadDictionaryData();
        } else {
            // 条件选择器
            OptionsPickerView pvOptions = new OptionsPickerBuilder(acivity, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    String tx = propertyTypes.get(options1).getSD_Name();
                    propertyId = propertyTypes.get(options1).getSD_ID();
                    propertyTxt.setText(tx);
                }
            }).build();
            pvOptions.setPicker(propertyTypes);
            pvOptions.show();
        }
    }

    /**
     * Uses the same purposeTypes list as regisUseTxt but stores the result in actUseId and
     * actUseTxt. actUseTxt is sent as H_RealUse when it is not empty.
     */
    @Click
    void actUseTxt() {
        if (purposeTypes.isEmpty()) { // 如果用途类别列表为空
            showToastInUI((BaseActivity) acivity, "获取数据失败");
            loadDictionaryData();
        } else {
            // 条件选择器
            OptionsPickerView pvOptions = new OptionsPickerBuilder(acivity, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    String tx = purposeTypes.get(options1).getSD_Name();
                    actUseId = purposeTypes.get(options1).getSD_ID();
                    actUseTxt.setText(tx);
                }
            }).build();
            pvOptions.setPicker(purposeTypes);
            pvOptions.show();
        }
    }

    /**
     * Runs on the AndroidAnnotations background executor under an id that onDestroy cancels. A
     * result of "interrupted" stops silently. An empty result calls loadError and skips parsing,
     * so loadData never starts on that path.
     */
    @Background(id = "HouseInfoFragment_loadDictionaryData")
    void loadDictionaryData() {
        Map<String,Object> map = new HashMap<>();
        map.put("peopleID",ID);
        map.put("token",((BaseActivity) acivity).getMyPrefs().token().get());
        String result = NetHelper.getByFieldMap("http://203.0.113.10:7838/API/Dictionary/HouseDictionary", ((BaseActivity) acivity).getRetrofit(), map);// 加载数据字典

        if ("interrupted".equals(result)) return;
        if (TextUtils.isEmpty(result)) {
            loadError();
            return;
        }

        //解析数据
        parseProjectMessages(result);
    }

    /**
     * Back on the UI thread, it closes the progress dialog and rebuilds all three lists. A status
     * other than 0 counts as success. For example, status 1 gives "1", which is not "0", so the
     * data object is parsed. optInt returns 0 when status is missing, so a missing status counts
     * as a failure.
     */
    @UiThread
    void parseProjectMessages(String result) {
        dismissProgressDialog((BaseActivity) acivity);
        List<NormalDictionary> typeJy = new ArrayList<>(); // 产权性质列表
        List<NormalDictionary> typeYt = new ArrayList<>(); // 用途类别列表
        List<NormalDictionary> typeJg = new ArrayList<>(); // 结构类别列表
        try {
            JSONObject json = new JSONObject(result);
            if (!"0".equals("" + json.optInt("status"))) {
                json = json.optJSONObject("data");
                String jsonTypeJy = json.optString("PropertyType"); // 产权性质数据
                if (jsonTypeJy != null)
                    typeJy.addAll(new Gson().fromJson(jsonTypeJy,new TypeToken<List<NormalDictionary>>(){}.getType()));
                String jsonTypeYt = json.optString("Purpose"); // 用途类别数据
                if (jsonTypeYt != null)
                    typeYt.addAll(new Gson().fromJson(jsonTypeYt,new TypeToken<List<NormalDictionary>>(){}.getType()));
                String jsonTypeJg = json.optString("Structure"); // 结构类别数据
                if (jsonTypeJg != null)
                    typeJg.addAll(new Gson().fromJson(jsonTypeJg,new TypeToken<List<NormalDictionary>>(){}.getType()));

            } else {
                showToastInUI((BaseActivity) acivity, json.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }

        // The lists are cleared even when parsing failed, so stale options never survive a reload.
        // The first property becomes the default only when the property label view still exists.
        propertyTypes.clear();
        if (typeJy.size() > 0 && propertyTxt != null) {
            propertyTypes.addAll(typeJy);
            propertyTxt.setText(propertyTypes.get(0).getSD_Name());
            propertyId = propertyTypes.get(0).getSD_ID();
        }
        purposeTypes.clear();
        purposeTypes.addAll(typeYt);
        // 实际用途
        actUseTxt.setText(null);
        actUseId = 0;
        // 登记用途
        regisUseTxt.setText(null);
        regisUseId = 0;
        // 结构类别
        structureTypes.clear();
        if (typeJg.size() > 0) {
            structureTypes.addAll(typeJg);
        }
        // A new array starts all false, so every reload drops earlier structure ticks. Its length
        // always matches structureTypes, which the dialog loop relies on.
        checkedItems = new boolean[structureTypes.size()];
        for (int i = 0; i < checkedItems.length; i++) {
            checkedItems[i] = false;
        }
        //加载房屋信息
        loadData();
    }

    /**
     * Uses the same background pattern as loadDictionaryData, but an empty result returns without
     * loadError, leaving the form as it is.
     */
    @Background(id = "HouseInfoFragment_loadData")
    protected void loadData(){
        Map<String,Object> map = new HashMap<>();
        map.put("token",((BaseActivity) acivity).getMyPrefs().token().get());
        map.put("peopleID",ID);
        String result = NetHelper.getByFieldMap("http://203.0.113.10:7838/API/People/houseDetail", ((BaseActivity) acivity).getRetrofit(), map);

        if ("interrupted".equals(result)) return;
        if (TextUtils.isEmpty(result)) {
            return;
        }

        //解析数据
        parseMessages(result);
    }

    /**
     * Reads the data object. The layout is state-owned only when PI_LandClass exists and contains
     * "国有". A missing key or any other value selects the other layout. The field map is then
     * rebuilt with StringUtil.strToMap from the ZS_PeopleHouseInfo string.
     */
    @UiThread
    void parseMessages(String result) {
        try {
            JSONObject json = new JSONObject(result);
            if (!"0".equals("" + json.optInt("status"))) {
                json = json.optJSONObject("data");

                String sMap = json.optString("ZS_PeopleHouseInfo");

                if (json.has("PI_LandClass")){
                    if (json.getString("PI_LandClass").contains("国有")){
                        showCountryLayout = true;
                    }else {
                        showCountryLayout = false;
                    }
                }else {
                    showCountryLayout = false;
                }
                setCountryLayout();
                if (sMap != null) {
                    map = null;
                    map = StringUtil.strToMap(sMap);
                }

            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
        // Runs after the try block, so even when parsing fails the form is refilled from whatever
        // map is current. Before the first successful load, that map is empty.
        setEditInfo();
    }

    /**
     * The checks run in order, and the first failure shows its toast and stops. Only when all of
     * them pass does the progress dialog open, and parseSaveData closes it on a reply.
     */
    @Click
    void save(){
        if (ID == 0) {
            ToastUtils.showShort(acivity,"户主不存在，请先添加户主采集信息！");
            return;
        }
        if (!StringUtil.isNotEmpty(householdLocation.getText().toString())) {
            ToastUtils.showShort(acivity,"请填写房屋地址！");
            return;
        }
        if (!StringUtil.isNotEmpty(propertyTxt.getText().toString())) {
            ToastUtils.showShort(acivity,"请选择产权性质");
            return;
        }
        if (!StringUtil.isNotEmpty(houseNum.getText().toString())) {
            ToastUtils.showShort(acivity,"请填写房屋编号");
            return;
        }
        if (!StringUtil.isNotEmpty(regisNum.getText().toString())) {
            ToastUtils.showShort(acivity,"请填写产权证号");
            return;
        }
        if (!StringUtil.isNotEmpty(houseRange.getText().toString())) {
            ToastUtils.showShort(acivity,"请填写四至范围");
            return;
        }
        if (!StringUtil.isNotEmpty(curUser.getText().toString())) {
            ToastUtils.showShort(acivity,"请填写登记人员");
            return;
        }
        if (!StringUtil.isNotEmpty(dateTxt.getText().toString())) {
            ToastUtils.showShort(acivity,"请填写登记日期");
            return;
        }

        showProgressDialog((BaseActivity) acivity, R.string.please_wait, R.string.submiting);
        saveData();
    }

    /**
     * Builds the request from the current view text. H_Property sends the displayed property name,
     * not propertyId. H_Purpose and H_RealUse are added only when they are not empty. The
     * state-owned layout sends nine extra area fields, and the other layout sends only
     * H_FiletArea, taken from guihuatArea57.
     */
    @Background(id = "HouseInfoFragment_saveData")
    void saveData(){
        Map<String,Object> map = new HashMap<>();
        map.put("token",((BaseActivity) acivity).getMyPrefs().token().get());
        map.put("PeopleID",ID);
        map.put("ID",H_ID);
        map.put("H_Place",householdLocation.getText().toString());
        map.put("H_Property",propertyTxt.getText().toString());
        map.put("H_CertNo",regisNum.getText().toString());
        map.put("H_Numer",houseNum.getText().toString());
        map.put("H_Range",houseRange.getText().toString());

        if (StringUtil.isNotEmpty(houseUseWay.getText().toString())) {
            map.put("H_Purpose",houseUseWay.getText().toString());
        }
        if (StringUtil.isNotEmpty(actUseTxt.getText().toString())) {
            map.put("H_RealUse",actUseTxt.getText().toString());
        }

        map.put("H_NeckLace",oldNew.getText().toString());
        map.put("H_TotalHouseArea",allArea.getText().toString());
        map.put("H_LicenseArea",credArea.getText().toString());
        map.put("H_Direction",houseFloor.getText().toString());
        map.put("H_BuiltYears",houseYear.getText().toString());

        map.put("H_SureArea",effetArea.getText().toString());


        if (showCountryLayout){
            map.put("H_HouseArea",insideAreaC.getText().toString());
            map.put("H_UnHouseArea",outAreaC.getText().toString());
            map.put("H_HouseInArea",buildSizeC.getText().toString());
            map.put("H_FiletArea",viewSizeC.getText().toString());
            map.put("H_GY_Bangong",officeSizeC.getText().toString());
            map.put("H_GY_Yingye",businessSizeC.getText().toString());
            map.put("H_GY_Shengchan",produceSizeC.getText().toString());
            map.put("H_GY_Cangku",warehouseSizeC.getText().toString());
            map.put("H_GY_Qita",otherSizeC.getText().toString());
        }else {
            map.put("H_FiletArea",guihuatArea57.getText().toString());
        }

        map.put("H_Area_kuangjia",inputKJ.getText().toString());
        map.put("H_Area_zhuanhun",inputZH.getText().toString());
        map.put("H_Area_zhuanmu",inputZW.getText().toString());
        map.put("H_Area_jianyi",inputJY.getText().toString());
        map.put("H_Area_qita",inputOther.getText().toString());

        map.put("H_HaveCertArea",haveCertArea.getText().toString());
        map.put("H_GuihuatArea",guihuatArea.getText().toString());
        map.put("H_NoCertArea",noCertArea.getText().toString());
        map.put("H_OtherCertArea",otherCertArea.getText().toString());
        map.put("H_Remark",otherRemark.getText().toString());

        map.put("H_Recorder",curUser.getText().toString());
        map.put("H_RecordDate",dateTxt.getText().toString());

        // The totals are sent as currently displayed, so they reflect the last afterTextChanged
        // pass.
        map.put("H_TotalArea",inputAll.getText().toString());
        map.put("H_CertTotalArea",inputAllRe.getText().toString());

        // Uses the same result handling as the loads. "interrupted" returns silently, and an empty
        // reply calls loadError without reaching parseSaveData.
        String result = NetHelper.postByFieldMap("http://203.0.113.10:7838/API/People/HouseUpdate", ((BaseActivity) acivity).getRetrofit(), map);
        if ("interrupted".equals(result)) return;
        if (TextUtils.isEmpty(result)) {
            loadError();
            return;
        }
        //解析数据
        parseSaveData(result);
    }

    /**
     * Uses the same rule as the other parsers: any non-zero status counts as success. On success
     * it asks the host to switch to index 3 when a callback is attached. On failure it shows the
     * server's desc text.
     */
    @UiThread
    void parseSaveData(String result) {
        dismissProgressDialog((BaseActivity) acivity);
        try {
            JSONObject json = new JSONObject(result);
            if (!"0".equals("" + json.optInt("status"))) {
                showToastInUI((BaseActivity) acivity, "提交成功");
                if (mCallback != null){
                    mCallback.setActivityIndex(3);
                }
            } else {
                showToastInUI((BaseActivity) acivity, json.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }

    /**
     * The host activity has to implement FragmentSetActivityInterface. Otherwise attaching throws
     * a ClassCastException with a custom message.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mCallback = (FragmentSetActivityInterface) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    /**
     * The dialog is bound to the shared checkedItems array, so each tick is stored immediately.
     * Confirming joins the ticked names with commas and rebuilds checked from their SD_IDs. For
     * example, ticking entries 0 and 2 named A and C gives "A,C," and then "A,C". Cancel only
     * dismisses, and ticks made before it stay in checkedItems.
     */
    public void showMutilAlertDialog(View v, String[] structureTypeName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(acivity);
        builder.setTitle("房屋结构类别");
        //    指定多选列表的显示数据
        builder.setMultiChoiceItems(structureTypeName, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                checkedItems[which] = isChecked;
                //which是点击项的索引,isChecked是当前的选择状态
            }
        });

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String names = "";
                checked.clear();
                for (int i = 0; i < structureTypes.size(); i++) {
                    if (checkedItems[i]) {
                        names = names + structureTypes.get(i).getSD_Name() + ",";
                        checked.add(structureTypes.get(i).getSD_ID());
                    }
                }
                // Removes the trailing comma. With nothing ticked, names stays empty and the label
                // is cleared.
                if (names.length() > 0) {
                    names = names.substring(0, names.length() - 1);
                }
                structureTypeTxt.setText(names);
                alertDialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });
        alertDialog = builder.create();
        alertDialog.show();
    }


    @Override
    public void onDestroy() {
        BackgroundExecutor.cancelAll("HouseInfoFragment_loadDictionaryData", true);
        BackgroundExecutor.cancelAll("HouseInfoFragment_saveData", true);
        BackgroundExecutor.cancelAll("HouseInfoFragment_loadData", true);
        server.closeRealm();
        super.onDestroy();
    }
}
