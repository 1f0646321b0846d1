/*
 * Checks the start-up state and the home screen's ad pager. On launch, the station list must
 * already hold 31 entries and the home screen must show two ads, five line statuses with Serpong
 * in green, and a ticker with the balance. The second test drives the main looper's clock to trace
 * the four-second ad rotation and how a touch holds it.
 */
package com.braranex.krl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.cynono.kcjtrain.model.ModelStasiun;
import java.time.Duration;
import java.util.Arrays;
import org.junit.Test;

public class HomeTest extends StartedApp {
    /**
     * Set by awaitHome; the slide test reads the current page from it.
     */
    private ViewPager ads;

    private void awaitHome() throws InterruptedException {
        ads = view(R.id.pager_advertise);
        ListView lines = view(R.id.list_info_line);
        TextView ticker = view(R.id.text_balance);
        // Home is ready only when all three server parts are bound: the ads, the line list and a
        // non-empty ticker.
        waitFor(() -> ads.getAdapter() != null && lines.getAdapter() != null && ticker.length() > 0);
    }

    @Test
    public void startShowsHomeWithTheServersAdsLinesAndTickerAndLoadsStations() throws Exception {
        // Read before awaitHome; the 31 stations from MainActivity's task are already stored by
        // the time the test starts.
        assertEquals(31, ((ModelStasiun) activity.getApplication()).getList_Station().size());
        assertTrue(screen() instanceof MainHome);
        assertEquals("Commuter Rider", ((TextView) view(R.id.actionbar_home_title)).getText().toString());
        awaitHome();
        assertEquals(2, ads.getAdapter().getCount());
        ListView lines = view(R.id.list_info_line);
        assertEquals(Arrays.asList("Bogor Line|Normal service", "Bekasi Line|Normal service",
            "Serpong Line|Delays of 5 minutes", "Loop Line|Normal service", "Tangerang Line|Normal service"),
            rows(lines, R.id.text_line_name, R.id.text_line_info));
        // Row 2 is the Serpong line, whose name is drawn in R.color.Green.
        TextView serpong = lines.getAdapter().getView(2, null, lines).findViewById(R.id.text_line_name);
        assertEquals(activity.getResources().getColor(R.color.Green), serpong.getCurrentTextColor());
        assertTrue(((TextView) view(R.id.text_balance)).getText().toString().contains("Rp 3000"));
        // The KMT point field stays hidden on the home screen.
        assertEquals(View.GONE, ((View) view(R.id.text_kmt_point)).getVisibility());
    }

    @Test
    public void adsSlideEvery4sWrapAndPauseWhileTouched() throws Exception {
        awaitHome();
        // 4 s moves the pager from page 0 to 1. The next 4 s wraps it back to 0, because there are
        // only two ads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(1, ads.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(0, ads.getCurrentItem());
        // DOWN then MOVE holds the pager. A full 8 s, two slide periods, passes without a change.
        ads.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ads.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals(0, ads.getCurrentItem());
        ads.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        // After the release, page 0 is still shown at 5 s and page 1 at 6 s, so rotation resumes
        // about 6 s after the finger lifts, not 4 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(0, ads.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, ads.getCurrentItem());

        // A tap with no MOVE pauses rotation the same way: unchanged at 5 s, moved at 6 s.
        ads.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ads.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, ads.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, ads.getCurrentItem());
    }
}
