package cn.brilelix.demolition.ui.activity.household;

import android.app.Activity;
import android.widget.TextView;

import cn.brilelix.demolition.R;
import cn.brilelix.demolition.ServerTest;
import cn.brilelix.demolition.ui.activity.collection.CollectBasicTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

public class HouseHoldEditScanTest extends ServerTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void scanningAnIdCardFillsTheBasicInfoTab() throws Exception {
        signIn();
        Activity a = Robolectric.buildActivity(HouseHoldEditActivity_.class, HouseHoldEditActivity_
                .intent(RuntimeEnvironment.getApplication()).ID(1).SELECTED(0).name("王建国").get()).setup().get();
        waitFor(() -> "杭州市解放社区".equals(text(a, R.id.houseRegis)));
        CollectBasicTest.scan(a, CollectBasicTest.CARD);
        waitFor(() -> "吴明".equals(text(a, R.id.householdName)));
        assertEquals("330106198808083456", text(a, R.id.evidenceNum));
        assertEquals("杭州市西湖区文三路1号", text(a, R.id.houseRegis));
    }
}
