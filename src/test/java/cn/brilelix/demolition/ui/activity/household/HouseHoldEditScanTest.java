/*
 * Scans an ID card on the basic-info tab of household 1's editor, with the editor paused and
 * stopped around the camera as on a phone, by reusing CollectBasicTest.scan and CARD. It checks
 * that the scanned values are still in place after a two-second wait. It then saves and reads the
 * stored name back from the server.
 */
package cn.brilelix.demolition.ui.activity.household;

import android.app.Activity;
import android.widget.TextView;

import cn.brilelix.demolition.R;
import cn.brilelix.demolition.ServerTest;
import cn.brilelix.demolition.ui.activity.collection.CollectBasicTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class HouseHoldEditScanTest extends ServerTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void scanningAnIdCardFillsTheBasicInfoTabAndASaveKeepsIt() throws Exception {
        signIn();
        ActivityController<HouseHoldEditActivity_> phone = Robolectric.buildActivity(HouseHoldEditActivity_.class, HouseHoldEditActivity_
                .intent(RuntimeEnvironment.getApplication()).ID(1).SELECTED(0).name("王建国").get()).setup();
        Activity a = phone.get();
        // The household's own data has loaded before the scan starts, so a late load cannot be
        // mistaken for the scan's result.
        waitFor(() -> "杭州市解放社区".equals(text(a, R.id.houseRegis)));
        CollectBasicTest.scan(a, CollectBasicTest.CARD, phone);
        waitFor(() -> "吴明".equals(text(a, R.id.householdName)));
        // The two-second wait gives any queued work a chance to run after the restart and resume;
        // the values read afterwards must still be the scanned ones.
        long settled = System.currentTimeMillis() + 2000;
        waitFor(() -> System.currentTimeMillis() > settled);
        assertEquals("吴明", text(a, R.id.householdName));
        assertEquals("330106198808083456", text(a, R.id.evidenceNum));
        assertEquals("杭州市西湖区文三路1号", text(a, R.id.houseRegis));

        a.findViewById(R.id.save).performClick();
        waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("吴明", data("People/Detail?ID=1").getString("O_PeopleName"));
    }
}
