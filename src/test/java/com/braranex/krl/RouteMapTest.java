/*
 * Opens navigation item 5 and checks the zoom buttons of its ImageViewTouch. Each "+" or "-" press
 * changes the scale by 0.5, and pressing on past either end stays at getMaxScale or getMinScale.
 */
package com.braranex.krl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import java.time.Duration;
import java.util.ArrayList;
import org.junit.Test;

public class RouteMapTest extends StartedApp {

    /**
     * findViewsWithText matches text that contains label, ignoring case, and only the first match
     * is clicked. The looper then runs one second ahead so posted work and short delays finish
     * before the scale is read.
     */
    private void press(String label) {
        ArrayList<View> buttons = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(buttons, label, View.FIND_VIEWS_WITH_TEXT);
        buttons.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void zoomStepsByHalfAndStopsAtTheMaximumAndMinimum() throws Exception {
        open(5);
        ImageViewTouch map = view(R.id.image);
        float min = map.getMinScale(), max = map.getMaxScale();
        // The range must hold at least one full step, otherwise the first press could already
        // reach the maximum.
        assertTrue(max > min + 0.5f);
        float start = map.getScale();
        press("+");
        assertEquals(start + 0.5f, map.getScale(), 0.01f);
        // Keeps pressing long after the cap, so the scale has to stop at the maximum rather than
        // keep stepping.
        for (int i = 0; i < 20; i++) press("+");
        assertEquals(max, map.getScale(), 0.01f);
        press("-");
        assertEquals(max - 0.5f, map.getScale(), 0.01f);
        for (int i = 0; i < 20; i++) press("-");
        assertEquals(min, map.getScale(), 0.01f);
    }
}
