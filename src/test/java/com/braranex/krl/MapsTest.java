/*
 * Runs the map screen with simulated GPS fixes. The fap fragment's view lists one text per row:
 * the camera as "lat,lng zoom z", then one row per station marked near the fix. The test checks
 * that a new fix replaces the marks, and that tapping a station row opens that station's
 * monitoring screen.
 */
package com.braranex.krl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.ViewGroup;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class MapsTest extends StartedApp {

    private List<String> mapRows() {
        // Each child of the fap fragment's root view is one TextView row.
        ViewGroup rows = (ViewGroup) activity.getFragmentManager().findFragmentById(R.id.fap).getView();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            texts.add(((TextView) rows.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    @Test
    public void aFixMarksTheStationsWithin2kmAndATappedMarkerOpensItsTrains() throws Exception {
        open(4);
        // Before any fix, the camera sits at 0.0,0.0 with zoom 13.0 and no station is marked.
        assertEquals(Arrays.asList("0.0,0.0 zoom 13.0"), mapRows());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-6.3204);
        fix.setLongitude(106.6654);
        fix.setTime(System.currentTimeMillis());
        // A fix near Serpong marks RAWABUNTU and SERPONG, the stations within 2 km.
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        waitFor(() -> mapRows().size() > 1);
        assertEquals(Arrays.asList("-6.3204,106.6654 zoom 13.0", "RAWABUNTU", "SERPONG"), mapRows());
        fix.setLatitude(-6.2971);
        fix.setLongitude(106.7128);
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        waitFor(() -> mapRows().get(0).startsWith("-6.2971"));
        // The second fix replaces the earlier marks rather than adding to them: only SUDIMARA
        // remains.
        assertEquals(Arrays.asList("-6.2971,106.7128 zoom 13.0", "SUDIMARA"), mapRows());

        ViewGroup rows = (ViewGroup) activity.getFragmentManager().findFragmentById(R.id.fap).getView();
        // Child 1 is the SUDIMARA row, since child 0 is the camera line.
        rows.getChildAt(1).performClick();
        waitFor(() -> screen() instanceof MainRealMonitoring);
        assertEquals("SUDIMARA", ((TextView) view(R.id.actionbar_title)).getText().toString());
        // Reopening index 4 brings the map screen back after the monitoring screen.
        assertTrue(open(4) instanceof MainMaps);
    }
}
