/*
 * Calls app parts directly, with only the application context and no activity. It covers the
 * notification table and its two news adapters, the Facebook adapter's date text,
 * ApplicationManager's stored registration, and MethodSupport.getThings. Each test builds its own
 * input and checks the output value by value.
 */
package com.braranex.krl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.Signature;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.cynono.kcjtrain.adapter.Adapter_Facebook;
import com.cynono.kcjtrain.adapter.Adapter_New_Adapter;
import com.cynono.kcjtrain.adapter.Adapter_News;
import com.cynono.kcjtrain.method.ApplicationManager;
import com.cynono.kcjtrain.method.MethodSupport;
import com.cynono.kcjtrain.model.ModelLst_Facebook;
import com.cynono.kcjtrain.model.ModelNews;
import com.cynono.kcjtrain.sqlite.New_DB_KCJ;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Parts with public calls that no screen makes yet, each doing its job when called. */
@RunWith(RobolectricTestRunner.class)
public class UncalledPartsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final FrameLayout parent = new FrameLayout(context);

    private static String text(android.view.View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void notificationsAreListedNewestFirstWithoutEmptyMessagesAndShownAsNewsRows() {
        New_DB_KCJ db = New_DB_KCJ.getInstance(context);
        db.InsertNotif("Bogor Line runs normally", "a.png");
        // One insert has a null message and one a null image: getNotif drops the first and still
        // lists the second.
        db.InsertNotif(null, "b.png");
        db.InsertNotif("Tap in with your card", null);
        List<ModelNews> news = db.getNotif();
        // Three inserts give two entries, newest first, so the third insert comes before the
        // first.
        assertEquals(2, news.size());
        assertEquals("Tap in with your card", news.get(0).getMessage());
        assertEquals("a.png", news.get(1).getStr_image());

        Adapter_New_Adapter rows = new Adapter_New_Adapter(context, R.layout.adapter_news, news);
        // In the list adapter, row 1 is the older kept notification.
        assertEquals("Bogor Line runs normally", text(rows.getView(1, null, parent), R.id.news));
        Adapter_News cursorRows = new Adapter_News(context,
            db.getReadableDatabase().rawQuery("SELECT message, _id FROM LST_NOTIF WHERE message IS NOT NULL", null));
        assertEquals("Tap in with your card", text(cursorRows.getView(1, null, parent), R.id.news));
    }

    @Test
    public void aFacebookPostShowsItsUtcDateInLocalTime() {
        // The default zone is global to the JVM, so it is saved here and put back in finally for
        // the tests that follow.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Jakarta"));
        try {
            ArrayList<ModelLst_Facebook> posts = new ArrayList<>(Arrays.asList(
                new ModelLst_Facebook("Commuter Line", "Trains run on schedule", "2026-12-24T12:30:00+0000")));
            android.view.View row = new Adapter_Facebook(context, R.layout.adapter_facebook, posts).getView(0, null, parent);
            // 12:30 at +0000, plus the seven hours of Asia/Jakarta, gives 19:30, labelled WIB.
            assertEquals("Commuter Line|Trains run on schedule|19:30 WIB, Thu 24 Dec 2026",
                text(row, R.id.name) + "|" + text(row, R.id.status) + "|" + text(row, R.id.date));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void registrationIsKeptWithItsEmailAndName() {
        // Each manager reads what is stored, so a second instance made after registering shows the
        // data was kept and not only held in memory.
        ApplicationManager manager = new ApplicationManager(context);
        // A fresh application has no registration, and its email is null until one is made.
        assertFalse(manager.isRegistered());
        assertNull(manager.getEMAIL());
        manager.registerApplication("sari@example.com", "Sari");
        ApplicationManager later = new ApplicationManager(context);
        assertTrue(later.isRegistered());
        assertEquals("sari@example.com", later.getEMAIL());
        assertEquals("Sari", later.getNAME());
    }

    @Test
    public void getThingsIsTheSha1OfTheSigningCertificate() throws Exception {
        // Gives the package one signing certificate, built from hex text, for getThings to read.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
            new Signature[] {new Signature("30820122")};
        // The expected value is the SHA-1 digest of exactly the bytes that hex text gives.
        assertArrayEquals(MessageDigest.getInstance("SHA1").digest(new byte[] {0x30, (byte) 0x82, 0x01, 0x22}),
            MethodSupport.getThings(context));
    }
}
