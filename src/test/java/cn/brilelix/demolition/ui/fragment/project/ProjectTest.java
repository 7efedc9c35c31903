package cn.brilelix.demolition.ui.fragment.project;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;

import cn.brilelix.demolition.R;
import cn.brilelix.demolition.ServerTest;
import cn.brilelix.demolition.ui.activity.project.ProjectDetailActivity_;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProjectTest extends ServerTest {

    @Test
    public void searchesTheProjectListAndOpensAProject() {
        signIn();
        ProjectFragment fragment = openTab("项目", ProjectFragment.TAG);
        XRecyclerView list = fragment.getView().findViewById(R.id.xrecycleview);
        waitFor(() -> fragment.mList.size() == 3);
        assertTrue(texts(list).contains("起止年份：2018-2020"));

        fragment.edit.setText("");
        fragment.edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());

        fragment.edit.setText("滨江");
        fragment.edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> fragment.mList.size() == 1);
        assertTrue(texts(list).contains("项目类别：基础设施"));

        click(list, "滨江新区道路拓宽工程");
        Intent intent = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(ProjectDetailActivity_.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("projectID", 0));
        assertEquals("滨江新区道路拓宽工程", intent.getStringExtra("title"));
        assertEquals(server.url() + "/page/decision/2", intent.getStringExtra("Decision"));
        assertEquals(server.url() + "/page/compensate/2", intent.getStringExtra("Compensate"));
    }
}
