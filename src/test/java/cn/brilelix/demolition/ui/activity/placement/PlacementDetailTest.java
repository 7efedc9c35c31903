/*
 * Opens the placement detail screen for placement "3", titled 张娜, and checks that each field shows
 * what the test server holds for it.
 */
package cn.brilelix.demolition.ui.activity.placement;

import cn.brilelix.demolition.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class PlacementDetailTest extends ServerTest {

    @Test
    public void showsThePlacementTheServerHolds() {
        signIn();
        PlacementDetailActivity activity = Robolectric.buildActivity(PlacementDetailActivity_.class,
                PlacementDetailActivity_.intent(org.robolectric.RuntimeEnvironment.getApplication()).ID("3").title("张娜").get())
                .setup().get();
        // The agreement number is filled only from the server's reply, so once it appears the
        // other fields can be compared.
        waitFor(() -> "AZ2019-003".equals(activity.agreeNumber.getText().toString()));
        // The bar title comes from the title extra, not from the reply.
        assertEquals("张娜", ((android.widget.TextView) activity.findViewById(cn.brilelix.demolition.R.id.barTitle)).getText().toString());
        assertEquals("张娜", activity.placeMan.getText().toString());
        assertEquals("330105196304041021", activity.idNumber.getText().toString());
        assertEquals("幸福家园4幢2单元401室", activity.placementHouse.getText().toString());
        assertEquals("2019-01-04", activity.placementTime.getText().toString());
    }
}
