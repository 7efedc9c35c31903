package cn.brilelix.demolition.ui.adapter.base;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The pager of a tab screen: fragments with their tab titles, replaced as a whole by clear() and
 * addFragment() followed by notifyDataSetChanged().
 */
public class TabPageAdapter extends FragmentPagerAdapter {

    /**
     * Static, so ids stay distinct across all adapters and only grow for the life of the process.
     */
    private static long nextId;

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private final List<Long> ids = new ArrayList<>();

    public TabPageAdapter(FragmentManager manager) {
        super(manager);
    }

    public void clear() {
        fragments.clear();
        titles.clear();
        ids.clear();
    }

    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
        // ids, titles and fragments stay parallel, sharing each index.
        ids.add(nextId++);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * Each added fragment has its own id, so a fragment added after clear() is never mistaken for
     * the one that stood at its position before.
     */
    @Override
    public long getItemId(int position) {
        return ids.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        int index = fragments.indexOf(object);
        // Fragments no longer in the list report POSITION_NONE, so the pager drops them after
        // notifyDataSetChanged.
        return index < 0 ? POSITION_NONE : index;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    /**
     * Narrows each tab's indicator by a margin of marginDp on both sides of the tab.
     */
    public static void setUpIndicatorWidth(final TabLayout tabLayout, final float marginDp) {
        // Posted so that the tabs already exist when the margins are set.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                // dp to px: 10dp at density 3 gives a 30px margin.
                int margin = (int) (marginDp * tabLayout.getResources().getDisplayMetrics().density);
                // Takes the first child to be the strip holding one view per tab, with
                // LinearLayout params.
                ViewGroup strip = (ViewGroup) tabLayout.getChildAt(0);
                for (int i = 0; i < strip.getChildCount(); i++) {
                    View tab = strip.getChildAt(i);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tab.getLayoutParams();
                    params.leftMargin = margin;
                    params.rightMargin = margin;
                    tab.setLayoutParams(params);
                }
            }
        });
    }
}
