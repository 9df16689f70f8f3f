/*
 * Covers the music player screen: opening it from the main screen, the first song starting, the
 * transport buttons, completion with repeat, the shuffle and flash toggles kept in PrefsHelper,
 * seeking, list search with Back handling, and the waveform-driven border and torch flash. The
 * player keeps its MediaPlayer in a static and its settings in prefs, so the tests read both
 * directly. Time moves by idling the main looper. Each test starts from openPlayer, after which
 * three songs, Alpha, Beta and Gamma, are listed and Alpha plays.
 */
package com.wellelin.smartlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.flashapp.core.util.PrefsHelper;
import com.wellelin.smartlight.Activities.MainActivity;
import com.wellelin.smartlight.Activities.MusicPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayerTest extends MusicTestCase {
    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void musicButtonTurnsTheTorchOffAndOpensThePlayer() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.torchbtn.performClick();
        // The idle lets Butter Knife accept the next click, as click() does elsewhere.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(torchOn());
        main.musicplayerbtn.performClick();
        // The music button switches the torch off and resets the torch button's image before it
        // starts the player.
        assertFalse(torchOn());
        assertEquals(R.mipmap.off_button, imageOf(main.torchbtn));
        assertEquals(MusicPlayerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstFocusPlaysTheFirstSong() {
        openPlayer();
        assertPlaying("Alpha");
        assertEquals("Ann", player.artistsnametxt.getText().toString());
        assertEquals(DataSource.toDataSource("/music/alpha.mp3"), shadowOf(MusicPlayerActivity.mediaPlayer).getDataSource());
        // 185000 ms is 185 s, that is 3 × 60 + 5, shown as 03:05; the seek bar's max is the same
        // duration in ms.
        assertEquals("03:05", player.songendtime.getText().toString());
        assertEquals(185000, player.songprogress.getMax());
        assertEquals(R.mipmap.pause_selected, imageOf(player.playbtn));
        // 2100 ms of main-looper time lets the progress updater run, so the start label shows
        // 00:02 in whole seconds.
        idleFor(2100);
        assertEquals("00:02", player.songstarttime.getText().toString());
        assertTrue(player.songprogress.getProgress() >= 2000);

        // Closed without Back, as when the screen turns, the player still lets its song go.
        MediaPlayer playing = MusicPlayerActivity.mediaPlayer;
        controller.pause().stop().destroy();
        assertNull(MusicPlayerActivity.mediaPlayer);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());
        // The song cursor is closed along with the screen.
        assertTrue(player.cursor.isClosed());
    }

    @Test
    public void playPauseNextAndPrevious() {
        openPlayer();
        click(player.playbtn);
        assertFalse(MusicPlayerActivity.mediaPlayer.isPlaying());
        assertEquals(R.mipmap.play_selected, imageOf(player.playbtn));
        click(player.playbtn);
        assertTrue(MusicPlayerActivity.mediaPlayer.isPlaying());

        // Previous on the first song stays on it, just as next on the last song stays on Gamma
        // below.
        click(player.backwordbtn);
        assertPlaying("Alpha");
        click(player.forwordbtn);
        assertPlaying("Beta");
        click(player.forwordbtn);
        assertPlaying("Gamma");
        click(player.forwordbtn);
        assertPlaying("Gamma");
        click(player.backwordbtn);
        assertPlaying("Beta");
    }

    @Test
    public void completionMovesOnOrRepeats() {
        openPlayer();
        // Idling the full 185000 ms lets the song finish, and completion starts the next song.
        idleFor(185000);
        assertPlaying("Beta");

        click(player.repeatbtn);
        assertTrue(PrefsHelper.isFlagSet("isrepeat"));
        assertEquals(R.mipmap.repeat_selected, imageOf(player.repeatbtn));
        MediaPlayer before = MusicPlayerActivity.mediaPlayer;
        idleFor(185000);
        assertPlaying("Beta");
        // Repeat replays the same song through a new MediaPlayer instance.
        assertNotSame(before, MusicPlayerActivity.mediaPlayer);
        click(player.repeatbtn);
        assertFalse(PrefsHelper.isFlagSet("isrepeat"));
        assertEquals(R.mipmap.repeat, imageOf(player.repeatbtn));
    }

    @Test
    public void shuffleAndFlashTogglesPersist() {
        openPlayer();
        click(player.sufflebtn);
        assertTrue(PrefsHelper.isFlagSet("isshuffle"));
        assertEquals(R.mipmap.shuffle_icon_selected, imageOf(player.sufflebtn));
        // With shuffle on, next goes on past the last song.
        click(player.forwordbtn);
        // Three nexts from Alpha would stop at Gamma with shuffle off; with it on, playback is
        // still running after them.
        click(player.forwordbtn);
        click(player.forwordbtn);
        assertTrue(MusicPlayerActivity.mediaPlayer.isPlaying());
        click(player.sufflebtn);
        assertFalse(PrefsHelper.isFlagSet("isshuffle"));
        assertEquals(R.mipmap.shuffle_icon, imageOf(player.sufflebtn));

        click(player.flashlightbbtn);
        // The default passed is true, so this passes only if false was stored; the check with
        // default false below passes only if true was stored.
        assertFalse(PrefsHelper.getFlag("isflash", true));
        assertEquals(R.mipmap.flashlight_icon, imageOf(player.flashlightbbtn));
        click(player.flashlightbbtn);
        assertTrue(PrefsHelper.getFlag("isflash", false));
        assertEquals(R.mipmap.flashlight_icon_selected, imageOf(player.flashlightbbtn));
    }

    @Test
    public void flashToggleWithoutFlashSaysSo() {
        openPlayer();
        // Clearing hasFlash after the player opened makes the toggle take its no-flash branch.
        player.hasFlash = false;
        click(player.flashlightbbtn);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Flash not available in this device...", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // With default true, this passes whether the flag is unset or true, and fails only if
        // false was stored.
        assertTrue(PrefsHelper.getFlag("isflash", true));
    }

    @Test
    public void draggingTheSeekBarSeeks() {
        openPlayer();
        // Progress set while tracking updates the time label, 60000 ms as 01:00; releasing the
        // touch seeks the player there.
        player.onStartTrackingTouch(player.songprogress);
        player.songprogress.setProgress(60000);
        assertEquals("01:00", player.songstarttime.getText().toString());
        player.onStopTrackingTouch(player.songprogress);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(60000, MusicPlayerActivity.mediaPlayer.getCurrentPosition());
    }

    @Test
    public void songListSearchAndBack() {
        openPlayer();
        click(player.songlistbtn);
        assertEquals(View.VISIBLE, player.songlist.getVisibility());
        assertTrue(player.toolbar.getMenu().findItem(R.id.menu_search).isVisible());
        // Row 1 of the unfiltered list is the second song.
        View row = player.songlist.getAdapter().getView(1, null, player.songlist);
        assertEquals("Beta", ((TextView) row.findViewById(R.id.songname)).getText().toString());
        assertEquals("Bob", ((TextView) row.findViewById(R.id.artistname)).getText().toString());

        player.searchView.setIconified(false);
        player.searchView.setQuery("amm", false);
        // Of the three titles only Gamma contains "amm", so the filter leaves one row.
        assertEquals(1, player.songlist.getAdapter().getCount());
        // Back clears the search text first, then closes the search, then the list.
        player.onBackPressed();
        assertEquals(3, player.songlist.getAdapter().getCount());
        player.onBackPressed();
        assertTrue(player.searchView.isIconified());
        assertEquals(View.VISIBLE, player.songlist.getVisibility());

        // Searching again puts Gamma at filtered position 0.
        player.searchView.setQuery("amm", false);
        // The view passed is the earlier Beta row; the player goes by the position in the filtered
        // list, which plays Gamma.
        player.songlist.performItemClick(row, 0, player.songlist.getAdapter().getItemId(0));
        shadowOf(Looper.getMainLooper()).idle();
        assertPlaying("Gamma");
        // Picking a song restores all three rows and hides the list and the search item.
        assertEquals(3, player.songlist.getAdapter().getCount());
        assertEquals(View.GONE, player.songlist.getVisibility());
        assertFalse(player.toolbar.getMenu().findItem(R.id.menu_search).isVisible());
        // The picked song keeps its place in the full list.
        click(player.backwordbtn);
        // Previous from Gamma gives Beta, so Gamma kept index 2 of the full list rather than 0 of
        // the filtered one.
        assertPlaying("Beta");
        click(player.forwordbtn);
        assertPlaying("Gamma");

        click(player.songlistbtn);
        // With the list open, Back only closes it.
        player.onBackPressed();
        assertEquals(View.GONE, player.songlist.getVisibility());
        assertFalse(player.isFinishing());
        player.onBackPressed();
        // A second Back releases the player, clears the static, removes the notification and
        // finishes the screen.
        assertNull(MusicPlayerActivity.mediaPlayer);
        assertTrue(shadowOf(player.notificationManager).getAllNotifications().isEmpty());
        assertTrue(player.isFinishing());
    }

    private int border() {
        // The image layout's background resource shows which loudness band the player last chose.
        return shadowOf(player.imagelayout.getBackground()).getCreatedFromResId();
    }

    private void waveform(int level) {
        ShadowVisualizer visualizer = Shadow.extract(player.visualizer);
        visualizer.setSource(new ShadowVisualizer.VisualizerSource() {
            @Override
            public int getWaveForm(byte[] waveform) {
                // Every waveform byte is set to level, so all samples in one capture are equal.
                Arrays.fill(waveform, (byte) level);
                return Visualizer.SUCCESS;
            }
        });
        // Delivers one capture to the player's listener straight away.
        visualizer.triggerDataCapture();
    }

    @Test
    @Config(qualifiers = "w600dp-h1000dp")
    public void waveformSetsTheBorderAndFlashesTheTorch() {
        openPlayer();
        // Bands as the asserts trace them: 120 blue, 110 green, 90 yellow, 60 orange, 40 red, so
        // lower levels give the later colours.
        waveform(120);
        assertEquals(R.mipmap.blue1_border, border());
        waveform(110);
        assertEquals(R.mipmap.green2_border, border());
        waveform(90);
        assertEquals(R.mipmap.yellow3_border, border());
        waveform(60);
        assertEquals(R.mipmap.orange4_border, border());
        waveform(40);
        assertEquals(R.mipmap.red5_border, border());
        // A level of 40 reaches the red band but does not light the torch.
        assertFalse(torchOn());

        waveform(0);
        assertEquals(R.mipmap.red5_border, border());
        // A level of 0 keeps the red border and flashes the torch, which is off again after 100
        // ms.
        assertTrue(torchOn());
        idleFor(100);
        assertFalse(torchOn());

        // With the isflash pref off, the same level changes only the border.
        PrefsHelper.setFlag("isflash", false);
        waveform(0);
        assertEquals(R.mipmap.red5_border, border());
        assertFalse(torchOn());
    }
}
