/*
 * Checks the placement tab: the first page of rows, narrowing the list by a keyword, the prompt
 * shown for an empty keyword, the detail a row opens, the message shown when no one is signed in,
 * and replies that carry no data.
 */
package cn.brilelix.demolition.ui.fragment.placement;

import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import cn.brilelix.demolition.R;
import cn.brilelix.demolition.ServerTest;
import cn.brilelix.demolition.ui.activity.placement.PlacementDetailActivity_;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlacementTest extends ServerTest {

    private PlacementFragment fragment;

    private void open() {
        fragment = openTab("安置", PlacementFragment.TAG);
    }

    private XRecyclerView list() {
        return fragment.getView().findViewById(R.id.xrecycleview);
    }

    /**
     * Sets the keyword and fires the keyboard's search action, which the fragment treats as a
     * search.
     */
    private void search(String keyword) {
        EditText edit = fragment.edit;
        edit.setText(keyword);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void browsesAndSearchesThePlacementList() {
        signIn();
        open();
        waitFor(() -> fragment.mList.size() == 10);
        assertTrue(texts(list()).contains(fragment.mList.get(0).getO_PeopleName()));

        // Searching for the tenth row's name narrows the list to exactly that one row.
        String name = fragment.mList.get(9).getO_PeopleName();
        search(name);
        waitFor(() -> fragment.mList.size() == 1);
        assertEquals(name, fragment.mList.get(0).getO_PeopleName());

        // An empty keyword only shows the prompt: no new search runs, so the single result stays.
        search("");
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
        assertEquals(1, fragment.mList.size());
    }

    @Test
    public void aRowOpensItsPlacementDetail() {
        signIn();
        open();
        waitFor(() -> fragment.mList.size() == 10);
        click(list(), fragment.mList.get(0).getO_PeopleName());
        Intent intent = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(PlacementDetailActivity_.class.getName(), intent.getComponent().getClassName());
        // The row's ID is passed as a string extra, with the person's name as the title.
        assertEquals(fragment.mList.get(0).getID(), intent.getStringExtra("ID"));
        assertEquals(fragment.mList.get(0).getO_PeopleName(), intent.getStringExtra("title"));
    }

    @Test
    public void aCallWithoutTokenShowsTheServersMessage() {
        // Not signed in, the server refuses the call; its message is shown and no rows are added.
        open();
        waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(fragment.mList.isEmpty());
    }

    @Test
    public void repliesWithoutDataShowNoRows() {
        signIn();
        open();
        waitFor(() -> fragment.mList.size() == 10);
        // Both pageCount 0 and a reply with no data at all must clear the rows, not keep the
        // previous page.
        fragment.parseMessages("{\"status\":1,\"data\":{\"pageCount\":0}}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragment.mList.isEmpty());
        fragment.parseMessages("{\"status\":1}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragment.mList.isEmpty());
    }
}
