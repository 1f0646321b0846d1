/*
 * Drives two list adapters directly under Robolectric, with no activity started. Each test binds
 * item 0 into a fresh row view, then binds item 1 into that same view and checks that what item 0
 * set was reset or shown again. The items helper builds the two models, so each test chooses the
 * field whose leftovers it looks for.
 */
package com.braranex.krl;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.cynono.kcjtrain.adapter.Adapter_Fare;
import com.cynono.kcjtrain.adapter.Adapter_Monitorin_Time_est;
import com.cynono.kcjtrain.model.ModelLst_Monitoring;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A list view hands a row's view on to the next item: nothing of the first item may stay. */
@RunWith(RobolectricTestRunner.class)
public class RecycledRowsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final FrameLayout parent = new FrameLayout(context);

    /**
     * jalur and scount go in as the fourth and seventh constructor arguments of item 0, and
     * secondJalur and secondScount as those of item 1.
     */
    private static ArrayList<ModelLst_Monitoring> items(String jalur, String scount, String secondJalur, String secondScount) {
        return new ArrayList<>(Arrays.asList(
            new ModelLst_Monitoring("1021", "BOGOR", "DEPOK", jalur, "#E30A16", "#000000", scount, "", "#E30A16", "07:10:00"),
            new ModelLst_Monitoring("1023", "BOGOR", "CITAYAM", secondJalur, "#E30A16", "#000000", secondScount, "", "#E30A16", "07:20:00")));
    }

    @Test
    public void aFareRowWithoutPlatformLosesThePlatformColours() {
        Adapter_Fare fares = new Adapter_Fare(context, R.layout.adapter_fare, items("2", "", "", ""));
        View row = fares.getView(0, null, parent);
        TextView jalur = row.findViewById(R.id.fill_jalur);
        // Item 0 has platform "2", so its platform text carries this colour before the view is
        // handed to item 1.
        assertEquals(0xFF7F0000, jalur.getCurrentTextColor());
        fares.getView(1, row, parent);
        // After the rebind, posisi's colour serves as the reference for a field that nothing
        // highlights.
        int plain = ((TextView) row.findViewById(R.id.posisi)).getCurrentTextColor();
        assertEquals("-", jalur.getText().toString());
        assertEquals(plain, jalur.getCurrentTextColor());
        // A TextView may have no typeface set, and null is counted as normal here.
        assertEquals(Typeface.NORMAL, jalur.getTypeface() == null ? Typeface.NORMAL : jalur.getTypeface().getStyle());
        assertEquals(plain, ((TextView) row.findViewById(R.id.fill_tujuan)).getCurrentTextColor());
    }

    @Test
    public void aTimeEstimateRowWithACountShowsItAgain() {
        Adapter_Monitorin_Time_est trains = new Adapter_Monitorin_Time_est(context,
            R.layout.adapter_real_monitoring_time_estimation, items("1", "", "1", "3"));
        View row = trains.getView(0, null, parent);
        // The empty count leaves the remaining-stations block INVISIBLE, and the rebind has to
        // make it VISIBLE again.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.layout_station_remaining).getVisibility());
        trains.getView(1, row, parent);
        assertEquals(View.VISIBLE, row.findViewById(R.id.layout_station_remaining).getVisibility());
        assertEquals("3 Station", ((TextView) row.findViewById(R.id.fill_sisa_stasiun)).getText().toString());
    }
}
