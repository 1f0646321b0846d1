/*
 * Opens navigation item 6 and checks the tweet list against the stub server's Twitter replies.
 * With the configured key, the list shows the account's tweets newest first and no dialog is left
 * showing. With a key the server refuses, the list is empty and the connection alert is shown.
 */
package com.braranex.krl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.ListView;
import java.util.Arrays;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class TwitterTest extends StartedApp {

    /**
     * Waits for an adapter, not for rows, so a failed load still returns the list, empty.
     */
    private ListView feed() throws Exception {
        open(6);
        ListView tweets = view(R.id.list_tweet);
        waitFor(() -> tweets.getAdapter() != null);
        return tweets;
    }

    @Test
    public void theFeedShowsTheAccountsTweetsNewestFirst() throws Exception {
        assertEquals(Arrays.asList(
            "Commuter Line|@CommuterLine|Serpong Line: delays of 5 minutes near Kebayoran.|Tue Dec 01 08:45:00 +0000 2026",
            "Commuter Line|@CommuterLine|Good morning! All lines run on schedule.|Tue Dec 01 06:10:00 +0000 2026",
            "Commuter Line|@CommuterLine|Tap in and tap out with your card at every gate.|Mon Nov 30 17:30:00 +0000 2026"),
            rows(feed(), R.id.name, R.id.username, R.id.tweet, R.id.date));
        // A dialog is expected to have been shown during the load, and it must be closed by now;
        // with no dialog at all, this line throws.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aRefusedKeyShowsTheConnectionAlertAndAnEmptyList() throws Exception {
        // The server now issues tokens only for this other pair, so the app's own key is refused
        // at the token request.
        server.setTwitterCredentials("another-key", "another-secret");
        try {
            assertEquals(0, feed().getAdapter().getCount());
            assertEquals("KONEKSI GAGAL!!!", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
        } finally {
            // The single server instance outlives this test, so the pair it read from the
            // environment at start is put back.
            server.setTwitterCredentials(System.getenv("KCJ_TWITTER_KEY"), System.getenv("KCJ_TWITTER_SECRET"));
        }
    }
}
