/*
 * Robolectric tests drive the household view screen against the ServerTest server. Each test signs
 * in and opens the activity with an ID and a name. It then switches tabs by clicking the tab
 * layout and reads the texts of the page the ViewPager now shows. Every helper finds that page
 * through the TabPageAdapter and the pager's current item, so it sees only the tab last selected.
 * The reply helper calls a tab's private parseMessages by reflection to feed it hand-written JSON,
 * then idles the main looper so the UI work it posts runs before the assertions.
 */
package cn.brilelix.demolition.ui.activity.household;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.view.View;

import cn.brilelix.demolition.R;
import cn.brilelix.demolition.ServerTest;
import cn.brilelix.demolition.ui.adapter.base.TabPageAdapter;
import cn.brilelix.demolition.ui.activity.project.ProjectFileListActivity;
import cn.brilelix.demolition.ui.activity.project.ProjectFileListActivity_;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A tall screen, so every row of a tab is laid out. */
@Config(qualifiers = "w480dp-h2400dp")
public class HouseHoldViewTest extends ServerTest {

    private HouseHoldViewActivity open(int id, String name) {
        // The generated intent builder puts the ID and name extras under the keys the generated
        // activity reads, and setup() takes the activity through create, start and resume before
        // it is returned.
        Intent intent = HouseHoldViewActivity_.intent(RuntimeEnvironment.getApplication()).ID(id).name(name).get();
        return Robolectric.buildActivity(HouseHoldViewActivity_.class, intent).setup().get();
    }

    /** The tab page now shown. */
    private static View shownPage(HouseHoldViewActivity activity) {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // getView stays null until the pager has created this fragment's view, which is why tab
        // checks for null before it reads any texts.
        return ((TabPageAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    /** Hands a reply to the shown tab's own parse method, as its load would, and runs it. */
    private static void reply(HouseHoldViewActivity activity, String json) throws Exception {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        Fragment tab = ((TabPageAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        // getDeclaredMethod searches only the fragment's own class, so parseMessages has to be
        // declared there; setAccessible allows a private method to be called.
        Method parse = tab.getClass().getDeclaredMethod("parseMessages", String.class);
        parse.setAccessible(true);
        parse.invoke(tab, json);
        // Idling the main looper runs whatever the parse posted to the UI thread, so the page
        // reflects the reply once this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> page(HouseHoldViewActivity activity) {
        return texts(shownPage(activity));
    }

    private static void tab(HouseHoldViewActivity activity, String name, String shown) {
        click(activity.findViewById(R.id.tabLayout), name);
        // The wait ends only when the target tab is current and shows a text that comes from its
        // own loaded data, not merely when the tab has been clicked.
        waitFor(() -> shownPage(activity) != null && page(activity).contains(shown));
    }

    @Test
    public void theTabsShowTheHouseholdsBaseInfoFamilyAndHouse() {
        signIn();
        HouseHoldViewActivity activity = open(1, "王建国");
        // The first five texts are the bar title, taken from the name extra, followed by the four
        // tab titles in order.
        assertEquals(Arrays.asList("王建国", "基本信息", "家庭成员", "房屋信息", "档案信息"), texts(activity).subList(0, 5));
        // ZS2019-001 comes from the base info reply, so this waits until the first tab has been
        // filled.
        waitFor(() -> page(activity).contains("ZS2019-001"));
        assertTrue(page(activity).containsAll(Arrays.asList("征迁项目名称", "解放路旧城改造项目", "被征收户姓名", "王建国",
                "国有土地", "330102196501011234", "东城街道", "解放社区", "城镇人口", "6222020200000001", "建档时间", "2019-01-11")));

        tab(activity, "家庭成员", "刘梅");
        // Comparing the whole page fixes the order of the members and shows that each row holds
        // only a name and its relation line.
        assertEquals(Arrays.asList("王建国", "与户主关系：户主", "刘梅", "与户主关系：配偶", "王小明", "与户主关系：子女"), page(activity));

        tab(activity, "房屋信息", "解放路12号");
        assertTrue(page(activity).containsAll(Arrays.asList("房屋地址", "解放路12号", "私有", "杭房权证字第0012号", "J-012", "5/南",
                "七成新", "120.5㎡", "框架  80㎡", "砖混  40.5㎡", "合计  120.5㎡", "调查登记人员", "张三", "2019-02-11")));
        List<String> house = page(activity);
        int cert = house.indexOf("证照相关面积");
        // The twelve texts after the 证照相关面积 heading pair each label with its area, for example 100
        // + 0 + 0 + 20.5 + 0 = 120.5, which matches the 合计 row.
        assertEquals(Arrays.asList("房屋所有权证面积", "100㎡", "规划许可证面积", "0㎡", "依据航拍图、地形图认定面积", "0㎡",
                "无证照建筑面积", "20.5㎡", "其他面积", "0㎡", "合计", "120.5㎡"), house.subList(cert + 1, cert + 13));
    }

    @Test
    public void theLandTypeDecidesWhichAreaBlocksTheHouseTabShows() {
        signIn();
        // Household 2 has a different land type from household 1, whose certificate block in the
        // first test includes the aerial-photo row.
        HouseHoldViewActivity collective = open(2, "李秀英");
        tab(collective, "房屋信息", "滨江村3组18号");
        List<String> shown = page(collective);
        assertTrue(shown.containsAll(Arrays.asList("房屋征收情况", "186㎡", "房屋结构面积", "依据57号文件认定面积", "证照相关面积")));
        // These rows must be left out of this land type's house tab, not merely shown empty.
        assertFalse(shown.contains("套内建筑面积"));
        assertFalse(shown.contains("非住宅性质"));
        assertFalse(shown.contains("依据航拍图、地形图认定面积"));
    }

    /** Scrolls the house tab's list to each row in turn, as a fling would, so rows take up each other's holders. */
    private static void scrollTo(HouseHoldViewActivity activity, int... rows) {
        // The list is found inside the shown page, so the house tab must already be current.
        RecyclerView list = shownPage(activity).findViewById(R.id.xrecycleview);
        for (int row : rows) {
            list.scrollToPosition(row);
            // Idling after each scroll lets layout bind the row before the next jump, so holders
            // are recycled from one row to the next.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * A 240dp-high screen overrides the tall class default, so only a few rows are laid out and
     * scrolling has to reuse holders.
     */
    @Test
    @Config(qualifiers = "w480dp-h240dp")
    public void anAreaBlockShowsWholeInAHolderAnotherBlockHadHidden() {
        signIn();
        HouseHoldViewActivity city = open(2, "李秀英");
        tab(city, "房屋信息", "滨江村3组18号");
        scrollTo(city, 11, 0, 4, 9); // the holder of the collapsed 非住宅性质 row shows 房屋征收情况
        // The block must show its total and value even though its holder last served a collapsed
        // row.
        assertTrue(page(city).containsAll(Arrays.asList("房屋征收情况", "总面积", "186㎡")));

        HouseHoldViewActivity state = open(1, "王建国");
        tab(state, "房屋信息", "解放路12号");
        scrollTo(state, 9, 0, 4, 12); // the holder of 房屋征收情况, which has no total, shows 证照相关面积
        assertTrue(page(state).containsAll(Arrays.asList("证照相关面积", "合计", "120.5㎡")));
    }

    @Test
    public void aMemberTapOpensTheMembersDetail() {
        signIn();
        HouseHoldViewActivity activity = open(1, "王建国");
        tab(activity, "家庭成员", "刘梅");
        click(shownPage(activity), "刘梅");
        // getNextStartedActivity gives the intent the tap started without launching it; the member
        // screen is then built from that same intent so it receives the extras the tap set.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(HouseFamilyMemActivity_.class.getName(), intent.getComponent().getClassName());

        HouseFamilyMemActivity member = Robolectric.buildActivity(HouseFamilyMemActivity_.class, intent).setup().get();
        View rows = member.findViewById(R.id.xrecycleview);
        // The ID number arrives only with the member reply, so the wait ensures the rows are bound
        // before they are compared.
        waitFor(() -> texts(rows).contains("330102196703022345"));
        assertEquals("刘梅", ((TextView) member.findViewById(R.id.barTitle)).getText().toString());
        assertEquals(Arrays.asList("姓名", "刘梅", "身份证号码", "330102196703022345", "与户主关系", "配偶", "人口情况", "非农业户口"),
                texts(rows));
    }

    @Test
    public void theDocumentsTabOpensTheHouseholdsDocumentsOfACategory() {
        signIn();
        HouseHoldViewActivity activity = open(1, "王建国");
        tab(activity, "档案信息", "房产证明");
        assertTrue(page(activity).containsAll(Arrays.asList("身份证明", "户口簿", "房产证明", "现场照片", "协议文书")));
        click(shownPage(activity), "房产证明");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProjectFileListActivity_.class.getName(), intent.getComponent().getClassName());
        // A household category list is opened without a TYPE extra.
        assertNull(intent.getStringExtra("TYPE"));

        ProjectFileListActivity list = Robolectric.buildActivity(ProjectFileListActivity_.class, intent).setup().get();
        View rows = list.findViewById(R.id.xrecycleview);
        waitFor(() -> texts(rows).contains("房产证.pdf"));
        assertEquals("房产证明", ((TextView) list.findViewById(R.id.barTitle)).getText().toString());
        // A file name that must not appear in this category's list.
        assertFalse(texts(rows).contains("身份证正面.png"));
    }

    @Test
    public void aReplyWithoutItsListEmptiesTheFamilyAndDocumentsTabs() throws Exception {
        signIn();
        HouseHoldViewActivity activity = open(1, "王建国");
        tab(activity, "家庭成员", "刘梅");
        // The first reply has data without its list and the second has no data at all, and neither
        // should make the parse fail.
        reply(activity, "{\"status\":1,\"data\":{}}");
        reply(activity, "{\"status\":1}");
        waitFor(() -> !page(activity).contains("刘梅"));

        tab(activity, "档案信息", "房产证明");
        // The documents tab must handle a reply without data the same way and drop the categories
        // it showed.
        reply(activity, "{\"status\":1}");
        waitFor(() -> !page(activity).contains("房产证明"));
    }
}
