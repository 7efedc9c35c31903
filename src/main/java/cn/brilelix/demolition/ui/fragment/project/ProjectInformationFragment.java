/*
 * Shows the details of one project, chosen by the projectID fragment argument. Each onResume
 * starts loadData, which sends the token and ID to the project detail endpoint on a background
 * thread. The reply goes to parseMessages on the main thread, which turns the data field into a
 * ProjectInforModel and stores it in model. It then calls setViewData, which copies each non-empty
 * field into its TextView. The background task id is the same string ProjectFragment cancels in
 * its onDestroy.
 */
package cn.brilelix.demolition.ui.fragment.project;

import android.text.TextUtils;
import android.widget.TextView;

import cn.brilelix.demolition.R;
import cn.brilelix.demolition.data.model.project.ProjectInforModel;
import cn.brilelix.demolition.net.util.NetHelper;
import cn.brilelix.demolition.ui.activity.base.BaseActivity;
import cn.brilelix.demolition.ui.fragment.base.BaseFragment;
import cn.brilelix.demolition.util.Loger;
import cn.brilelix.demolition.util.StringUtil;
import cn.brilelix.demolition.util.ToastUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.fragment_project_information)
public class ProjectInformationFragment extends BaseFragment {

    /**
     * Filled from the arguments during onCreate; it stays 0 when the argument is absent, and 0 is
     * then sent as the ID.
     */
    @FragmentArg
    int projectID;
    @ViewById
    TextView projectName;
    @ViewById
    TextView projectType;
    @ViewById
    TextView projectAddress;
    @ViewById
    TextView projectPeriod;
    @ViewById
    TextView projectUnit;
    @ViewById
    TextView projectManager;
    @ViewById
    TextView projectTel;
    @ViewById
    TextView projectPartment;
    @ViewById
    TextView projectManagerPart;
    @ViewById
    TextView projectTelPart;
    @ViewById
    TextView actUnit;
    @ViewById
    TextView accountNum;//帐号数
    @ViewById
    TextView peopleNum;//人员数
    @ViewById
    TextView landArea;//用地面积
    @ViewById
    TextView projectIntroduction;
    @ViewById
    TextView projectRange;
    @ViewById
    TextView createUser;
    @ViewById
    TextView createTime;
    @ViewById
    TextView updateTime;
    @ViewById
    TextView projectCode;

    /**
     * Reloads on every resume, so returning to this screen fetches the details again.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    public void setViewData() {
        // With no model, a toast is shown and another load starts; the reply from that load calls
        // back into this method.
        if (model == null) {
            ToastUtils.showShort(getActivity(), "暂无数据");
            loadData();
            return;
        }
        // Each field is set only when non-empty; otherwise the view keeps what it already shows,
        // which after a reload may be text from the previous model.
        if (StringUtil.isNotEmpty(model.getPI_Name())) {
            projectName.setText(model.getPI_Name());
        }
        if (StringUtil.isNotEmpty(model.getPI_TypeName())) {
            projectType.setText(model.getPI_TypeName());
        }
        if (StringUtil.isNotEmpty(model.getPI_Location())) {
            projectAddress.setText(model.getPI_Location());
        }

        if (StringUtil.isNotEmpty(model.getPI_Date())) {
            projectPeriod.setText(model.getPI_Date());
        }
        if (StringUtil.isNotEmpty(model.getPI_MainUnitName())) {
            projectUnit.setText(model.getPI_MainUnitName());
        }
        if (StringUtil.isNotEmpty(model.getPI_MainUnit_Director())) {
            projectManager.setText(model.getPI_MainUnit_Director());
        }
        if (StringUtil.isNotEmpty(model.getPI_MainUnit_DirectorTel())) {
            projectTel.setText(model.getPI_MainUnit_DirectorTel());
        }
        if (StringUtil.isNotEmpty(model.getPI_LiableUnit())) {
            projectPartment.setText(model.getPI_LiableUnit());
        }
        if (StringUtil.isNotEmpty(model.getPI_Operator())) {
            projectManagerPart.setText(model.getPI_Operator());
        }
        if (StringUtil.isNotEmpty(model.getPI_OperatorTel())) {
            projectTelPart.setText(model.getPI_OperatorTel());
        }
        if (StringUtil.isNotEmpty(model.getPI_Implementunit())) {
            actUnit.setText(model.getPI_Implementunit());
        }
        if (StringUtil.isNotEmpty(model.getPI_Remark())) {
            projectIntroduction.setText(model.getPI_Remark());
        }
        if (StringUtil.isNotEmpty(model.getPI_Range())) {
            projectRange.setText(model.getPI_Range());
        }
        if (StringUtil.isNotEmpty(model.getCreateUser())) {
            createUser.setText(model.getCreateUser());
        }
        if (StringUtil.isNotEmpty(model.getCreateTime())) {
            createTime.setText(model.getCreateTime());
        }
        if (StringUtil.isNotEmpty(model.getPI_Code())) {
            projectCode.setText(model.getPI_Code());
        }
        // accountNum, peopleNum and landArea are bound to views but are never filled here.
        if (StringUtil.isNotEmpty(model.getUpdateTime())) {
            updateTime.setText(model.getUpdateTime());
        }

    }

    @Background(id = "ProjectFragment_loadData")
    protected void loadData() {
        Map<String, Object> mMap = new HashMap<>();
        // The host activity must be a BaseActivity, which supplies the token and the Retrofit
        // instance.
        mMap.put("token", ((BaseActivity) getActivity()).getMyPrefs().token().get());
        mMap.put("ID", projectID);
        String result = NetHelper.getByFieldMap("http://203.0.113.1:7838/API/Project/Detail", ((BaseActivity) getActivity()).getRetrofit(), mMap);
        // An "interrupted" result ends the load silently.
        if ("interrupted".equals(result)) {
            return;
        }
        // An empty reply shows the error state and leaves model and the views untouched.
        if (TextUtils.isEmpty(result)) {
            loadError();
            return;
        } else {
            parseMessages(result);
        }
    }

    /**
     * Last parsed detail; replaced on each reply and read by setViewData.
     */
    ProjectInforModel model;

    @UiThread
    void parseMessages(String servData) {
        // A reply that lands after onDestroyView, when the views are gone, is dropped; the next
        // resume loads again.
        if (getView() == null)
            return;
        // On a failed status, a missing or null data field or a parse error, an empty model is
        // kept, so setViewData then finds nothing to fill.
        ProjectInforModel projectInfo = new ProjectInforModel();
        try {
            JSONObject dataObj = new JSONObject(servData);
            // A non-zero status means success: status 1 reads data, while 0, or a missing status
            // read as 0, shows desc as a toast.
            if (!"0".equals("" + dataObj.optInt("status"))) {
                String data = dataObj.optString("data");
                if (StringUtil.isNotNull(data)) {
                    // Gson reports malformed data with its own runtime exception, which the
                    // JSONException catch below does not take.
                    projectInfo = new Gson().fromJson(data, new TypeToken<ProjectInforModel>() {
                    }.getType());
                }
            } else {
                showToastInUI(getActivity(), dataObj.optString("desc"));
            }
        } catch (JSONException e) {
            // A parse error is only logged; no error view is shown, and the empty model is still
            // applied.
            Loger.e("json parse error-->>" + e.getMessage());
        }
        model = null;
        model = projectInfo;
        // Runs on the main thread, so the views setViewData writes are touched only there.
        setViewData();

    }

}
