/*
 * Tests the household list screen against the ServerTest server. They sign in, may file new
 * households through a raw form POST to the server's update endpoint, open the list and use its
 * search box. They then check activity.mList, the list's visible texts, toasts, and the intents
 * that cards start. The activity field is shared by the helpers and is set only by open, so open
 * must run before list, search or card are used.
 */
package cn.brilelix.demolition.ui.activity.household;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import cn.brilelix.demolition.R;
import cn.brilelix.demolition.ServerTest;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HouseholdTest extends ServerTest {

    /**
     * Set by open; every other helper reads it.
     */
    private HouseholdActivity activity;

    private XRecyclerView list() {
        return activity.findViewById(R.id.xrecycleview);
    }

    private void open() {
        activity = Robolectric.buildActivity(HouseholdActivity_.class,
                new Intent(RuntimeEnvironment.getApplication(), HouseholdActivity_.class)).setup().get();
        waitFor(() -> !activity.mList.isEmpty()); // the first page is in, so it cannot land over a search
    }

    private void search(String keyword) {
        activity.edit.setText(keyword);
        // Calling onEditorAction with the search action takes the same path as the keyboard's
        // search key, without sending a key event.
        activity.edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Searches one household and answers its card. */
    private View card(String name) {
        search(name);
        // Waiting for both a single result and the name on screen makes sure the adapter has bound
        // the card, not just that the data has arrived.
        waitFor(() -> activity.mList.size() == 1 && texts(list()).contains(name));
        // Children that have no R.id.name view are skipped, and the first child that has one is
        // returned as the card.
        for (int i = 0; i < list().getChildCount(); i++)
            if (list().getChildAt(i).findViewById(R.id.name) != null)
                return list().getChildAt(i);
        throw new AssertionError("no card");
    }

    /** A new household, as the collecting screen files it. */
    private void addHousehold(String name) throws Exception {
        // The name is URL-encoded as UTF-8 so that characters such as & stay inside the
        // O_PeopleName field instead of starting a new form field.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + "/API/People/PeopleUpdate").openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(("token=" + prefs.token().get() + "&ID=0&PID=1&O_PeopleName="
                + URLEncoder.encode(name, "UTF-8")).getBytes("UTF-8"));
        // A response code of 200 confirms the server accepted the household before the list is
        // opened.
        assertEquals(200, connection.getResponseCode());
    }

    @Test
    public void browsesPagesAndSearchesTheHouseholds() throws Exception {
        signIn();
        for (int i = 1; i <= 4; i++)
            addHousehold("新户" + i);
        open();
        // With the four new households added, the first page holds 10 entries, and 新户4, the last
        // one added, is first.
        waitFor(() -> activity.mList.size() == 10);
        assertEquals("新户4", activity.mList.get(0).getO_PeopleName());
        waitFor(() -> {
            // Each check scrolls to the last adapter item, which pulls the next page until the
            // footer shows 没有更多了; all pages together give 12 entries.
            list().scrollToPosition(list().getAdapter().getItemCount() - 1);
            return texts(list()).contains("没有更多了");
        });
        assertEquals(12, activity.mList.size());

        // An ID number used as the keyword matches exactly one household.
        search("330102198005203456");
        waitFor(() -> activity.mList.size() == 1);
        assertEquals("张伟", activity.mList.get(0).getO_PeopleName());

        search("");
        // An empty keyword is refused with a toast, and the previous result of one household stays
        // in mList.
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
        assertEquals(1, activity.mList.size());
    }

    @Test
    public void searchesAKeywordHoldingAnAmpersand() throws Exception {
        signIn();
        addHousehold("张三");
        // Both names are filed so that a keyword cut off at the & would match two households; a
        // result of size 1 shows that the whole keyword reached the server.
        addHousehold("张三&李四");
        open();
        search("张三&李四");
        waitFor(() -> activity.mList.size() == 1);
        assertEquals("张三&李四", activity.mList.get(0).getO_PeopleName());
    }

    @Test
    public void aFirstPageWithoutItsListShowsNoHouseholds() {
        signIn();
        open();
        // mList is not empty here because open waited for the first page, so this checks that a
        // first-page reply without its list clears the entries already shown.
        activity.parseMessages("{\"status\":1,\"data\":{\"pageCount\":0}}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.mList.isEmpty());
    }

    @Test
    public void eachCardShowsItsStateAndOpensTheViewOrTheEditorOnItsTab() {
        signIn();
        open();
        View card = card("王建国");
        assertEquals(Arrays.asList("王建国", "证件号码：ZS2019-001", "土地性质：国有土地", "状态：待提交",
                "基本信息", "家庭成员", "房屋信息", "档案信息"), texts(card));

        // Tapping the card body opens the view screen with the household's ID and name.
        card.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(HouseHoldViewActivity_.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("ID", 0));
        assertEquals("王建国", intent.getStringExtra("name"));

        int[] buttons = {R.id.baseInfo, R.id.familyMe, R.id.houseInfo, R.id.fileInfo};
        for (int tab = 0; tab < 4; tab++) {
            // The loop index is the SELECTED value each button must send, so the array order has
            // to match the tab order.
            card.findViewById(buttons[tab]).performClick();
            intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(HouseHoldEditActivity_.class.getName(), intent.getComponent().getClassName());
            assertEquals(1, intent.getIntExtra("ID", 0));
            assertEquals(tab, intent.getIntExtra("SELECTED", -1));
            assertEquals("王建国", intent.getStringExtra("name"));
        }
    }

    @Test
    public void checkedOrSubmittedHouseholdsCannotBeEdited() {
        signIn();
        open();
        // The grey resource color that a locked card's buttons must show.
        int grey = activity.getResources().getColor(R.color.color999);
        for (String[] locked : new String[][]{{"张伟", "状态：已提交"}, {"刘洋", "状态：已审核"}}) {
            View card = card(locked[0]);
            assertEquals(locked[1], ((TextView) card.findViewById(R.id.fileState)).getText().toString());
            for (int id : new int[]{R.id.baseInfo, R.id.familyMe, R.id.houseInfo, R.id.fileInfo}) {
                Button button = card.findViewById(id);
                assertEquals(grey, button.getCurrentTextColor());
                button.performClick();
                // A null intent shows that the tap on a locked card started nothing.
                assertNull(shadowOf(activity).getNextStartedActivity());
            }
        }
        // A household still waiting to be submitted keeps the editable state after the locked ones
        // have been checked.
        assertTrue(texts(card("陈静")).contains("状态：待提交"));
    }
}
