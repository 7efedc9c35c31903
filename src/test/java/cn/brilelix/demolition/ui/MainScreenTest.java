/*
 * Drives the main screen under Robolectric after the shared sign-in. It taps each bottom tab by
 * its label and, through the main fragment's child fragment manager, checks that the tab's
 * fragment becomes visible and the fragment shown before it is hidden. It then taps the collect
 * tab and checks which activity is started.
 */
package cn.brilelix.demolition.ui;

import android.support.v4.app.FragmentManager;
import android.view.View;

import cn.brilelix.demolition.R;
import cn.brilelix.demolition.ServerTest;
import cn.brilelix.demolition.libs.OCRUtil;
import cn.brilelix.demolition.ui.activity.MainActivity;
import cn.brilelix.demolition.ui.activity.collection.CollectBasicActivity_;
import cn.brilelix.demolition.ui.fragment.MainFragment;
import cn.brilelix.demolition.ui.fragment.home.HomeFragment;
import cn.brilelix.demolition.ui.fragment.information.InfromationFragment;
import cn.brilelix.demolition.ui.fragment.placement.PlacementFragment;
import cn.brilelix.demolition.ui.fragment.project.ProjectFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends ServerTest {

    @Test
    public void theTabsSwitchModulesAndTheCollectButtonOpensCollecting() {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View screen = main.getWindow().getDecorView();
        FragmentManager tabs = main.getSupportFragmentManager().findFragmentByTag(MainFragment.TAG).getChildFragmentManager();
        // The tabs are visited starting from the home tab, which is shown first, and the last
        // entry goes back to home, so the loop ends where it began.
        String[][] order = {{"项目", ProjectFragment.TAG}, {"资讯", InfromationFragment.TAG},
                {"安置", PlacementFragment.TAG}, {"首页", HomeFragment.TAG}};
        // Holds the tag of the fragment expected to be visible before each tap.
        String shown = HomeFragment.TAG;
        for (String[] tab : order) {
            assertTrue(tabs.findFragmentByTag(shown).isVisible());
            click(screen, tab[0]);
            // A tab's fragment may only be added on its first tap, so the lookup can return null
            // until then.
            waitFor(() -> tabs.findFragmentByTag(tab[1]) != null && tabs.findFragmentByTag(tab[1]).isVisible());
            // On the last step, back to home, the previous fragment's hidden state is not checked;
            // on the other steps the tab label becomes the failure message.
            assertTrue(tab[0], tab[1].equals(HomeFragment.TAG) || tabs.findFragmentByTag(shown).isHidden());
            shown = tab[1];
        }

        waitFor(OCRUtil::getTokenState); // MainActivity signs in at the OCR service
        main.findViewById(R.id.tabCollection).performClick();
        // getNextStartedActivity takes the recorded intent, and comparing class names pins the
        // target to the generated CollectBasicActivity_.
        assertEquals(CollectBasicActivity_.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
