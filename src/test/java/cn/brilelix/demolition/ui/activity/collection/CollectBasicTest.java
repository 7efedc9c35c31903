/*
 * Exercises the collect form against the test server. Opening it loads dictionaries whose first
 * entries fill the pickers. Saving shows a CustomDialog whose ok button clears the form for
 * another entry and whose cancel button moves to the household list. Missing fields are refused
 * with a toast in a fixed order, and a camera scan fills name, ID number and registered address.
 * Each test starts signed in through open, and pick, fill and saved build on one another. scan and
 * CARD are public and static so other household tests can reuse them.
 */
package cn.brilelix.demolition.ui.activity.collection;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import cn.brilelix.demolition.R;
import cn.brilelix.demolition.ServerTest;
import cn.brilelix.demolition.libs.OCRUtil;
import cn.brilelix.demolition.ui.activity.household.HouseholdActivity_;
import cn.brilelix.demolition.util.FileUtil;
import cn.brilelix.demolition.view.CustomDialog;

import com.baidu.ocr.ui.camera.CameraActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CollectBasicTest extends ServerTest {

    /** Opens the collect screen as the main screen's collect button does, once its dictionaries came. */
    private CollectBasicActivity open() {
        signIn();
        CollectBasicActivity a = Robolectric.buildActivity(CollectBasicActivity_.class,
                CollectBasicActivity_.intent(RuntimeEnvironment.getApplication()).get()).setup().get();
        // The service centre showing its default is the sign that the dictionary reply has been
        // applied, and the callers read other defaults right after this.
        waitFor(() -> "东城街道".equals(a.serviceCenter.getText().toString()));
        return a;
    }

    /**
     * Taps the view so it shows a list dialog, then chooses the item at that zero-based index in
     * the latest AlertDialog.
     */
    private static void pick(Activity a, int view, int item) {
        a.findViewById(view).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    /**
     * Fills only the fields the save check asks for; project item 1 is the one shown as
     * 滨江新区道路拓宽工程.
     */
    private static void fill(CollectBasicActivity a, String name, String id) {
        pick(a, R.id.project, 1);
        a.householdName.setText(name);
        a.evidenceNum.setText(id);
        a.community.setText("江边社区");
    }

    /**
     * Waits until the latest dialog is a showing CustomDialog and returns it, so the caller can
     * choose ok or cancel.
     */
    private static CustomDialog saved(CollectBasicActivity a) {
        a.findViewById(R.id.save).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog && ShadowDialog.getLatestDialog().isShowing());
        return (CustomDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void registersANewHouseholdTheListThenShows() {
        CollectBasicActivity a = open();
        // These defaults are shown before any pick, so they come from the dictionary reply alone.
        assertEquals("国有土地", a.propertyType.getText().toString());
        assertEquals("城镇人口", a.peopleType.getText().toString());
        fill(a, "钱多多", "330102199001011234");
        assertEquals("滨江新区道路拓宽工程", a.project.getText().toString());
        pick(a, R.id.propertyType, 1);
        // Service centre item 2 replaces the default 东城街道 with 滨江镇.
        pick(a, R.id.serviceCenter, 2);
        assertEquals("滨江镇", a.serviceCenter.getText().toString());

        Dialog done = saved(a);
        // Ok empties the text fields and the project, while the service centre goes back to its
        // default rather than to empty.
        done.findViewById(R.id.ok).performClick();
        assertEquals("", a.householdName.getText().toString());
        assertEquals("", a.project.getText().toString());
        assertEquals("东城街道", a.serviceCenter.getText().toString());

        fill(a, "孔方", "330102199202022345");
        // A second household is saved, and cancel opens HouseholdActivity_, whose list must show
        // both saved names.
        saved(a).findViewById(R.id.cancel).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(HouseholdActivity_.class.getName(), next.getComponent().getClassName());
        Activity list = Robolectric.buildActivity(HouseholdActivity_.class, next).setup().get();
        waitFor(() -> texts(list).contains("钱多多") && texts(list).contains("孔方"));
    }

    @Test
    public void aDictionaryWithoutProjectsStillGivesTheOtherChoices() {
        CollectBasicActivity a = open();
        // Calls the parse method directly with a reply that has land classes and card types but no
        // project list.
        a.parseProjectMessages("{\"status\":1,\"data\":{\"LandClass\":[{\"SD_ID\":2,\"SD_Name\":\"集体土地\"}],"
                + "\"CardType\":[{\"SD_ID\":3,\"SD_Name\":\"护照\"}]}}");
        // Runs the UI work the parse posted to the main looper before anything is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // The project list stays empty, but each other picker still takes the first entry of its
        // own list.
        assertTrue(a.projects.isEmpty());
        assertEquals("集体土地", a.propertyType.getText().toString());
        assertEquals("护照", a.evidenceType.getText().toString());
    }

    /**
     * Taps save and expects exactly this text as the latest toast.
     */
    private static void refused(CollectBasicActivity a, String toast) {
        a.findViewById(R.id.save).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusesToSaveWithoutTheRequiredFields() {
        CollectBasicActivity a = open();
        // The checks come in a fixed order: project, community, name, ID number. Each step fills
        // the field just refused, so the next refusal shows.
        refused(a, "请选择项目名称");
        pick(a, R.id.project, 0);
        refused(a, "请填写村居社区");
        a.community.setText("江边社区");
        refused(a, "请填写被征收人");
        a.householdName.setText("钱多多");
        refused(a, "请填写被征收人证件号码");
    }

    /** Takes the card's photo with the camera the scan button opens; the card's words lie beside it. */
    public static void scan(Activity a, String words) throws Exception {
        scan(a, words, null);
    }

    /** With the activity's controller given, it is paused and stopped while the camera is open, as on a phone. */
    public static void scan(Activity a, String words, ActivityController<?> phone) throws Exception {
        // The photo path is the same one the scan button hands to the camera as outputFilePath, as
        // asserted below.
        File photo = FileUtil.getSaveFile(a.getApplication());
        File beside = new File(photo.getPath() + ".txt");
        // The words are written as UTF-8 so the Chinese text reads back unchanged.
        Files.write(beside.toPath(), words.getBytes(StandardCharsets.UTF_8));
        OCRUtil.initAccessToken(a);
        // The OCR token is requested and awaited before the tap, so the scan starts with a token
        // in hand.
        waitFor(OCRUtil::getTokenState);
        a.findViewById(R.id.rightImage).performClick();
        // The request the scan button started for a result is taken here, and its intent is used
        // to build a real CameraActivity.
        Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(CameraActivity.class.getName(), request.getComponent().getClassName());
        assertEquals(photo.getAbsolutePath(), request.getStringExtra("outputFilePath"));
        // On a device the caller is paused and stopped while the camera is in front. It is
        // restarted and gets onActivityResult before onResume, and the calls below keep that
        // order.
        if (phone != null) phone.pause().stop();
        Activity camera = Robolectric.buildActivity(CameraActivity.class, request).setup().get();
        if (phone != null) phone.restart();
        // Hands the camera's result code and data back to the caller's onActivityResult with the
        // original request.
        shadowOf(a).receiveResult(request, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        if (phone != null) phone.resume();
    }

    /**
     * One key=value line each for name, ID number and address; these three values are the ones the
     * scan tests expect in the form.
     */
    public static final String CARD = "name=吴明\nidNumber=330106198808083456\naddress=杭州市西湖区文三路1号\n";

    @Test
    public void scanningAnIdCardFillsTheForm() throws Exception {
        CollectBasicActivity a = open();
        scan(a, CARD);
        // The fields are filled after recognition, which is not immediate, so the name is awaited
        // before the other two are read.
        waitFor(() -> "吴明".equals(a.householdName.getText().toString()));
        assertEquals("330106198808083456", a.evidenceNum.getText().toString());
        assertEquals("杭州市西湖区文三路1号", a.houseRegis.getText().toString());
    }
}
