/*
 * Sets up process-wide libraries when the application starts and offers a toast helper. onCreate
 * runs three setups in a fixed order: Fresco image loading, the default Realm database
 * configuration, then the X5 web engine, whose load result and download progress are only logged.
 * showToastInUI logs its argument and then shows a short toast; it carries @UiThread so that App_,
 * which extends this class, can run it on the main thread.
 */
package cn.brilelix.demolition.application;

import android.app.Application;
import android.util.Log;

import cn.brilelix.demolition.util.Loger;
import cn.brilelix.demolition.util.ToastUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import org.androidannotations.annotations.EApplication;
import org.androidannotations.annotations.UiThread;

@EApplication
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        //初始化Fresco库
        initFresco();
        //初始化Realm数据库
        initRealm();

        //x5内核初始化接口
        initX5Code();
    }


    public void initX5Code() {
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean isX5Loaded) {
                //x5內核初始化完成的回调，为true表示x5内核加载成功
                Log.e("@@", "加载内核是否成功:" + isX5Loaded);
            }

            @Override
            public void onCoreInitFinished() {
            }

        };
        // The X5 callbacks only log, and nothing else in startup waits for the X5 result.
        QbSdk.initX5Environment(this, cb);
        QbSdk.setTbsListener(new TbsListener() {

            @Override
            public void onDownloadFinish(int i) {
                //tbs内核下载完成回调
            }

            @Override
            public void onInstallFinish(int i) {
                //内核安装完成回调
            }

            @Override
            public void onDownloadProgress(int progress) {
                //下载进度监听
                Log.e("onDownloadProgress", String.valueOf(progress));
            }
        });
    }


    private void initFresco() {
        Fresco.initialize(this);
    }

    //显示Toast到UI中
    @UiThread
    public void showToastInUI(Object content) {
        Loger.d(content);
        // Content of any type other than String or Integer, including null, is logged but shows no
        // toast.
        if (content instanceof String) {
            ToastUtils.showShort(this, (String) content);

        } else if (content instanceof Integer) {
            // An Integer goes to the Integer overload of ToastUtils.showShort rather than being
            // turned into text here.
            ToastUtils.showShort(this, (Integer) content);
        }
    }


    private void initRealm() {
        // Realm.init must run before the RealmConfiguration.Builder below is created, because
        // building a configuration fails if Realm has not been initialised.
        Realm.init(this);
        // With deleteRealmIfMigrationNeeded, any change to the model classes wipes the stored data
        // instead of migrating it, so a saved User is lost after such a change.
        RealmConfiguration realmConfiguration = new RealmConfiguration.Builder()
                .schemaVersion(1L) // 更新Realm时修改
                .deleteRealmIfMigrationNeeded() // 对象模型发生变化时，丢弃原有的数据
                .build();
        Realm.setDefaultConfiguration(realmConfiguration);
    }

}
