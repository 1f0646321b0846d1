/*
 * Reuses the StartedApp launch, then waits until the home screen's ad pager, line list and ticker
 * text are all filled, since any of them may still be loading. It prints each kind of content on
 * its own lines.
 */
package com.braranex.krl;

import android.support.v4.view.ViewPager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import com.cynono.kcjtrain.model.ModelStasiun;
import org.junit.Test;

/**
 * The start command (README): starts the stub server and the app from its launcher activity under
 * Robolectric, waits for the home screen's data and prints what the screen shows.
 * Run it with: mvn test -Dtest=StartApp
 */
public class StartApp extends StartedApp {

    @Test
    public void run() throws Exception {
        ViewPager ads = view(R.id.pager_advertise);
        ListView lines = view(R.id.list_info_line);
        TextView ticker = view(R.id.text_balance);
        // All three conditions must hold together, and waitFor fails the test if they don't within
        // ten seconds.
        waitFor(() -> ads.getAdapter() != null && lines.getAdapter() != null && ticker.length() > 0);

        System.out.println("Screen: " + ((TextView) view(R.id.actionbar_home_title)).getText());
        ListAdapter nav = ((ListView) view(R.id.list_slidermenu)).getAdapter();
        for (int i = 0; i < nav.getCount(); i++) {
            System.out.println("Navigation: " + nav.getItem(i));
        }
        for (int i = 0; i < ads.getChildCount(); i++) {
            // A ViewPager only has as children the pages it has already made, so ads not yet made
            // are not printed.
            System.out.println("Ad: " + ads.getChildAt(i).getContentDescription());
        }
        for (String line : rows(lines, R.id.text_line_name, R.id.text_line_info)) {
            // rows joins the name and the info with "|", which is swapped here for a readable
            // separator.
            System.out.println("Line: " + line.replace("|", " - "));
        }
        System.out.println("Ticker: " + ticker.getText());
        // The application object is the ModelStasiun whose station list the launch waited for.
        System.out.println("Stations loaded: "
            + ((ModelStasiun) activity.getApplication()).getList_Station().size());
    }
}
