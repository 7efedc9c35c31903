package cn.brilelix.demolition.ui.activity.household;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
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

import java.net.URL;
import java.util.Arrays;
import java.util.Scanner;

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
        ShadowToast.reset();
    }

    private JSONObject data(String call) throws Exception {
        String sep = call.contains("?") ? "&" : "?";
        try (Scanner scanner = new Scanner(new URL(server.url() + "/API/" + call + sep + "token=" + prefs.token().get()).openStream(), "UTF-8")) {
            return new JSONObject(scanner.useDelimiter("\\A").next()).getJSONObject("data");
        }
    }

    @Test
    public void baseInfoIsPrefilledAndASaveIsStoredThenTheFamilyTabShows() throws Exception {
        signIn();
        open(1, 0, "王建国");
        assertEquals("王建国", ((TextView) editor.findViewById(R.id.barTitle)).getText().toString());
        assertEquals(0, current());
        waitFor(() -> text(0, R.id.householdName).equals("王建国"));
        assertEquals("解放路旧城改造项目", text(0, R.id.project));
        assertEquals("国有土地", text(0, R.id.propertyType));
        assertEquals("城镇人口", text(0, R.id.peopleType));
        assertEquals("东城街道", text(0, R.id.serviceCenter));
        assertEquals("解放社区", text(0, R.id.community));
        assertEquals("330102196501011234", text(0, R.id.evidenceNum));

        tab(0).findViewById(R.id.peopleType).performClick();
        pick(1);
        type(0, R.id.phoneNum, "13900000001");
        tab(0).findViewById(R.id.save).performClick();
        toast("提交成功");
        assertEquals(1, current());
        JSONObject stored = data("People/Detail?ID=1");
        assertEquals("13900000001", stored.getString("O_TelPhone"));
        assertEquals("农业人口", stored.getString("O_PeopleClassName"));
        assertEquals("10", stored.getString("BranchID"));
        assertEquals("国有土地", stored.getString("O_LandClass"));

        waitFor(() -> texts(tab(1)).containsAll(Arrays.asList("王建国", "刘梅", "王小明")));
    }

    @Test
    public void baseInfoSaveChecksAndTheLockOfASubmittedHousehold() {
        signIn();
        open(1, 0, "王建国");
        waitFor(() -> text(0, R.id.householdName).equals("王建国"));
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

        open(3, 0, "张伟");
        waitFor(() -> text(0, R.id.householdName).equals("张伟"));
        tab(0).findViewById(R.id.save).performClick();
        toast("该户已提交或已审核，不能修改");
        assertEquals(0, current());
    }
}
