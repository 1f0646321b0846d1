/*
 * Runs the station monitoring flow against the server. openStation filters the 31-station list by
 * typed text, taps the one match and waits for the train list of the MainRealMonitoring screen.
 * The tests then check the rows, switching stations, Timer cancellation, polling across pause,
 * resume and recreate, the time-estimate rows, and the alert for a station the server rejects.
 */
package com.braranex.krl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.cynono.kcjtrain.model.ModelMst_Stasiun;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MonitoringTest extends StartedApp {

    private ListView openStation(String typed) throws Exception {
        open(1);
        EditText field = view(R.id.auto_stasiun);
        ListView stations = view(R.id.list_posisi);
        // All 31 stored stations are listed before any text is typed.
        assertEquals(31, stations.getAdapter().getCount());
        // Matching ignores case and works on any part of the name: "bog" and "GOR" both leave only
        // BOGOR.
        field.setText(typed);
        waitFor(() -> stations.getAdapter().getCount() < 31);
        assertEquals(Arrays.asList("BOGOR"), rows(stations, R.id.fill_stasiun));
        stations.performItemClick(null, 0, 0);
        waitFor(() -> screen() instanceof MainRealMonitoring);
        assertEquals("BOGOR", ((TextView) view(R.id.actionbar_title)).getText().toString());
        ListView trains = view(R.id.list_posisi);
        waitFor(() -> trains.getAdapter() != null && trains.getAdapter().getCount() > 0);
        return trains;
    }

    @Test
    public void searchFiltersAndATappedStationShowsItsComingTrains() throws Exception {
        ListView trains = openStation("bog");
        // The latest dialog is the progress dialog, already dismissed once the trains are bound.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        for (int i = 0; i < trains.getAdapter().getCount(); i++) {
            android.view.View row = trains.getAdapter().getView(i, null, trains);
            String destination = ((TextView) row.findViewById(R.id.fill_tujuan)).getText().toString();
            String position = ((TextView) row.findViewById(R.id.fill_posisi)).getText().toString();
            // BOGOR trains are numbered 10xx or 15xx.
            assertTrue(((TextView) row.findViewById(R.id.fill_no_krl)).getText().toString().matches("1[05]\\d\\d"));
            assertTrue(destination, destination.equals("JAKARTAKOTA") || destination.equals("BOGOR"));
            // The position column shows either "Platform 1"/"Platform 2" or a station name in
            // capitals.
            assertTrue(position, position.matches("Platform [12]|[A-Z]+"));
            int arrow = shadowOf(((ImageView) row.findViewById(R.id.img_arrow_destination)).getDrawable())
                .getCreatedFromResId();
            // Trains bound for BOGOR get the down arrow; all others get the up arrow.
            assertEquals(destination.equals("BOGOR") ? R.drawable.panah_bawah_24 : R.drawable.panah_atas_24, arrow);
        }

        // Picking a station in the monitoring screen's own field switches it in place: the title
        // becomes SERPONG and the rows turn to 3xxx trains.
        pick(view(R.id.auto_stasiun), "SERPONG");
        assertEquals("SERPONG", ((TextView) view(R.id.actionbar_title)).getText().toString());
        waitFor(() -> !rows(trains, R.id.fill_no_krl).isEmpty()
            && rows(trains, R.id.fill_no_krl).stream().allMatch(noka -> noka.startsWith("3")));
        Timer first = ((MainRealMonitoring) screen()).timer;
        pick(view(R.id.auto_stasiun), "SERPONG");
        // java.util.Timer throws IllegalStateException when asked to schedule after cancel, so
        // picking the station again cancelled the first timer.
        assertThrows(IllegalStateException.class, () -> first.schedule(new TimerTask() {
            public void run() {}
        }, 0));
        ((ImageView) view(R.id.back)).performClick();
        assertTrue(screen() instanceof MainRealMonitoringList);
    }

    @Test
    public void pollingComesBackAfterAPauseAndTheStationAfterARecreate() throws Exception {
        ListView trains = openStation("bog");
        controller.pause();
        // Clearing the adapter while paused means a new adapter can only come from polling
        // restarted by resume.
        trains.setAdapter(null);
        controller.resume();
        waitFor(() -> trains.getAdapter() != null);

        // After a recreate the activity is new, so the field is refreshed. The restored screen
        // must show BOGOR again and load its trains.
        controller.recreate();
        activity = controller.get();
        assertTrue(screen() instanceof MainRealMonitoring);
        assertEquals("BOGOR", ((TextView) view(R.id.actionbar_title)).getText().toString());
        ListView restored = view(R.id.list_posisi);
        waitFor(() -> restored.getAdapter() != null && restored.getAdapter().getCount() > 0);
    }

    @Test
    public void timeEstimateMenuItemGivesRowsWithThePredictedTime() throws Exception {
        // Checked before opening the station, because the flag is read when the monitoring screen
        // opens.
        shadowOf(activity).clickMenuItem(R.id.time_estimate);
        ListView trains = openStation("GOR");
        List<String> rows = rows(trains, R.id.text_time_estimate, R.id.fill_sisa_stasiun);
        for (String row : rows) {
            // Each row has an "HH:MM" time and, optionally, "N Station" remaining, e.g. "07:42|3
            // Station".
            assertTrue(row, row.matches("\\d\\d:\\d\\d\\|(\\d+ Station)?"));
        }
    }

    @Test
    public void aStationTheServerDoesNotKnowShowsTheConnectionFailedDialog() throws Exception {
        // A station built with id "XX" is pushed directly, skipping the list. The server does not
        // know it.
        activity.getFragmentManager().beginTransaction()
            .replace(R.id.frame_container, new MainRealMonitoring(new ModelMst_Stasiun("XX", "NOWHERE", 0, 0)))
            .commit();
        // Waits for the first dialog that is not the progress dialog, which is the
        // connection-failed alert.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        assertEquals("KONEKSI GAGAL!!!", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
    }
}
