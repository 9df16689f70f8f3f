/*
 * Covers two prompts the main screen can show: rating and update. The rating prompt depends on a
 * stored time under jingadsdslala and the boolean israte. ratingDialog moves that time into the
 * past and steps the main looper to just before and just at the moment the dialog appears. The
 * update prompt depends on app_version, update_required, force_update, update_url and message.
 * storeUpdate writes these, or a remote config file named by the smartlight.remoteconfig property
 * supplies them.
 */
package com.wellelin.smartlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.flashapp.core.util.PrefsHelper;
import com.wellelin.smartlight.Activities.MainActivity;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RatingAndUpdateTest extends AppTestCase {
    /**
     * One hour in milliseconds.
     */
    private static final long HOUR = 3600000;

    /** Opens the main screen once the rating time is past, and waits for the rating dialog. */
    private static Dialog ratingDialog(MainActivity[] main) {
        // A time 1 ms after the epoch is already past, so the prompt is due.
        PrefsHelper.putLong("jingadsdslala", 1);
        // Clearing the last dialog stops one from an earlier call from passing the checks below.
        ShadowDialog.reset();
        // The time is taken before setup, so the wait below is counted from the moment the screen
        // was built.
        long created = SystemClock.uptimeMillis();
        main[0] = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idles until 1 ms short of 9999 ms after creation; for example, if uptime moved 5 ms
        // during setup, this idles 9994 ms. With the next idle, this pins the dialog to the 10000
        // ms mark and not before.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(created + 9999 - SystemClock.uptimeMillis()));
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void firstRunSetsTheRatingTimeTwoDaysOn() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // On a first run the time is set to now plus 48 hours. The 1000 ms delta absorbs the clock
        // moving between the write and this read.
        assertEquals(System.currentTimeMillis() + 48 * HOUR, PrefsHelper.getLong("jingadsdslala", 0), 1000);
        // Twenty seconds is well past the 10 s mark, so a future time must yield no dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void fourStarsOpenTheStoreAndFewerSayThanks() {
        MainActivity[] main = new MainActivity[1];
        Dialog dialog = ratingDialog(main);
        ((MaterialRatingBar) dialog.findViewById(R.id.ratingbar)).setRating(4);
        assertFalse(dialog.isShowing());
        assertTrue(PrefsHelper.getBoolean("israte"));
        assertEquals("market://details?id=com.wellelin.smartlight", shadowOf(main[0]).getNextStartedActivity().getDataString());

        // Clearing israte lets the prompt show again.
        PrefsHelper.putBoolean("israte", false);
        dialog = ratingDialog(main);
        ((MaterialRatingBar) dialog.findViewById(R.id.ratingbar)).setRating(3);
        assertTrue(PrefsHelper.getBoolean("israte"));
        assertEquals("Thanks for rate us!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main[0]).getNextStartedActivity());

        // Once rated, no dialog comes.
        ShadowDialog.reset();
        // With israte true, even the past time left from ratingDialog brings no dialog within 20
        // s.
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void laterPutsTheDialogOff() {
        MainActivity[] main = new MainActivity[1];
        // Remind me later moves the time 12 hours ahead.
        ratingDialog(main).findViewById(R.id.remindmelater).performClick();
        assertEquals(System.currentTimeMillis() + 12 * HOUR, PrefsHelper.getLong("jingadsdslala", 0), 1000);
        // ratingDialog first resets the time to 1. Not now then moves it 36 hours ahead, and
        // neither button sets israte.
        ratingDialog(main).findViewById(R.id.notnowbtn).performClick();
        assertEquals(System.currentTimeMillis() + 36 * HOUR, PrefsHelper.getLong("jingadsdslala", 0), 1000);
        assertFalse(PrefsHelper.getBoolean("israte"));
    }

    /**
     * Writes the update fields the main screen reads at startup. Only the three numbers vary
     * between cases; url and message stay fixed.
     */
    private static void storeUpdate(int appVersion, int updateRequired, int forceUpdate) {
        PrefsHelper.putInt("app_version", appVersion);
        PrefsHelper.putInt("update_required", updateRequired);
        PrefsHelper.putInt("force_update", forceUpdate);
        PrefsHelper.putString("update_url", "https://app.example/update");
        PrefsHelper.putString("message", "A new version is out");
    }

    @Test
    public void newerVersionAsksForTheUpdate() {
        // Version 2, required and forced: the dialog cannot be cancelled, the negative button is
        // hidden, and the positive button opens update_url.
        storeUpdate(2, 1, 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("A new version is out", shadowOf(dialog).getMessage().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The idle runs the click's posted work before the started activity is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://app.example/update", shadowOf(main).getNextStartedActivity().getDataString());

        ShadowAlertDialog.reset();
        // Required but not forced: the dialog can be cancelled and offers Later and Update.
        storeUpdate(2, 1, 0);
        Robolectric.buildActivity(MainActivity.class).setup();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).isCancelable());
        assertEquals("Later", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        assertEquals("Update", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

        ShadowAlertDialog.reset();
        // update_required 0 gives no dialog, even with force_update 1.
        storeUpdate(2, 0, 1);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Stored version 1 gives no dialog where version 2 did. No reset is needed because the
        // previous case left no dialog.
        storeUpdate(1, 1, 1);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void mainScreensOwnFetchChecksForTheUpdate() throws Exception {
        Path file = Files.createTempFile("remoteconfig", ".json");
        // forceupdateapi holds a JSON string nested inside the outer JSON, hence the double
        // escaping. It carries version 2, required and forced, with message m.
        Files.write(file, ("{\"Interstitialadsclick\": 5, \"forceupdateapi\": \"{\\\"status\\\": true, \\\"app_version\\\": 2,"
                + " \\\"force_update\\\": 1, \\\"update_required\\\": 1, \\\"update_url\\\": \\\"u\\\", \\\"message\\\": \\\"m\\\"}\"}")
                .getBytes(StandardCharsets.UTF_8));
        // The test names the config file through this system property.
        System.setProperty("smartlight.remoteconfig", file.toString());
        // Only create runs here, so the dialog must come from the main screen's own fetch during
        // onCreate.
        Robolectric.buildActivity(MainActivity.class).create();
        assertEquals("m", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
