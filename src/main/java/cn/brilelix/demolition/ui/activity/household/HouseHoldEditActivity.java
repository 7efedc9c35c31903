/*
 * Hosts a four-tab household editing screen and feeds ID-card OCR results into its basic-info tab.
 * setUpViews builds one Type per tab in loadData. setTabFragment then gives each fragment a Bundle
 * with the household ID and its queryType, adds it to the pager adapter, and keeps the basic-info
 * fragment as mCallback. Tapping the scan icon opens the OCR camera when OCRUtil reports a token.
 * onActivityResult reads the saved photo path, and recIDCard sends it to the OCR service, whose
 * result goes to mCallback. The native camera helper is set up in setUpViews and released in
 * onDestroy.
 */
package cn.brilelix.demolition.ui.activity.household;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import cn.brilelix.demolition.R;
import cn.brilelix.demolition.commoninterface.ActivitySetFragmentInterface;
import cn.brilelix.demolition.commoninterface.FragmentSetActivityInterface;
import cn.brilelix.demolition.libs.OCRUtil;
import cn.brilelix.demolition.ui.activity.base.BaseTabActivity;
import cn.brilelix.demolition.ui.fragment.household.BaseInfoFragment;
import cn.brilelix.demolition.ui.fragment.household.BaseInfoFragment_;
import cn.brilelix.demolition.ui.fragment.household.FamilyFragment;
import cn.brilelix.demolition.ui.fragment.household.FamilyFragment_;
import cn.brilelix.demolition.ui.fragment.household.FileInfoFragment;
import cn.brilelix.demolition.ui.fragment.household.FileInfoFragment_;
import cn.brilelix.demolition.ui.fragment.household.HouseInfoFragment;
import cn.brilelix.demolition.ui.fragment.household.HouseInfoFragment_;
import cn.brilelix.demolition.util.FileUtil;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.baidu.ocr.ui.camera.CameraNativeHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 户信息页面
 */
@EActivity(R.layout.activity_toolbar_tab_4)
public class HouseHoldEditActivity extends BaseTabActivity implements FragmentSetActivityInterface {
    /**
     * Household ID copied into every tab's arguments under "ID"; stays 0 when the launching intent
     * does not carry it.
     */
    @Extra
    int ID;
    /**
     * Index of the tab shown first; setActivityIndex also overwrites it when a fragment switches
     * tabs.
     */
    @Extra
    int SELECTED;
    /**
     * Toolbar title, read from the intent extras and centred in setUpViews.
     */
    @Extra
    String name;
    @ViewById
    ImageView rightImage;
    /**
     * Tabs in display order; loadData appends to it, and setTabFragment and getCurType read it.
     */
    List<Type> mTypes = new ArrayList<>();
    /**
     * Matched in onActivityResult to recognise the OCR camera's return.
     */
    private static final int REQUEST_CODE_CAMERA = 102;
    /**
     * Last tab passed to onTabSelected; null before any tab is selected.
     */
    private TabLayout.Tab mTab;
    /**
     * Receiver of OCR results; setTabFragment sets it to the basic-info fragment, so it stays null
     * if the adapter was null then.
     */
    ActivitySetFragmentInterface mCallback;

    /**
     * The tabs are built before SELECTED is applied, so the index refers to a page that exists;
     * name and SELECTED come from the extras injected before this runs.
     */
    @Override
    protected void setUpViews() {
        super.setUpViews();
        setBarTitle(name, Gravity.CENTER);
        rightImage.setImageResource(R.mipmap.icon_household_scan);
        rightImage.setVisibility(View.VISIBLE);
        loadData();
        setTabFragment();
        setUpIndicatorWidth(10);
        setSelectTabIndex(SELECTED);
        // The camera is launched in manual native mode, so the model is prepared here; onDestroy
        // releases it.
        OCRUtil.cameraNativeHelperInit(this);
    }

    /**
     * Opens the OCR camera for the front of an ID card; when OCRUtil reports no token the tap does
     * nothing and shows no message.
     */
    @Click
    void rightImage() {
        if (OCRUtil.getTokenState()) {
            Intent intent = new Intent(this, CameraActivity.class);
            // The camera writes the photo to this path; onActivityResult later rebuilds the same
            // FileUtil.getSaveFile path instead of reading one from the result.
            String filePath = FileUtil.getSaveFile(getApplication()).getAbsolutePath();
            intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH, filePath);
            intent.putExtra(CameraActivity.KEY_NATIVE_ENABLE, true);
            // KEY_NATIVE_MANUAL设置了之后CameraActivity中不再自动初始化和释放模型
            // 请手动使用CameraNativeHelper初始化和释放模型
            intent.putExtra(CameraActivity.KEY_NATIVE_MANUAL, true);
            // Only the front side is requested here, so the back-side branch in onActivityResult
            // runs only if the camera reports that content type.
            intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_ID_CARD_FRONT);
            startActivityForResult(intent, REQUEST_CODE_CAMERA);
        }
    }

    /**
     * Sends the photo at filePath to the OCR service for the given side; the answer arrives
     * asynchronously, and a non-null result is forwarded to mCallback.
     */
    private void recIDCard(String idCardSide, String filePath) {
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        // 设置身份证正反面
        param.setIdCardSide(idCardSide);
        // 设置方向检测
        param.setDetectDirection(true);
        // 设置图像压缩质量
        param.setImageQuality(20);
        // mCallback is read when the listener fires, not when the request is made, so it reflects
        // the tabs built at that later time.
        OCR.getInstance(this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                if (result != null) {
                    if (mCallback != null)
                        mCallback.setFragmentData(result);
                }
            }

            @Override
            public void onError(OCRError error) {
                // Failures are only logged with an empty tag; the form is left unchanged and the
                // user sees nothing.
                Log.d("", error.getMessage());
            }
        });
    }

    /**
     * Acts only on a successful return for REQUEST_CODE_CAMERA with non-null data; the returned
     * content type picks the card side, and an empty or other type is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 拍照返回后识别身份证
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String contentType = data.getStringExtra(CameraActivity.KEY_CONTENT_TYPE);
                // Same path that rightImage gave the camera, so the photo just saved is the one
                // recognised.
                String filePath = FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath();
                if (!TextUtils.isEmpty(contentType)) {
                    if (CameraActivity.CONTENT_TYPE_ID_CARD_FRONT.equals(contentType)) {
                        recIDCard(IDCardParams.ID_CARD_SIDE_FRONT, filePath);
                    } else if (CameraActivity.CONTENT_TYPE_ID_CARD_BACK.equals(contentType)) {
                        recIDCard(IDCardParams.ID_CARD_SIDE_BACK, filePath);
                    }
                }
            }
        }
    }

    /**
     * Called by a fragment to switch tabs; storing the index in SELECTED keeps it as the current
     * selection too.
     */
    @Override
    public void setActivityIndex(int index) {
        SELECTED = index;
        setSelectTabIndex(SELECTED);
    }

    /**
     * Each Type is built with the constructor for its fragment class, so only that fragment field
     * is set; setTabFragment uses queryType to pick the matching getter.
     */
    private void loadData() {
        mTypes.add(new Type("基本信息", "infor", new BaseInfoFragment_()));
        mTypes.add(new Type("家庭成员", "family", new FamilyFragment_()));
        mTypes.add(new Type("房屋信息", "house", new HouseInfoFragment_()));
        mTypes.add(new Type("档案信息", "file", new FileInfoFragment_()));
    }

    /**
     * Rebuilds the pager from mTypes: clears the adapter, passes each fragment its ID and
     * queryType, adds it under its tab title, then notifies the adapter. Nothing happens when
     * mTabPageAdapter is null.
     */
    private void setTabFragment() {
        if (mTabPageAdapter != null) {
            // The adapter is cleared only when there are tabs to add, so an empty mTypes leaves
            // existing pages in place.
            if (mTypes.size() > 0) {
                mTabPageAdapter.clear();
            }
            for (Type type : mTypes) {
                Bundle bundle = new Bundle();
                bundle.putInt("ID", ID);
                bundle.putString("queryType", type.queryType);
                if (type.getQueryType().equals("infor")) {//基本信息tab
                    type.getmInforFragment().setArguments(bundle);
                    mTabPageAdapter.addFragment(type.getmInforFragment(), type.getName());
                    // BaseInfoFragment is assignable to ActivitySetFragmentInterface, so the
                    // basic-info tab becomes the target for recognised ID-card data.
                    mCallback = type.getmInforFragment();
                }
                if (type.getQueryType().equals("family")) {//家庭成员tab
                    type.getmFamilyFragment().setArguments(bundle);
                    mTabPageAdapter.addFragment(type.getmFamilyFragment(), type.getName());
                }
                if (type.getQueryType().equals("house")) {//房屋信息tab
                    type.getmHouseFragment().setArguments(bundle);
                    mTabPageAdapter.addFragment(type.getmHouseFragment(), type.getName());
                }
                if (type.getQueryType().equals("file")) {//档案信息tab
                    type.getmFileFragment().setArguments(bundle);
                    mTabPageAdapter.addFragment(type.getmFileFragment(), type.getName());
                }
            }
            mTabPageAdapter.notifyDataSetChanged();
        }
    }

    private void setRefresh() {
        String text = (String) mTab.getText();
        Type curType = getCurType(text);
        if (curType != null) {
            String queryType = curType.queryType;
            if (queryType.equals("file")) {//档案信息

            }
        }
    }

    /**
     * tab选中事件监听
     *
     * @param tab tab
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Remembered so later code can look up the current Type by the tab's title.
        mTab = tab;
        String text = (String) mTab.getText();
        Type curType = getCurType(text);

    }


    /**
     * Linear search by tab title; the first Type whose name equals text wins, and null is returned
     * when none match. text must not be null.
     */
    private Type getCurType(String text) {
        for (Type type : mTypes) {
            if (text.equals(type.getName())) {
                return type;
            }
        }
        return null;
    }

    /**
     * One tab: its title, its query key and its fragment. Each constructor sets only its own
     * fragment field, leaving the other three null.
     */
    class Type {
        private String name;
        private String queryType;
        private BaseInfoFragment mInforFragment;
        private FamilyFragment mFamilyFragment;
        private FileInfoFragment mFileFragment;
        private HouseInfoFragment mHouseFragment;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getQueryType() {
            return queryType;
        }

        public void setQueryType(String queryType) {
            this.queryType = queryType;
        }

        public BaseInfoFragment getmInforFragment() {
            return mInforFragment;
        }

        public void setmInforFragment(BaseInfoFragment mInforFragment) {
            this.mInforFragment = mInforFragment;
        }

        public FamilyFragment getmFamilyFragment() {
            return mFamilyFragment;
        }

        public void setmFamilyFragment(FamilyFragment mFamilyFragment) {
            this.mFamilyFragment = mFamilyFragment;
        }

        public FileInfoFragment getmFileFragment() {
            return mFileFragment;
        }

        public void setmFileFragment(FileInfoFragment mFileFragment) {
            this.mFileFragment = mFileFragment;
        }

        public HouseInfoFragment getmHouseFragment() {
            return mHouseFragment;
        }

        public void setmHouseFragment(HouseInfoFragment mHouseFragment) {
            this.mHouseFragment = mHouseFragment;
        }

        public Type(String name, String queryType, BaseInfoFragment mInforFragment) {
            this.name = name;
            this.queryType = queryType;
            this.mInforFragment = mInforFragment;
        }

        public Type(String name, String queryType, FileInfoFragment mFileFragment) {
            this.name = name;
            this.queryType = queryType;
            this.mFileFragment = mFileFragment;
        }

        public Type(String name, String queryType, FamilyFragment mFamilyFragment) {
            this.name = name;
            this.queryType = queryType;
            this.mFamilyFragment = mFamilyFragment;
        }

        public Type(String name, String queryType, HouseInfoFragment mHouseFragment) {
            this.name = name;
            this.queryType = queryType;
            this.mHouseFragment = mHouseFragment;
        }
    }

    /**
     * Releases the native camera model set up in setUpViews before the base teardown runs.
     */
    @Override
    protected void onDestroy() {
        CameraNativeHelper.release();
        super.onDestroy();
    }
}
