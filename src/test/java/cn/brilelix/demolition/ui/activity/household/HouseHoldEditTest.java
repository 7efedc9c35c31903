/*
 * Drives the household editor's four tabs (basic info, family, house data and archive), each a
 * fragment reached through mTypes and the ViewPager. open builds an editor for a household ID,
 * starting tab and title name, and replaces controller and editor, so the helpers always act on
 * the latest editor. An accepted save moves the pager to the next tab, and the stored record is
 * read back from the server. Household 3 is locked, so its saves are refused with a toast and the
 * pager stays. reply feeds hand-written JSON to a fragment's private parse method to check replies
 * that lack their lists.
 */
package cn.brilelix.demolition.ui.activity.household;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.brilelix.demolition.R;
import cn.brilelix.demolition.ServerTest;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HouseHoldEditTest extends ServerTest {

    private ActivityController<HouseHoldEditActivity_> controller;
    private HouseHoldEditActivity editor;

    private void open(int id, int tab, String name) {
        controller = Robolectric.buildActivity(HouseHoldEditActivity_.class, HouseHoldEditActivity_
                .intent(RuntimeEnvironment.getApplication()).ID(id).SELECTED(tab).name(name).get()).setup();
        editor = controller.get();
    }

    private int current() {
        return ((ViewPager) editor.findViewById(R.id.viewPager)).getCurrentItem();
    }

    /**
     * The index picks both the Type from mTypes and which of its fragments to use; for example
     * tab(2) is the house fragment of mTypes.get(2). The view is null until that fragment has been
     * created.
     */
    private View tab(int index) {
        HouseHoldEditActivity.Type type = editor.mTypes.get(index);
        Fragment[] fragments = {type.getmInforFragment(), type.getmFamilyFragment(), type.getmHouseFragment(), type.getmFileFragment()};
        return fragments[index].getView();
    }

    private String text(int tab, int id) {
        return ((TextView) tab(tab).findViewById(id)).getText().toString();
    }

    private void type(int tab, int id, String value) {
        ((TextView) tab(tab).findViewById(id)).setText(value);
    }

    private static void pick(int item) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(item);
    }

    private static void toast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        // Resetting after each match means a later wait cannot be satisfied by a toast that was
        // already seen.
        ShadowToast.reset();
    }

    /** Hands a reply to the tab's own parse method, as its load would, and runs it. */
    private static void reply(Fragment tab, String json) throws Exception {
        reply(tab, "parseMessages", json);
    }

    /**
     * Looks the method up by name with a single String parameter, calls it, then runs what it
     * posted to the main looper.
     */
    private static void reply(Fragment tab, String method, String json) throws Exception {
        Method parse = tab.getClass().getDeclaredMethod(method, String.class);
        parse.setAccessible(true);
        parse.invoke(tab, json);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void baseInfoIsPrefilledAndASaveIsStoredThenTheFamilyTabShows() throws Exception {
        signIn();
        open(2, 0, "李秀英");
        assertEquals("李秀英", ((TextView) editor.findViewById(R.id.barTitle)).getText().toString());
        assertEquals(0, current());
        waitFor(() -> text(0, R.id.householdName).equals("李秀英"));
        assertEquals("滨江新区道路拓宽工程", text(0, R.id.project));
        assertEquals("集体土地", text(0, R.id.propertyType));
        assertEquals("农业人口", text(0, R.id.peopleType));
        assertEquals("滨江镇", text(0, R.id.serviceCenter));
        assertEquals("滨江村", text(0, R.id.community));
        assertEquals("330106197003152345", text(0, R.id.evidenceNum));

        tab(0).findViewById(R.id.peopleType).performClick();
        // People type item 0 is stored as 城镇人口, as checked below.
        pick(0);
        type(0, R.id.phoneNum, "13900000001");
        tab(0).findViewById(R.id.save).performClick();
        toast("提交成功");
        // An accepted save moves the pager on to the family tab.
        assertEquals(1, current());
        JSONObject stored = data("People/Detail?ID=2");
        assertEquals("13900000001", stored.getString("O_TelPhone"));
        assertEquals("城镇人口", stored.getString("O_PeopleClassName"));
        // Fields left untouched keep their stored values, such as branch 12, the land class and
        // the creation time.
        assertEquals("12", stored.getString("BranchID"));
        assertEquals("集体土地", stored.getString("O_LandClass"));
        assertEquals("2019-01-12", stored.getString("CreateTime"));

        waitFor(() -> texts(tab(1)).containsAll(Arrays.asList("李秀英", "陈浩")));
    }

    @Test
    public void baseInfoSaveChecksAndTheLockOfASubmittedHousehold() {
        signIn();
        open(1, 0, "王建国");
        waitFor(() -> text(0, R.id.householdName).equals("王建国"));
        // Reset clears the form, and each save then shows the next missing field in order:
        // project, community, name, ID number.
        tab(0).findViewById(R.id.reset).performClick();
        tab(0).findViewById(R.id.save).performClick();
        toast("请选择项目名称");
        tab(0).findViewById(R.id.project).performClick();
        pick(0);
        tab(0).findViewById(R.id.save).performClick();
        toast("请填写村居社区");
        type(0, R.id.community, "解放社区");
        tab(0).findViewById(R.id.save).performClick();
        toast("请填写被征收人");
        type(0, R.id.householdName, "王建国");
        tab(0).findViewById(R.id.save).performClick();
        toast("请填写被征收人证件号码");

        // Household 3 is locked, so its save is refused and the pager stays on the first tab.
        open(3, 0, "张伟");
        waitFor(() -> text(0, R.id.householdName).equals("张伟"));
        tab(0).findViewById(R.id.save).performClick();
        toast("该户已提交或已审核，不能修改");
        assertEquals(0, current());
    }

    @Test
    public void houseDataIsPrefilledPickedDatedAndStoredThenTheArchiveTabShows() throws Exception {
        signIn();
        open(1, 2, "王建国");
        assertEquals(2, current());
        waitFor(() -> text(2, R.id.householdLocation).equals("解放路12号"));
        assertEquals("私有", text(2, R.id.propertyTxt));
        assertEquals("J-012", text(2, R.id.houseNum));
        // Both totals are prefilled from the stored areas with two decimals.
        assertEquals("120.50", text(2, R.id.inputAll));
        assertEquals("120.50", text(2, R.id.inputAllRe));
        // Household 1 shows viewC1 and hides viewL1; household 2 shows viewL1.
        assertEquals(View.VISIBLE, tab(2).findViewById(R.id.viewC1).getVisibility());
        assertEquals(View.GONE, tab(2).findViewById(R.id.viewL1).getVisibility());

        tab(2).findViewById(R.id.propertyTxt).performClick();
        pick(2);
        tab(2).findViewById(R.id.regisUseTxt).performClick();
        pick(1);
        tab(2).findViewById(R.id.actUseTxt).performClick();
        pick(3);
        // Item 2 of property, item 1 of registered use and item 3 of actual use give these three
        // texts.
        assertEquals(Arrays.asList("集体所有", "商业", "办公"),
                Arrays.asList(text(2, R.id.propertyTxt), text(2, R.id.regisUseTxt), text(2, R.id.actUseTxt)));
        tab(2).findViewById(R.id.structureTypeTxt).performClick();
        // The structure dialog takes several choices; items 0 and 1 are ticked, and confirming
        // writes them comma-joined in list order.
        android.support.v7.app.AlertDialog structures = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        structures.getListView().performItemClick(null, 0, 0);
        structures.getListView().performItemClick(null, 1, 1);
        structures.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("框架,砖混", text(2, R.id.structureTypeTxt));

        tab(2).findViewById(R.id.dateTxt).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, so 2 is March, and the expected text uses the default locale's
        // date format, as the stored H_RecordDate does.
        date.updateDate(2019, 2, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        java.util.Calendar picked = java.util.Calendar.getInstance();
        picked.set(2019, 2, 5);
        String day = java.text.DateFormat.getDateInstance().format(picked.getTime());
        assertEquals(day, text(2, R.id.dateTxt));

        type(2, R.id.curUser, "张三");
        type(2, R.id.householdLocation, "解放路12号之一");
        type(2, R.id.effetArea, "118");
        // With inputJY set to 10 the total goes from 120.5 to 130.5, as stored below, while
        // effetArea is stored as the confirmed area 118.
        type(2, R.id.inputJY, "10");
        tab(2).findViewById(R.id.save).performClick();
        toast("提交成功");
        // An accepted save moves the pager on to the archive tab.
        assertEquals(3, current());
        JSONObject house = data("People/houseDetail?peopleID=1").getJSONObject("ZS_PeopleHouseInfo");
        assertEquals("解放路12号之一", house.getString("H_Place"));
        assertEquals("集体所有", house.getString("H_Property"));
        assertEquals("办公", house.getString("H_RealUse"));
        assertEquals(130.5, house.getDouble("H_TotalArea"), 0.001);
        assertEquals(118, house.getDouble("H_SureArea"), 0.001);
        assertEquals(day, house.getString("H_RecordDate"));

        // Reopening reloads from the server, and the stored total comes back formatted as 130.50.
        open(1, 2, "王建国");
        waitFor(() -> text(2, R.id.householdLocation).equals("解放路12号之一"));
        assertEquals("130.50", text(2, R.id.inputAll));
        assertEquals("118", text(2, R.id.effetArea));
    }

    @Test
    public void houseAreaTotalsFollowTheInputsAndSaveChecksTheForm() {
        signIn();
        open(2, 2, "李秀英");
        waitFor(() -> text(2, R.id.householdLocation).equals("滨江村3组18号"));
        assertEquals(View.VISIBLE, tab(2).findViewById(R.id.viewL1).getVisibility());
        type(2, R.id.curUser, "张三");
        // Typing the user name leaves the prefilled total at 186.00. Adding 10.25 raises it to
        // 196.25, and clearing the other field keeps the sum working, so an empty input adds
        // nothing.
        assertEquals("186.00", text(2, R.id.inputAll));
        type(2, R.id.inputKJ, "10.25");
        type(2, R.id.inputOther, "");
        assertEquals("196.25", text(2, R.id.inputAll));
        type(2, R.id.guihuatArea57, "4");
        assertEquals("190.00", text(2, R.id.inputAllRe));
        type(2, R.id.officeSizeC, "1.5");
        type(2, R.id.warehouseSizeC, "2");
        // The two sizes 1.5 and 2 add up to 3.50, shown with two decimals.
        assertEquals("3.50", text(2, R.id.allSizeC));

        int[] fields = {R.id.householdLocation, R.id.propertyTxt, R.id.houseNum, R.id.regisNum, R.id.houseRange, R.id.curUser, R.id.dateTxt};
        String[] messages = {"请填写房屋地址！", "请选择产权性质", "请填写房屋编号", "请填写产权证号", "请填写四至范围", "请填写登记人员", "请填写登记日期"};
        // Fields are cleared from last to first, so each save meets the field just cleared as the
        // earliest empty one and shows its own message.
        for (int i = fields.length - 1; i >= 0; i--) {
            type(2, fields[i], "");
            tab(2).findViewById(R.id.save).performClick();
            toast(messages[i]);
        }

        // Household 3 is locked, so the house save is refused and the pager stays on tab 2.
        open(3, 2, "张伟");
        waitFor(() -> text(2, R.id.householdLocation).equals("建设路8号"));
        type(2, R.id.curUser, "张三");
        tab(2).findViewById(R.id.save).performClick();
        toast("该户已提交或已审核，不能修改");
        assertEquals(2, current());
    }

    @Test
    public void aReplyWithoutItsListEmptiesTheFamilyAndArchiveTabs() throws Exception {
        signIn();
        open(1, 1, "王建国");
        waitFor(() -> texts(tab(1)).contains("刘梅"));
        // An empty branch list is given to the basic-info tab before the family replies.
        reply(editor.mTypes.get(0).getmInforFragment(), "parseProjectMessages", "{\"status\":1,\"data\":{\"BranchList\":[]}}");
        reply(editor.mTypes.get(1).getmFamilyFragment(), "{\"status\":1,\"data\":{}}");
        // Both reply shapes are given, one with data but no list and one with no data, and after
        // them the family list must have lost its rows.
        reply(editor.mTypes.get(1).getmFamilyFragment(), "{\"status\":1}");
        waitFor(() -> !texts(tab(1)).contains("刘梅"));

        // Moving to the archive tab lets its fragment view be created, so tab(3) can be null until
        // then.
        editor.setActivityIndex(3);
        waitFor(() -> tab(3) != null && texts(tab(3)).contains("房产证明"));
        // A reply without data must empty the archive tab's category list.
        reply(editor.mTypes.get(3).getmFileFragment(), "{\"status\":1}");
        waitFor(() -> !texts(tab(3)).contains("房产证明"));
    }
}
