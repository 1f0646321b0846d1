/*
 * Runs the fare screen against the server. It checks the distance and tariff shown for two station
 * pairs, and that picking the same station twice only raises a toast.
 */
package com.braranex.krl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.Button;
import android.widget.ListView;
import java.util.Arrays;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FareTest extends StartedApp {

    @Test
    public void twoStationsGiveTheDistanceAndTariff() throws Exception {
        // Opens index 3 of SCREENS, the fare screen.
        open(3);
        pick(view(R.id.auto_stasiun), "JAKARTAKOTA");
        pick(view(R.id.auto_stasiun_to), "SERPONG");
        ((Button) view(R.id.btn_show_fare)).performClick();
        ListView fares = view(R.id.list_posisi);
        waitFor(() -> fares.getAdapter() != null);
        // rows joins each row's four texts with "|". JAKARTAKOTA to SERPONG gives 31.7 km and Rp.
        // 4000.
        assertEquals(Arrays.asList("31.7 km|JAKARTAKOTA|SERPONG|Rp. 4000"),
            rows(fares, R.id.fill_no_krl, R.id.fill_posisi, R.id.fill_tujuan, R.id.fill_jalur));

        pick(view(R.id.auto_stasiun_to), "BOGOR");
        ((Button) view(R.id.btn_show_fare)).performClick();
        // Waits until the destination column shows BOGOR, so the second assertion reads the new
        // reply, not the SERPONG row.
        waitFor(() -> rows(fares, R.id.fill_tujuan).equals(Arrays.asList("BOGOR")));
        assertEquals(Arrays.asList("54.8 km|Rp. 6000"), rows(fares, R.id.fill_no_krl, R.id.fill_jalur));
    }

    @Test
    public void theSameStationGivesTheToastAndNoRequest() throws Exception {
        open(3);
        ((Button) view(R.id.btn_show_fare)).performClick();
        assertEquals("Same Station", ShadowToast.getTextOfLatestToast());
        pick(view(R.id.auto_stasiun), "BOGOR");
        pick(view(R.id.auto_stasiun_to), "BOGOR");
        ((Button) view(R.id.btn_show_fare)).performClick();
        // The second toast shows that BOGOR to BOGOR is refused like the default pair. The list
        // still has no adapter, so no result was bound.
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(((ListView) view(R.id.list_posisi)).getAdapter());
    }
}
