/*
 * Shows one local file inside an embedded reader view under a centered toolbar title. setViews
 * turns the fileName extra into a full path below the app's demolition directory. Only if that
 * file exists is it handed to the reader, together with a temporary working directory. setViews
 * must run before onDestroy, because it is the only place the reader view is created.
 */
package cn.brilelix.demolition.ui.activity.project;

import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.brilelix.demolition.R;
import cn.brilelix.demolition.ui.activity.base.ToolBarBaseActivity;
import cn.brilelix.demolition.util.FileUtil;
import cn.brilelix.demolition.util.Loger;

import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_fileview)
public class FileViewActivity extends ToolBarBaseActivity {


    @ViewById
    RelativeLayout tbsView;

    @Extra
    String fileName;

    /**
     * Working directory passed to the reader as "tempPath"; displayFile creates it when it is
     * missing.
     */
    private String tbsReaderTemp = Environment.getExternalStorageDirectory() + "/TbsReaderTemp";

    private static String tmpFilePath = FileUtil.SDCARD_PATH + "/demolition/";
    TbsReaderView mTbsReaderView;

    @AfterViews
    void setViews(){
        setBarTitle("文件预览", Gravity.CENTER);
        // Turns the bare extra into a full path: "plan.pdf" becomes SDCARD_PATH +
        // "/demolition/plan.pdf". The extra must therefore hold only the file name, not a path.
        fileName = tmpFilePath + fileName;
        mTbsReaderView = new TbsReaderView(this, new TbsReaderView.ReaderCallback() {
            @Override
            public void onCallBackAction(Integer actionType, Object args, Object result) {
            }
        });
        tbsView.addView(mTbsReaderView, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        initDoc();
    }

    private void initDoc() {
        File file = new File(fileName);
        // A missing file leaves the reader view empty and shows no message.
        if (file.exists()){
            Loger.d("print","本地存在");
            displayFile(file.toString(),file.getName());
        }
    }

    private void displayFile(String path, String fileName) {
        File bsReaderTempFile = new File(tbsReaderTemp);
        if (!bsReaderTempFile.exists()) {
            Log.d("print", "准备创建/TbsReaderTemp！！");
            // A failed mkdir is only logged, and opening the file still goes ahead.
            boolean mkdir = bsReaderTempFile.mkdir();
            if (!mkdir) {
                Log.d("print", "创建/TbsReaderTemp失败！！！！！");
            }
        }
        Bundle bundle = new Bundle();
        Log.d("print", "filePath"+path);
        Log.d("print", "tempPath"+tbsReaderTemp);
        bundle.putString("filePath", path);
        bundle.putString("tempPath", tbsReaderTemp);
        // preOpen gets only the extension, taken from the file name rather than the full path.
        // openFile runs only when the reader accepts that type.
        boolean result = mTbsReaderView.preOpen(getFileType(fileName), false);
        if (result) {
            mTbsReaderView.openFile(bundle);
        }
    }

    /**
     * 获取文件类型
     */
    private String getFileType(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        // The last dot wins, so "a.tar.gz" gives "gz". A name with no dot, or a null or empty
        // name, gives "".
        int dotIndex = path.lastIndexOf(".");
        if (dotIndex < 0) {
            return "";
        }
        return path.substring(dotIndex + 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the reader view that setViews created.
        mTbsReaderView.onStop();
    }

}
