/*
 * Drives the profile form and the legal pages opened from the main menu. openProfile follows the
 * intent from the update_profile item into a real UpdateProfile activity. fillForm completes every
 * field, using the date and gender dialogs. The tests check each empty-field toast, a success that
 * finishes the activity, a server refusal that keeps it open, and the URL each legal menu item
 * loads.
 */
package com.braranex.krl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import com.cynono.warrant.MainDisclaimer;
import java.util.ArrayList;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ProfileTest extends StartedApp {
    private UpdateProfile profile;

    private void openProfile() {
        shadowOf(activity).clickMenuItem(R.id.update_profile);
        // The menu item only starts an intent, so the test builds UpdateProfile from that same
        // intent to act on it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        profile = Robolectric.buildActivity(UpdateProfile.class, intent).setup().get();
    }

    private void type(int field, String text) {
        ((EditText) profile.findViewById(field)).setText(text);
    }

    private void send() throws Exception {
        ArrayList<View> buttons = new ArrayList<>();
        // The send button is found by its label, "Update Profile".
        profile.getWindow().getDecorView().findViewsWithText(buttons, "Update Profile", View.FIND_VIEWS_WITH_TEXT);
        buttons.get(0).performClick();
    }

    private void fillForm(String email) throws Exception {
        type(R.id.edit_name, "Sari");
        type(R.id.edit_email, email);
        type(R.id.edit_kmt, "6013500012345678");
        type(R.id.edit_address, "Jl. Cikini Raya 1");
        type(R.id.edit_phone, "081234567890");
        type(R.id.edit_occupation, "Teacher");
        profile.findViewById(R.id.edit_birthday).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so month 4 is May and the field ends with "17 May 1990".
        date.updateDate(1990, 4, 17);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((EditText) profile.findViewById(R.id.edit_birthday)).getText().toString().endsWith("17 May 1990"));
        profile.findViewById(R.id.edit_gender).performClick();
        // Item 1 of the gender dialog is "Female".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("Female", ((EditText) profile.findViewById(R.id.edit_gender)).getText().toString());
    }

    @Test
    public void anEmptyFieldGivesItsToastAndAFullFormIsSent() throws Exception {
        openProfile();
        // The fields are checked in order: an empty form reports the name first, and once a name
        // is typed it reports the email.
        send();
        assertEquals("Name can't be empty", ShadowToast.getTextOfLatestToast());
        type(R.id.edit_name, "Sari");
        send();
        assertEquals("Email can't be empty", ShadowToast.getTextOfLatestToast());
        fillForm("sari@example.com");
        send();
        // On success the activity finishes and the toast reads "Profile updated".
        waitFor(() -> profile.isFinishing());
        assertEquals("Profile updated", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theServerRefusesAnInvalidProfile() throws Exception {
        openProfile();
        // The form passes local checks with this email; the refusal comes from the server reply.
        fillForm("not an email");
        send();
        waitFor(() -> "Profile update failed".equals(ShadowToast.getTextOfLatestToast()));
        // A refused update leaves the activity open so the user can correct it.
        assertFalse(profile.isFinishing());
    }

    @Test
    public void theMenuOpensEachLegalPage() throws Exception {
        int[] items = {R.id.license_agreement, R.id.privacy_policy, R.id.disclaimer_waranties};
        int[] pages = {R.string.url_license, R.string.url_privacy, R.string.url_disclaimer};
        for (int i = 0; i < items.length; i++) {
            shadowOf(activity).clickMenuItem(items[i]);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            // Item i sends tag i+1, which MainDisclaimer maps to the i-th page URL loaded into
            // webView1.
            assertEquals(String.valueOf(i + 1), intent.getStringExtra("tag"));
            MainDisclaimer page = Robolectric.buildActivity(MainDisclaimer.class, intent).setup().get();
            assertEquals(activity.getString(pages[i]),
                shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl());
        }
    }
}
