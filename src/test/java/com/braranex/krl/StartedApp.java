/*
 * Before each test of a subclass, it starts the stub server (once per JVM) and builds and resumes
 * the app's launcher activity. After the test, it pauses, stops and destroys that activity. The
 * helpers then act as a rider would: open reaches a screen through the side menu, and pick chooses
 * a station suggestion. waitFor runs the main looper while replies come in on other threads, and
 * view, screen and rows read what is shown. Every helper except waitFor, pick and rows needs start
 * to have run, since they read activity.
 */
package com.braranex.krl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import com.cynono.kcjtrain.model.ModelStasiun;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import kcjstub.StubServer;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app as Android does, from the manifest's launcher activity, with the stub server,
 * waits for the station list, and offers the steps a rider takes on it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StartedApp {
    protected StubServer server;
    protected Activity activity;
    protected ActivityController<? extends Activity> controller;

    @Before
    public void start() throws Exception {
        server = StubServer.start();
        Context app = RuntimeEnvironment.getApplication();
        // Asks the package manager for the launcher intent, as a home screen would, so the test
        // follows the manifest. With no launcher, this gives null and the next line throws.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
            Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, postCreate, resume and visible, so the views exist when the
        // test body begins.
        controller = Robolectric.buildActivity(launcher, launch).setup();
        activity = controller.get();
        // Every screen depends on the station list held by the application, so no test starts
        // before it is non-null.
        waitFor(() -> ((ModelStasiun) activity.getApplication()).getList_Station() != null);
    }

    @After
    public void close() {
        // Only the activity ends here. The server keeps running for later tests, since start
        // returns the same instance.
        controller.pause().stop().destroy();
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each round, so one already true returns at once. The 20
        // ms sleep lets replies on other threads arrive between idles, and after 10000 ms the test
        // fails.
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Opens a navigation item, as the action bar's home button and a tap on the item do. */
    @SuppressWarnings("unchecked")
    protected <T extends Fragment> T open(int item) {
        // The home item opens the sliding menu, which must then be visible.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        ListView nav = view(R.id.list_slidermenu);
        assertEquals(View.VISIBLE, nav.getVisibility());
        // Clicks with a freshly bound view for the item and uses the position as the id too.
        nav.performItemClick(nav.getAdapter().getView(item, null, nav), item, item);
        shadowOf(Looper.getMainLooper()).idle();
        // The cast is unchecked, so a fragment of another type fails with ClassCastException where
        // the caller assigns it.
        return (T) screen();
    }

    protected Fragment screen() {
        // Gives null while no fragment fills frame_container.
        return activity.getFragmentManager().findFragmentById(R.id.frame_container);
    }

    @SuppressWarnings("unchecked")
    protected <V extends View> V view(int id) {
        return (V) activity.findViewById(id);
    }

    /** Picks a station in an auto-complete field, as a tap on its suggestion does. */
    protected static void pick(AutoCompleteTextView field, String name) {
        ListAdapter stations = field.getAdapter();
        for (int i = 0; i < stations.getCount(); i++) {
            // Compares the item's toString exactly, so name must match in case and spacing.
            if (stations.getItem(i).toString().equals(name)) {
                // Passing false sets the text without filtering, so the suggestion list is not
                // opened again.
                field.setText(name, false);
                ListView suggestions = new ListView(field.getContext());
                suggestions.setAdapter(stations);
                // A throwaway ListView over the same adapter lets the listener read the station at
                // i as a real tap would. The view argument is null, and a field without a listener
                // throws here.
                field.getOnItemClickListener().onItemClick(suggestions, null, i, i);
                return;
            }
        }
        throw new AssertionError("no station " + name);
    }

    /** Each row of a list as its adapter binds it: the texts of the given views, joined by "|". */
    protected static List<String> rows(ListView list, int... textIds) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Every row is bound on a new view, so getCount rows are read even if the list shows
            // fewer.
            View row = list.getAdapter().getView(i, null, list);
            StringBuilder text = new StringBuilder();
            for (int id : textIds) {
                // The separator goes only between texts, so texts A and B give "A|B", and an empty
                // text still keeps its place.
                text.append(text.length() > 0 ? "|" : "").append(((TextView) row.findViewById(id)).getText());
            }
            rows.add(text.toString());
        }
        return rows;
    }
}
