/*
 * Extends App to keep the running instance in a static field for getInstance, and to run
 * showToastInUI on the main thread.
 */
package cn.brilelix.demolition.application;

import org.androidannotations.api.UiThreadExecutor;

public final class App_
    extends App
{

    private static App INSTANCE_;

    public static App getInstance() {
        return INSTANCE_;
    }

    public static void setForTesting(App app) {
        INSTANCE_ = app;
    }

    @Override
    public void onCreate() {
        // INSTANCE_ is set before super.onCreate, so code reached from App's setup can already
        // call getInstance; before onCreate it returns null.
        INSTANCE_ = this;
        init_();
        super.onCreate();
    }

    @Override
    public void showToastInUI(final Object content) {
        // The task is posted with an empty id and zero delay.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                App_.super.showToastInUI(content);
            }

        }, 0L);
    }

    private void init_() {
    }

}
