/*
 * Checks the home dashboard tab: the figures and charts it shows, which screen each household row
 * and shortcut opens, that a reload leaves a single divider on the inner figures list, and that an
 * empty reply still leaves a usable dashboard. Every test signs in first and then waits for the
 * async load before asserting.
 */
package cn.brilelix.demolition.ui.fragment.home;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import cn.brilelix.demolition.R;
import cn.brilelix.demolition.ServerTest;
import cn.brilelix.demolition.data.model.home.HomeCircularChart;
import cn.brilelix.demolition.ui.activity.household.HouseHoldEditActivity_;
import cn.brilelix.demolition.ui.activity.household.HouseHoldViewActivity_;
import cn.brilelix.demolition.ui.activity.household.HouseholdActivity_;
import cn.brilelix.demolition.ui.activity.MainActivity;
import cn.brilelix.demolition.ui.activity.person.PersonActivity_;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends ServerTest {

    /**
     * Pops the next started intent from the host activity. Each call consumes one, so each click
     * is checked against its own start.
     */
    private Intent next(HomeFragment home) {
        return shadowOf(home.getActivity()).getNextStartedActivity();
    }

    @Test
    public void theDashboardShowsTheFiguresAndOpensHouseholdsAndTheAccount() {
        signIn();
        HomeFragment home = openTab("首页", HomeFragment.TAG);
        XRecyclerView list = home.getView().findViewById(R.id.xrecycleview);
        waitFor(() -> texts(list).contains("签约率"));
        assertTrue(texts(list).containsAll(Arrays.asList("总户数", "8", "待提交", "4", "已安置", "25", "签约率", "安置率")));
        // Entry 1 of the container list holds the circular chart. Its percentages are strings,
        // parsed here to floats.
        HomeCircularChart chart = home.mHomeContainerList.get(1).getHomeCircularChart();
        assertEquals(50f, Float.valueOf(chart.getPercentage1()), 0.01f);
        assertEquals(62.5f, Float.valueOf(chart.getPercentage2()), 0.01f);

        list.scrollToPosition(list.getAdapter().getItemCount() - 1); // the household rows, below the charts
        waitFor(() -> texts(list).containsAll(Arrays.asList("周强", "孙丽")));
        click(list, "周强"); // neither checked nor submitted: the editor
        Intent intent = next(home);
        assertEquals(HouseHoldEditActivity_.class.getName(), intent.getComponent().getClassName());
        assertEquals(8, intent.getIntExtra("ID", 0));
        // The editor opens with SELECTED 0 for a household that is neither checked nor submitted.
        assertEquals(0, intent.getIntExtra("SELECTED", -1));
        click(list, "孙丽"); // submitted: read-only
        intent = next(home);
        assertEquals(HouseHoldViewActivity_.class.getName(), intent.getComponent().getClassName());
        assertEquals(7, intent.getIntExtra("ID", 0));

        // The section header opens the full household list; "我的" opens the account screen.
        click(list, "被征收户");
        assertEquals(HouseholdActivity_.class.getName(), next(home).getComponent().getClassName());
        click(home.getView(), "我的");
        assertEquals(PersonActivity_.class.getName(), next(home).getComponent().getClassName());
    }

    @Test
    public void theFiguresKeepOneSetOfDividersWhenTheDashboardIsLoadedAgain() {
        signIn();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        HomeFragment home = openTab(main, "首页", HomeFragment.TAG);
        XRecyclerView list = home.getView().findViewById(R.id.xrecycleview);
        waitFor(() -> texts(list).contains("总户数"));
        // Keeps the current adapter so the wait below can tell when the reload has installed a new
        // one.
        RecyclerView.Adapter figures = ((RecyclerView) list.findViewById(R.id.recycleview)).getAdapter();
        main.pause().resume(); // back on the dashboard, which loads its data again
        waitFor(() -> ((RecyclerView) list.findViewById(R.id.recycleview)).getAdapter() != figures);
        // A count of 1 shows the reload did not add a second divider on top of the first.
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.recycleview)).getItemDecorationCount());
    }

    @Test
    public void aReplyWithoutFiguresOrHouseholdsShowsAnEmptyDashboard() {
        signIn();
        HomeFragment home = openTab("首页", HomeFragment.TAG);
        XRecyclerView list = home.getView().findViewById(R.id.xrecycleview);
        waitFor(() -> texts(list).contains("签约率"));
        // A successful reply with empty data. Idling the main looper runs the UI updates it posts,
        // and two container entries with the household header remain.
        home.parseMessages("{\"status\":1,\"data\":{}}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, home.mHomeContainerList.size());
        assertTrue(texts(list).contains("被征收户"));
    }
}
