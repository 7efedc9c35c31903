/*
 * Shows the details of one relocation record: once views are bound it sets the bar title, fetches
 * the record by ID with the saved token on a background thread, parses the reply on the UI thread
 * and copies each field into its text view. The title and ID fields are filled from intent extras,
 * and model holds the latest parsed record that setUIData reads. A refused or unparsable reply
 * still reaches setUIData with an empty record, so fields that have an empty-string fallback are
 * blanked; a blank reply goes to loadError instead.
 */
package cn.brilelix.demolition.ui.activity.placement;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import cn.brilelix.demolition.R;
import cn.brilelix.demolition.data.model.placement.PlacementDetail;
import cn.brilelix.demolition.net.util.NetHelper;
import cn.brilelix.demolition.ui.activity.base.ToolBarBaseActivity;
import cn.brilelix.demolition.util.Loger;
import cn.brilelix.demolition.util.StringUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搬迁信息详情
 */
@EActivity(R.layout.activity_placement_detail)
public class PlacementDetailActivity extends ToolBarBaseActivity{
    /**
     * Both are filled from intent extras before setViews runs; ID is sent as the record key in the
     * detail request.
     */
    @Extra String title;
    @Extra String ID;//详情对应id

    @ViewById TextView
            placeMan,//搬迁人
            agreeNumber,//协议编号
            idNumber,//身份证号码
            community,//所属社区
            village,//所属小区
            group,//所属组
            allPlacement,//@安置总面积
            shouldPlacement,//@应安置面积
            placementInfo,//@安置的房间信息
            placementHouse,//@安置的房产证信息
            placementPeopleNum,//安置人口
            placementTime,//安置时间
            communityLocation;//安置位置

    /**
     * Starts as an empty record and is replaced on every parseDetails call, even a failed one.
     */
    PlacementDetail model = new PlacementDetail();

    /**
     * 构造UI数据
     */
    public void setUIData(){
        // Most string fields fall back to an empty string so a view does not show a value left
        // from an earlier record; the two area fields have no fallback and keep their current text
        // when the value is empty.
        if(model != null){
            //搬迁人
            if(StringUtil.isNotEmpty(model.getO_PeopleName())){
                placeMan.setText(model.getO_PeopleName());
            } else placeMan.setText("");
            //协议编号
            if(StringUtil.isNotEmpty(model.getBC_BizNo())){
                agreeNumber.setText(model.getBC_BizNo());
            } else agreeNumber.setText("");
            //身份证号码
            if(StringUtil.isNotEmpty(model.getO_PeopleCardID())){
                idNumber.setText(model.getO_PeopleCardID());
            } else idNumber.setText("");
            //所属社区
            if(StringUtil.isNotEmpty(model.getHC_Name())){
                community.setText(model.getHC_Name());
            } else community.setText("");
            //所属小区
            if(StringUtil.isNotEmpty(model.getO_Village())){
                village.setText(model.getO_Village());
            } else village.setText("");
            //安置位置
            if(StringUtil.isNotEmpty(model.getO_Village())){
                if(StringUtil.isNotEmpty(model.getO_Village())){
                    communityLocation.setText(model.getO_Village());
                } else communityLocation.setText("");
            }

            //安置人口
            placementPeopleNum.setText(model.getAZ_PeopleNum()+"");
            //安置总面积
            if(StringUtil.isNotEmpty(model.getAZ_AllTotalArea())){
                allPlacement.setText(model.getAZ_AllTotalArea());
            }
            //应安置面积
            if(StringUtil.isNotEmpty(model.getAZ_TotalArea())){
                shouldPlacement.setText(model.getAZ_TotalArea());
            }
            //安置的房间信息
            if(StringUtil.isNotEmpty(model.getResetNums())){
                placementInfo.setText(model.getResetNums());
            } else placementInfo.setText("");
            //安置的房产证信息
            if(StringUtil.isNotEmpty(model.getResettlement())){
                placementHouse.setText(model.getResettlement());
            } else placementHouse.setText("");
            //安置时间
            if(StringUtil.isNotEmpty(model.getAddDate())){
                placementTime.setText(model.getAddDate());
            } else placementTime.setText("");
        }

    }

    @AfterViews
    void setViews() {
        // Runs once the views are bound, so the title view exists; the load it starts continues on
        // a background thread.
        setBarTitle(title, Gravity.CENTER);
        loadDetailData();
    }

    @Background(id = "PlacementDetailActivity_loadDetailData")
    void loadDetailData(){
        Map<String, Object> parMap = new HashMap<>();
        // The saved login token and the record ID are the only two request parameters.
        parMap.put("token", getMyPrefs().token().get());
        parMap.put("ID",ID);

        // Blocking network call, acceptable here only because this method is run on a background
        // thread.
        String responseString = NetHelper.getByFieldMap("http://203.0.113.10:7838/API/PlaceInfo/Detail", getRetrofit(), parMap);

        // The "interrupted" reply ends the load without showing anything, while a null or empty
        // reply goes to loadError.
        if ("interrupted".equals(responseString)) {
            return;
        } else if (TextUtils.isEmpty(responseString)) {
            loadError();
            return;
        }
        parseDetails(responseString);
    }

    /**
     * 解析综合信息
     */
    @UiThread
    void parseDetails(String servData) {
        // Default result, kept when the status is 0, when the data does not parse into a record,
        // or when the JSON is invalid.
        PlacementDetail detail = new PlacementDetail();
        try {
            JSONObject jsonObject = new JSONObject(servData);
            // A missing status reads as 0; for example {"status":1,"data":{...}} gives "1" and the
            // data is parsed, while {"status":0,"desc":"..."} shows desc as a toast.
            String isOk = "" + jsonObject.optInt("status");
            if (!"0".equals(isOk)) {
                String ds = jsonObject.optString("data");
                if (ds != null) {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<PlacementDetail>() {
                    }.getType();
                    PlacementDetail u = gson.fromJson(ds, listType);
                    if (u != null) {
                        detail = u;
                    }
                }
            } else {
                showToastInUI(jsonObject.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }

        // Assigned after the try block so every path, including a JSON error, refreshes the views.
        model = detail;
        setUIData();
    }

}
