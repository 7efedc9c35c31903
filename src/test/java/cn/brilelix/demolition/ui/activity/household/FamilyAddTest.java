/*
 * Covers the family-member form. It is reached from the household editor's family tab, which lists
 * members and opens either an existing member, passed as ID, PeopleID and NAME extras, or an empty
 * form. The form adds and edits members, is refused for a locked household and fills from an
 * ID-card scan. Every form is opened through open, which waits for the population dictionary, and
 * stored results are read back from the server through member. OCRUtil keeps its token flag in a
 * static field, so forgetTheOcrToken clears it after each test.
 */
package cn.brilelix.demolition.ui.activity.household;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.brilelix.demolition.R;
import cn.brilelix.demolition.ServerTest;
import cn.brilelix.demolition.libs.OCRUtil;
import cn.brilelix.demolition.util.FileUtil;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FamilyAddTest extends ServerTest {

    private FamilyAddActivity open(Intent intent) {
        FamilyAddActivity activity = Robolectric.buildActivity(FamilyAddActivity_.class, intent).setup().get();
        // Picks on the population field index into this list, so the form is only used once it has
        // been filled.
        waitFor(() -> !activity.populations.isEmpty());
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    /**
     * Taps the field, then chooses the zero-based item in the list dialog it shows.
     */
    private static void pick(Activity activity, int id, int item) {
        activity.findViewById(id).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(item);
    }

    /**
     * Reads a stored member record by its member ID from the server's family detail.
     */
    private JSONObject member(int id) throws Exception {
        return data("People/familyDetail?ID=" + id);
    }

    @Test
    public void theFamilyTabListsMembersAndAnAddedMemberShowsOnReturn() throws Exception {
        signIn();
        ActivityController<HouseHoldEditActivity_> controller = Robolectric.buildActivity(HouseHoldEditActivity_.class,
                HouseHoldEditActivity_.intent(RuntimeEnvironment.getApplication()).ID(1).SELECTED(1).name("王建国").get()).setup();
        HouseHoldEditActivity editor = controller.get();
        View family = editor.mTypes.get(1).getmFamilyFragment().getView();
        // Exact equality means each member shows its name then its relation line, the add button
        // is the last row, and there are no other rows.
        waitFor(() -> texts(family).equals(Arrays.asList("王建国", "与户主关系：户主", "刘梅", "与户主关系：配偶", "王小明", "与户主关系：子女", "添加家庭成员")));

        click(family, "刘梅");
        Intent edit = shadowOf(editor).getNextStartedActivity();
        assertEquals(FamilyAddActivity_.class.getName(), edit.getComponent().getClassName());
        // Tapping a member passes its member ID 2, the household's PeopleID 1 and the shown name.
        assertEquals(Arrays.asList(2, 1, "刘梅"), Arrays.asList(edit.getIntExtra("ID", 0), edit.getIntExtra("PeopleID", 0), edit.getStringExtra("NAME")));

        click(family, "添加家庭成员");
        Intent add = shadowOf(editor).getNextStartedActivity();
        assertEquals(1, add.getIntExtra("PeopleID", 0));
        // The editor is paused while the form is in front, and resuming it after the form finishes
        // is what brings the new member into the list.
        controller.pause();
        FamilyAddActivity form = open(add);
        assertEquals("添加家庭成员", text(form, R.id.barTitle));
        form.findViewById(R.id.save).performClick();
        // A save on the empty form stops at the name.
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());

        type(form, R.id.name, "王小红");
        type(form, R.id.idNum, "330102199510103456");
        type(form, R.id.relationTxt, "子女");
        form.findViewById(R.id.radioFemale).performClick();
        // Population item 1 and register item 1 are stored as 非农业户口 and 暂住户口, as checked below.
        pick(form, R.id.populationTxt, 1);
        pick(form, R.id.registTxt, 1);
        type(form, R.id.homeLocation, "解放路12号");
        form.findViewById(R.id.save).performClick();
        // The form finishes itself once the save is accepted.
        waitFor(form::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        controller.resume();
        XRecyclerView list = family.findViewById(R.id.xrecycleview);
        waitFor(() -> {
            // Scrolls to the last row on every poll so the appended member's row is laid out and
            // its text can be found.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return texts(list).contains("王小红");
        });
        // The new member is read back under ID 9, the ID it gets from the test server's data.
        JSONObject stored = member(9);
        assertEquals(Arrays.asList("王小红", "330102199510103456", "女", "非农业户口", "暂住户口", "解放路12号"),
                Arrays.asList(stored.getString("MemberName"), stored.getString("MemberCardNo"), stored.getString("MemberSex"),
                        stored.getString("MemberType"), stored.getString("MemberRegistType"), stored.getString("MemberAddress")));
    }

    @Test
    public void aMemberIsPrefilledAndItsChangeStoredUnlessTheHouseholdIsLocked() throws Exception {
        signIn();
        // Member 2 of household 1 is opened for editing.
        FamilyAddActivity form = open(FamilyAddActivity_.intent(RuntimeEnvironment.getApplication()).ID(2).PeopleID(1).NAME("刘梅").get());
        waitFor(() -> text(form, R.id.name).equals("刘梅"));
        assertEquals("刘梅", text(form, R.id.barTitle));
        assertEquals(Arrays.asList("330102196703022345", "配偶", "非农业户口"),
                Arrays.asList(text(form, R.id.idNum), text(form, R.id.relationTxt), text(form, R.id.populationTxt)));
        // The sex radio buttons are set from the stored value 女.
        assertTrue(form.radioFemale.isChecked());
        type(form, R.id.remark, "已核实");
        form.findViewById(R.id.save).performClick();
        waitFor(form::isFinishing);
        assertEquals("已核实", member(2).getString("MemberRemark"));
        // Only the remark was changed, and the stored sex stays as it was.
        assertEquals("女", member(2).getString("MemberSex"));

        // Household 3 is submitted or reviewed, so the server refuses the change to member 7.
        FamilyAddActivity locked = open(FamilyAddActivity_.intent(RuntimeEnvironment.getApplication()).ID(7).PeopleID(3).NAME("何丽").get());
        waitFor(() -> text(locked, R.id.name).equals("何丽"));
        type(locked, R.id.remark, "改");
        locked.findViewById(R.id.save).performClick();
        waitFor(() -> "该户已提交或已审核，不能修改".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(locked.isFinishing());
        // optString is used because the remark may be absent from the record.
        assertEquals("", member(7).optString("MemberRemark"));
    }

    @Test
    public void theScanFillsNameIdNumberAndAddress() throws Exception {
        signIn();
        // With only PeopleID given, the form adds a new member to household 1.
        FamilyAddActivity form = open(FamilyAddActivity_.intent(RuntimeEnvironment.getApplication()).PeopleID(1).get());
        OCRUtil.initAccessToken(form);
        // Idling the main looper, rather than waiting on getTokenState, runs whatever the token
        // request posted.
        shadowOf(Looper.getMainLooper()).idle();
        File picture = FileUtil.getSaveFile(form.getApplication());
        Files.write(new File(picture.getPath() + ".txt").toPath(),
                "name=王小兰\nidNumber=330102200101014321\naddress=杭州市上城区解放路12号\n".getBytes(StandardCharsets.UTF_8));

        form.findViewById(R.id.rightImage).performClick();
        Intent request = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(CameraActivity.class.getName(), request.getComponent().getClassName());
        // The camera is asked to write the photo to the same path the words file sits beside.
        assertEquals(picture.getAbsolutePath(), request.getStringExtra(CameraActivity.KEY_OUTPUT_FILE_PATH));
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, request).setup().get();
        shadowOf(form).receiveResult(request, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        waitFor(() -> text(form, R.id.name).equals("王小兰"));
        assertEquals("330102200101014321", text(form, R.id.idNum));
        assertEquals("杭州市上城区解放路12号", text(form, R.id.homeLocation));
    }

    /** The token is kept for the process, so it is let go for the tests that follow. */
    @After
    public void forgetTheOcrToken() throws Exception {
        // The flag is a private static field, so it is set through reflection with a null target.
        Field token = OCRUtil.class.getDeclaredField("hasGotToken");
        token.setAccessible(true);
        token.setBoolean(null, false);
    }
}
