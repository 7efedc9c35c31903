/*
 * Checks the news tab, which holds one category tab per entry of `mTypes`, each with its own child
 * fragment, list and search keyword. The tests browse and search a category, page one to its end
 * and refresh it, and open an article in the web view. They also cover a search made before
 * categories exist, replies missing data, and a load that starts after the fragment has been
 * removed.
 */
package cn.brilelix.demolition.ui.fragment.information;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.TextView;

import cn.brilelix.demolition.R;
import cn.brilelix.demolition.ServerTest;
import cn.brilelix.demolition.libs.tbswebview.X5WebView;
import cn.brilelix.demolition.ui.activity.WebViewActivity_;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.androidannotations.api.BackgroundExecutor;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InformationTest extends ServerTest {

    private InfromationFragment fragment;

    private void open() {
        signIn();
        fragment = openTab("资讯", InfromationFragment.TAG);
        waitFor(() -> texts(list(0)).contains("解放路项目评估机构选定结果公示"));
    }

    /** The article list of the tab at index. */
    private XRecyclerView list(int index) {
        // Polled by waits before the categories or the child's view exist. In that case it returns
        // an empty, detached list, so `texts` yields nothing instead of failing.
        View page = fragment.mTypes.isEmpty() ? null : fragment.mTypes.get(index).getInformationChildFragment().getView();
        return page == null ? new XRecyclerView(fragment.getActivity()) : page.findViewById(R.id.xrecycleview);
    }

    /**
     * Sets the keyword and fires the keyboard's search action, which the fragment handles as a
     * search.
     */
    private void search(String keyword) {
        fragment.editText.setText(keyword);
        fragment.editText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The rows the tab's list holds (its adapter counts the footer too). */
    private int count(int index) {
        // For example, 11 articles give an adapter count of 12.
        return list(index).getAdapter().getItemCount() - 1;
    }

    private List<String> rows(int index) {
        return texts(list(index));
    }

    @Test
    public void browsesSearchesAndPagesArticlesByCategory() {
        open();
        assertEquals(Arrays.asList("信息公开", "政策法规", "通知公告"), texts(fragment.getView()).subList(0, 3));
        assertTrue(rows(0).containsAll(Arrays.asList("解放路旧城改造项目征收决定公告", "城区人民政府", "2018-03-01")));

        search("评估");
        waitFor(() -> !rows(0).contains("解放路旧城改造项目征收决定公告"));
        assertTrue(rows(0).contains("解放路项目评估机构选定结果公示"));

        click(fragment.getView(), "通知公告");
        waitFor(() -> rows(2).contains("征收服务窗口调整通知"));
        // Each poll scrolls to the last item, which triggers the next page, until the footer reads
        // "没有更多了".
        waitFor(() -> {
            list(2).scrollToPosition(list(2).getAdapter().getItemCount() - 1);
            return rows(2).contains("没有更多了");
        });
        assertTrue(rows(2).contains("关于延长签约期限的通知"));
        // After paging, 11 rows are loaded. A refresh goes back to the first page of 10.
        assertEquals(11, count(2));
        list(2).refresh();
        waitFor(() -> count(2) == 10);
    }

    @Test
    public void eachTabKeepsItsOwnKeyword() {
        open();
        search("评估");
        waitFor(() -> !rows(0).contains("解放路旧城改造项目征收决定公告"));

        click(fragment.getView(), "通知公告");
        // The box is cleared on switching, because the new tab has no keyword yet; switching back
        // restores each tab's own keyword and results.
        assertEquals("", fragment.editText.getText().toString());
        waitFor(() -> rows(2).contains("征收服务窗口调整通知"));
        search("春节");
        waitFor(() -> !rows(2).contains("征收服务窗口调整通知"));
        assertTrue(rows(2).contains("春节期间征收服务安排通知"));

        click(fragment.getView(), "信息公开");
        assertEquals("评估", fragment.editText.getText().toString());
        assertTrue(rows(0).contains("解放路项目评估机构选定结果公示"));
        assertFalse(rows(0).contains("解放路旧城改造项目征收决定公告"));
        click(fragment.getView(), "通知公告");
        assertEquals("春节", fragment.editText.getText().toString());
    }

    @Test
    public void aRowOpensTheArticleInTheWebView() {
        open();
        click(list(0), "解放路项目评估机构选定结果公示");
        Intent intent = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(WebViewActivity_.class.getName(), intent.getComponent().getClassName());
        assertEquals("解放路项目评估机构选定结果公示", intent.getStringExtra("_title"));

        Activity page = Robolectric.buildActivity(WebViewActivity_.class, intent).setup().get();
        assertEquals("解放路项目评估机构选定结果公示", ((TextView) page.findViewById(R.id.barTitle)).getText().toString());
        X5WebView web = page.findViewById(R.id.web_filechooser);
        // TBS falls back to the system WebView here: the URL it was asked to load.
        assertEquals(server.url() + "/page/info/2", shadowOf((WebView) web.getView()).getLastLoadedUrl());
    }

    @Test
    public void aSearchBeforeAnyCategoryIsInDoesNothing() {
        fragment = openTab("资讯", InfromationFragment.TAG); // not signed in: the server sends no categories
        waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        search("评估");
        // The search must neither throw nor add categories while none have been received.
        assertTrue(fragment.mTypes.isEmpty());
    }

    @Test
    public void repliesWithoutCategoriesOrArticlesKeepTheTabs() {
        open();
        // A reply without data leaves the received categories in place, and a child reply with
        // pageCount 0 shows no rows.
        fragment.parseMessages("{\"status\":1}");
        fragment.mTypes.get(0).getInformationChildFragment().parseMessages("{\"status\":1,\"data\":{\"pageCount\":0}}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("信息公开", "政策法规", "通知公告"), texts(fragment.getView()).subList(0, 3));
        assertEquals(0, count(0));
    }

    @Test
    public void aLoadThatStartsAfterTheScreenIsGoneEndsQuietly() {
        open();
        fragment.getFragmentManager().beginTransaction().remove(fragment).commitNow(); // the tab is gone
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Turns any uncaught exception into a test failure.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            throw new AssertionError(e);
        });
        // Runs the queued background load inline, so anything it throws surfaces within this test.
        BackgroundExecutor.setExecutor(Runnable::run); // the queued load starts now, on this thread
        try {
            fragment.loadData();
        } finally {
            BackgroundExecutor.setExecutor(BackgroundExecutor.DEFAULT_EXECUTOR);
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }
}
