/*
 * Walks the schedule flow end to end against the stub server. It picks a station and a time window
 * that crosses midnight, shows the trains, then taps one train to open its stops. The checks cover
 * three things: every listed time falls inside the wrapped window in order from its start, each
 * row's destination colour matches its badge, and the train's stop list marks the chosen station.
 */
package com.braranex.krl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ScheduleTest extends StartedApp {

    /**
     * Takes the latest dialog to be the picker this click opened. It sets the time and presses the
     * positive button, which hands the time to the screen as a tap on OK would.
     */
    private void setTime(int button, int hour, int minute) {
        ((Button) view(button)).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void aStationAndWindowListTheTrainsAndATappedTrainListsItsStops() throws Exception {
        open(2);
        pick(view(R.id.auto_stasiun), "MANGGARAI");
        setTime(R.id.btn_from, 23, 50);
        setTime(R.id.btn_until, 0, 10);
        assertEquals("23:50", ((EditText) view(R.id.time_from)).getText().toString());
        assertEquals("00:10", ((EditText) view(R.id.time_until)).getText().toString());
        ((Button) view(R.id.btn_show)).performClick();
        waitFor(() -> screen() instanceof MainScheduleDetail);
        assertEquals("MANGGARAI", ((TextView) view(R.id.actionbar_title)).getText().toString());
        ListView trains = view(R.id.list_jadwal);
        waitFor(() -> trains.getAdapter() != null);
        List<String> times = rows(trains, R.id.jadwal);
        for (String time : times) {
            // The window wraps past midnight, so a time belongs to it if it is at or after 23:50
            // or at or before 00:10. String comparison works because the times are zero-padded
            // HH:mm.
            assertTrue(time, time.compareTo("23:50") >= 0 || time.compareTo("00:10") <= 0);
        }
        // The first and last rows show the list runs from the window's start across midnight, not
        // in plain clock order, which would put 00:0x first.
        assertTrue(times.get(0).startsWith("23:5"));
        assertTrue(times.get(times.size() - 1).startsWith("00:0"));
        List<View> rows = new ArrayList<>();
        // Each row is bound on a new view, so no recycled state can carry one row's colour into
        // another.
        for (int i = 0; i < trains.getAdapter().getCount(); i++) {
            rows.add(trains.getAdapter().getView(i, null, trains));
        }
        Set<Integer> colours = new HashSet<>();
        for (View row : rows) {
            int colour = ((TextView) row.findViewById(R.id.tujuan)).getCurrentTextColor();
            assertEquals(colour, ((GradientDrawable) row.findViewById(R.id.img_train).getBackground()).getColor().getDefaultColor());
            colours.add(colour);
        }
        // More than one colour shows that the rows take each line's own colour rather than one
        // shared colour.
        assertTrue(colours.size() > 1);

        // The window must hold a Bogor Line train; indexOf gives -1 otherwise, and getView then
        // has no such row.
        int bogorLine = rows(trains, R.id.kaname).indexOf("Bogor Line");
        View train = trains.getAdapter().getView(bogorLine, null, trains);
        trains.performItemClick(train, bogorLine, bogorLine);
        waitFor(() -> screen() instanceof TrainStation);
        ListView stops = view(R.id.list_jadwal);
        waitFor(() -> stops.getAdapter() != null);
        // The stops screen is titled with the tapped train's number.
        assertEquals(((TextView) train.findViewById(R.id.no_ka)).getText().toString(),
            ((TextView) view(R.id.actionbar_title)).getText().toString());
        List<String> names = rows(stops, R.id.fill_tujuan);
        assertEquals(10, names.size());
        View manggarai = stops.getAdapter().getView(names.indexOf("MANGGARAI"), null, stops);
        TextView highlighted = manggarai.findViewById(R.id.fill_tujuan);
        // The station the schedule was opened for is drawn bold and shows the img_transit_3 icon,
        // while another stop keeps its transit icon hidden.
        assertEquals(Typeface.BOLD, highlighted.getTypeface().getStyle());
        assertEquals(View.VISIBLE, manggarai.findViewById(R.id.img_transit_3).getVisibility());
        View tebet = stops.getAdapter().getView(names.indexOf("TEBET"), null, stops);
        assertEquals(View.INVISIBLE, tebet.findViewById(R.id.img_transit).getVisibility());
        assertEquals(0xFFE30A16, ((TextView) tebet.findViewById(R.id.fill_tujuan)).getCurrentTextColor());
    }
}
