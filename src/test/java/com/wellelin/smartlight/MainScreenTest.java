/*
 * Exercises the main screen's torch button, strobe slider, microphone mode and background-service
 * start against Robolectric shadows of the camera, media player, audio recorder and power manager.
 * Each test sets up the device with giveFlash and permission changes before building MainActivity.
 * It then drives the screen with clicks and looper idling, and reads the torch state through the
 * shadow CameraManager. The microphone test feeds samples from a field it changes while recording
 * runs, and it polls with real sleeps because that work is not finished by a single idle.
 */
package com.wellelin.smartlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.media.AudioRecord;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.wellelin.smartlight.Activities.MainActivity;
import com.wellelin.smartlight.Services.BackgroundService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

import app.recorder.AudioVisualizer;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppTestCase {
    /**
     * Every sample byte the fake microphone returns; volatile because the recorder's read can run
     * on a thread other than the test's, which changes it.
     */
    private volatile byte soundLevel;

    @After
    public void clearMicrophone() {
        // The audio source is a Robolectric static, so it is cleared to keep this test's fake
        // microphone out of later tests.
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void torchButtonSwitchesTheTorchAndBackTurnsItOff() {
        giveFlash(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // click idles the main looper after each tap, which Butter Knife's debounce needs before
        // it accepts the next tap.
        click(main.torchbtn);
        assertTrue(torchOn());
        assertEquals(R.mipmap.on_button, imageOf(main.torchbtn));
        assertEquals(View.VISIBLE, main.onstateimg.getVisibility());
        assertEquals(View.GONE, main.offstateimg.getVisibility());
        // The tap also starts the button's sound player.
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(main.torchSound).getState());

        click(main.torchbtn);
        assertFalse(torchOn());
        assertEquals(R.mipmap.off_button, imageOf(main.torchbtn));
        assertEquals(View.VISIBLE, main.offstateimg.getVisibility());

        // Turned on again so that Back is seen switching the light off as it finishes the screen.
        click(main.torchbtn);
        main.onBackPressed();
        assertFalse(torchOn());
        assertTrue(main.isFinishing());
    }

    @Test
    public void withoutFlashTheTorchButtonSaysSo() {
        giveFlash(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.torchbtn);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Flash not available in this device...", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertFalse(torchOn());
    }

    @Test
    public void sliderMakesTheTorchBlink() {
        giveFlash(true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        click(main.torchbtn);
        // Progress 3 gives a 600 ms step: the light stays on through 599 ms, goes off at 600 ms
        // and comes on again at 1200 ms, as the idles below trace.
        main.slider.setProgress(3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(599));
        assertTrue(torchOn());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertFalse(torchOn());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(torchOn());

        // Progress 0 stops the blinking and leaves the light on; five idle seconds show that no
        // toggle is left pending.
        main.slider.setProgress(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(torchOn());

        // Stopped in its dark phase, the strobe gives steady light too.
        main.slider.setProgress(3);
        // At 600 ms the strobe is in its off step, so stopping now must switch the light back on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(torchOn());
        main.slider.setProgress(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(torchOn());

        // Leaving the screen ends the strobe and the light.
        main.slider.setProgress(3);
        // The strobe is still running when the screen is destroyed; the five seconds that follow
        // show no toggle left queued.
        controller.pause().stop().destroy();
        assertFalse(torchOn());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(torchOn());
    }

    private void waitForTorch(boolean on) throws InterruptedException {
        // Up to 100 tries 20 ms apart, about two seconds in all, idling the main looper each time
        // so anything posted there can run.
        for (int i = 0; i < 100 && torchOn() != on; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails with the last state seen if the torch never reached the wanted one in time.
        assertEquals(on, torchOn());
    }

    @Test
    public void micModeLightsTheTorchOnLoudSound() throws Exception {
        giveFlash(true);
        // Granted so that mic mode can create and start its recorder.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                // Fills the requested span with the current level, so every sample the recorder
                // sees equals soundLevel.
                java.util.Arrays.fill(audioData, offsetInBytes, offsetInBytes + sizeInBytes, soundLevel);
                // Reports the full request as read, so the recorder never gets a short read.
                return sizeInBytes;
            }
        });
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        click(main.micbtn);
        assertEquals(View.VISIBLE, main.miclargeimg.getVisibility());
        assertEquals(View.VISIBLE, main.audiobarlayout.getVisibility());
        assertEquals(View.GONE, main.strobelayout.getVisibility());
        assertEquals(View.GONE, main.torchbtn.getVisibility());
        assertEquals(R.mipmap.mic_selected, imageOf(main.micbtn));
        assertEquals(R.mipmap.flashlight_unselected, imageOf(main.flashlightbtn));
        AudioVisualizer recorder = main.audioRecorder;
        // The main screen's visualizer is the first one the recorder feeds.
        assertSame(main.visualizer, recorder.visualizers.get(0));

        // A steady level of 35 lights the torch.
        soundLevel = 35;
        waitForTorch(true);
        soundLevel = -34;
        waitForTorch(false);
        // -60 lights the torch again while -34 did not, so the sign of the sample alone does not
        // decide.
        soundLevel = -60;
        waitForTorch(true);

        click(main.micbtn);
        // Leaving mic mode drops the recorder reference, stops recording and releases the
        // AudioRecord, which then reports itself uninitialized.
        assertNull(main.audioRecorder);
        assertFalse(recorder.recording);
        assertEquals(AudioRecord.STATE_UNINITIALIZED, recorder.audioRecord.getState());
        assertEquals(View.VISIBLE, main.torchbtn.getVisibility());
        assertEquals(View.GONE, main.audiobarlayout.getVisibility());
        // The torch goes dark on leaving mic mode, even though the last sample had lit it.
        waitForTorch(false);

        // Back leaves mic mode too, and stays on the screen.
        click(main.micbtn);
        // Kept so that its AudioRecord can be checked after the activity drops the reference.
        recorder = main.audioRecorder;
        main.onBackPressed();
        assertNull(main.audioRecorder);
        assertEquals(AudioRecord.STATE_UNINITIALIZED, recorder.audioRecord.getState());
        assertFalse(main.isFinishing());

        // Leaving the screen in mic mode lets the microphone go.
        click(main.micbtn);
        recorder = main.audioRecorder;
        controller.pause().stop().destroy();
        assertEquals(AudioRecord.STATE_UNINITIALIZED, recorder.audioRecord.getState());
    }

    @Test
    public void withoutTheMicPermissionNothingRecords() {
        giveFlash(true);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.micbtn);
        // With the permission denied, the tap creates no recorder.
        assertNull(main.audioRecorder);
    }

    /** Whether BackgroundService was started; the billing library's bind shows up here too. */
    private static boolean backgroundServiceStarted() {
        // Drains the queue of started services: each call consumes what it reads, so a later call
        // sees only services started since then.
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            // Only an intent whose component names BackgroundService counts; other entries in the
            // queue are skipped.
            if (started.getComponent() != null && started.getComponent().getClassName().equals(BackgroundService.class.getName())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void backgroundServiceRunsWhileBatteryOptimisationsAreIgnored() {
        PowerManager power = RuntimeEnvironment.getApplication().getSystemService(PowerManager.class);
        ActivityController<MainActivity> quiet = Robolectric.buildActivity(MainActivity.class).setup();
        // Battery optimisations are not ignored yet, so no start is queued; this call also empties
        // the queue before the second check.
        assertFalse(backgroundServiceStarted());
        quiet.destroy();

        // Exempting this package is what makes the next create start the service.
        shadowOf(power).setIgnoringBatteryOptimizations(RuntimeEnvironment.getApplication().getPackageName(), true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(backgroundServiceStarted());
        controller.destroy();
        // Destroying the screen stops the service it started.
        assertEquals(BackgroundService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
    }
}
