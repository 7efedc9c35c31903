/*
 * Opens the project detail screen with its ID, its title and two page URLs on the test server,
 * then checks the tabs. The base info and early documents tabs are filled from the server, the
 * decision and compensation tabs load the intent's URLs into their web views, and the policy tab
 * shows its content. Tabs are reached by clicking their titles, and the fragments are read through
 * activity.mTypes.
 */
package cn.brilelix.demolition.ui.activity.project;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;

import cn.brilelix.demolition.R;
import cn.brilelix.demolition.ServerTest;
import cn.brilelix.demolition.libs.tbswebview.X5WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProjectDetailTest extends ServerTest {

    private ProjectDetailActivity open() {
        Intent intent = ProjectDetailActivity_.intent(RuntimeEnvironment.getApplication()).projectID(1).title("解放路旧城改造项目")
                .Decision(server.url() + "/page/decision/1").Compensate(server.url() + "/page/compensate/1").get();
        return Robolectric.buildActivity(ProjectDetailActivity_.class, intent).setup().get();
    }

    /** The URL the tab's web view was asked to load (TBS falls back to the system WebView here). */
    private static String loadedUrl(Fragment tab) {
        // The X5WebView wraps a view; cast to WebView, its shadow records the last URL it was
        // asked to load.
        X5WebView web = tab.getView().findViewById(R.id.mWebView);
        return shadowOf((WebView) web.getView()).getLastLoadedUrl();
    }

    @Test
    public void showsTheProjectsTabs() {
        signIn();
        ProjectDetailActivity activity = open();
        View pages = activity.findViewById(R.id.viewPager);
        assertEquals(Arrays.asList("解放路旧城改造项目", "基本信息", "前期资料", "征收决定", "补偿方案", "配套政策"),
                texts(activity).subList(0, 6));
        waitFor(() -> texts(pages).contains("城区房屋征收服务中心"));
        assertTrue(texts(pages).containsAll(Arrays.asList("XM2018-01", "解放路旧城改造项目", "旧城改造", "2018-2020", "赵明")));
        waitFor(() -> texts(pages).contains("规划许可"));

        click(activity.getWindow().getDecorView(), "补偿方案");
        // The compensation fragment has no view until the pager creates its page, so the wait has
        // to come before its URL is read.
        waitFor(() -> activity.mTypes.get(3).getmComensationFragment().getView() != null);
        // Indexes 2 and 3 of mTypes are the decision and compensation tabs, and each must load the
        // URL it was given in the intent.
        assertEquals(server.url() + "/page/decision/1", loadedUrl(activity.mTypes.get(2).getmLevyFragment()));
        assertEquals(server.url() + "/page/compensate/1", loadedUrl(activity.mTypes.get(3).getmComensationFragment()));

        click(activity.getWindow().getDecorView(), "配套政策");
        waitFor(() -> texts(pages).contains("补偿标准"));
    }
}
