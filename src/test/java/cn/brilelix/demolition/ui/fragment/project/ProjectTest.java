/*
 * Checks the project tab and the detail it opens: search with an empty and a real keyword, and the
 * extras a row passes on. It also checks replies without data on the list, file and information
 * fragments, a tel: link that no installed app can handle, and a reply that arrives after the
 * detail is destroyed. `openDetail` stores the list fragment in `projects` so tests can feed it
 * replies later.
 */
package cn.brilelix.demolition.ui.fragment.project;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;

import cn.brilelix.demolition.R;
import cn.brilelix.demolition.ServerTest;
import cn.brilelix.demolition.libs.tbswebview.X5WebView;
import cn.brilelix.demolition.ui.activity.project.ProjectDetailActivity;
import cn.brilelix.demolition.ui.activity.project.ProjectDetailActivity_;
import cn.brilelix.demolition.ui.fragment.WebviewFragment;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProjectTest extends ServerTest {

    @Test
    public void searchesTheProjectListAndOpensAProject() {
        signIn();
        ProjectFragment fragment = openTab("项目", ProjectFragment.TAG);
        XRecyclerView list = fragment.getView().findViewById(R.id.xrecycleview);
        // The first load returns three projects.
        waitFor(() -> fragment.mList.size() == 3);
        assertTrue(texts(list).contains("起止年份：2018-2020"));

        fragment.edit.setText("");
        // An empty keyword shows the prompt instead of searching.
        fragment.edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());

        fragment.edit.setText("滨江");
        fragment.edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> fragment.mList.size() == 1);
        assertTrue(texts(list).contains("项目类别：基础设施"));

        click(list, "滨江新区道路拓宽工程");
        Intent intent = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(ProjectDetailActivity_.class.getName(), intent.getComponent().getClassName());
        // The project ID goes as an int, and the decision and compensation page URLs are built
        // from the server's address.
        assertEquals(2, intent.getIntExtra("projectID", 0));
        assertEquals("滨江新区道路拓宽工程", intent.getStringExtra("title"));
        assertEquals(server.url() + "/page/decision/2", intent.getStringExtra("Decision"));
        assertEquals(server.url() + "/page/compensate/2", intent.getStringExtra("Compensate"));
    }

    /**
     * Set by openDetail and kept so a test can feed replies to the list after the detail is open.
     */
    private ProjectFragment projects;

    /** The list with its three projects, and the first project's detail opened from its row. */
    private ActivityController<ProjectDetailActivity_> openDetail() {
        signIn();
        projects = openTab("项目", ProjectFragment.TAG);
        waitFor(() -> projects.mList.size() == 3);
        click(projects.getView(), "解放路旧城改造项目");
        Intent intent = shadowOf(projects.getActivity()).getNextStartedActivity();
        ActivityController<ProjectDetailActivity_> detail = Robolectric.buildActivity(ProjectDetailActivity_.class, intent).setup();
        waitFor(() -> texts(detail.get()).containsAll(Arrays.asList("城区房屋征收服务中心", "规划许可")));
        return detail;
    }

    /** The detail's first tab of the class. */
    private static <T extends Fragment> T tab(ProjectDetailActivity detail, Class<T> type) {
        for (Fragment fragment : detail.getSupportFragmentManager().getFragments())
            if (type.isInstance(fragment))
                return type.cast(fragment);
        return null;
    }

    @Test
    public void repliesWithoutDataShowNoRowsAndLoadNoMore() {
        ProjectDetailActivity detail = openDetail().get();
        ProjectFileFragment files = tab(detail, ProjectFileFragment.class);
        // Feeds the file tab a reply without data, the information tab null data, and the list a
        // reply with pageCount 0.
        files.parseMessages("{\"status\":1}");
        tab(detail, ProjectInformationFragment.class).parseMessages("{\"status\":1,\"data\":null}");
        projects.parseMessages("{\"status\":1,\"data\":{\"pageCount\":0}}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(files.mList.isEmpty());
        // 暂无数据 came with another load, which an unchanged answer would repeat without end
        assertNotEquals("暂无数据", ShadowToast.getTextOfLatestToast());
        assertTrue(projects.mList.isEmpty());

        // A reply missing data entirely must also leave the list empty.
        projects.parseMessages("{\"status\":1}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(projects.mList.isEmpty());
    }

    @Test
    public void aLinkNoAppTakesAndAReplyAfterLeavingAreBorne() {
        ActivityController<ProjectDetailActivity_> detail = openDetail();
        click(detail.get().getWindow().getDecorView(), "征收决定");
        // Waits until the web tab is both added and has its view, because its web view is only
        // reachable through that view.
        waitFor(() -> tab(detail.get(), WebviewFragment.class) != null && tab(detail.get(), WebviewFragment.class).getView() != null);
        X5WebView x5 = tab(detail.get(), WebviewFragment.class).getView().findViewById(R.id.mWebView);
        WebView web = (WebView) x5.getView();
        // With this on, starting an activity that nothing resolves throws, so returning true here
        // shows the link was handled without a crash.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no app here takes tel: links
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:0571-87000001"));

        ProjectInformationFragment info = tab(detail.get(), ProjectInformationFragment.class);
        // The detail is destroyed before the information reply is handled; idling then runs any UI
        // work it posted, and the test passes if nothing throws.
        detail.pause().stop().destroy();
        info.parseMessages("{\"status\":1,\"data\":{\"PI_Name\":\"解放路旧城改造项目\"}}"); // the answer lands after
        shadowOf(Looper.getMainLooper()).idle();
    }
}
