/*
 * Checks the playback notification the music player posts, and the broadcasts behind its buttons
 * and the hardware media keys. The notification's RemoteViews are inflated into a real view so its
 * text, images and buttons can be read and clicked. Each click or media-key broadcast is delivered
 * by idling the main looper, after which the test checks the player's state and a freshly read
 * notification. The last test also checks that destroying the player leaves no receiver for its
 * actions.
 */
package com.wellelin.smartlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellelin.smartlight.Activities.MusicPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MusicNotificationTest extends MusicTestCase {
    /** The posted notification's layout, as the notification shade would show it. */
    private View notificationView() {
        // The notification is looked up by the id 1111 that the player posts it under.
        Notification notification = shadowOf(player.notificationManager).getNotification(1111);
        assertEquals("Your_channel_id", notification.getChannelId());
        assertEquals(R.layout.big_notification, notification.contentView.getLayoutId());
        // apply inflates the RemoteViews with the application context, giving ordinary views whose
        // buttons send the intents the notification set for them.
        return notification.contentView.apply(RuntimeEnvironment.getApplication(), null);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void notificationShowsTheSongAndItsButtonsBroadcastTheirActions() {
        openPlayer();
        View view = notificationView();
        assertEquals("Alpha", text(view, R.id.textSongName));
        assertEquals("Ann", text(view, R.id.textAlbumName));
        assertEquals(R.mipmap.song_image, imageOf((ImageView) view.findViewById(R.id.imageViewAlbumArt)));
        // While a song plays, only the pause button is visible; the two buttons swap after a
        // pause.
        assertEquals(View.VISIBLE, view.findViewById(R.id.btnPause).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.btnPlay).getVisibility());

        view.findViewById(R.id.btnPause).performClick();
        // The button's broadcast reaches the player only when the main looper idles.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(MusicPlayerActivity.mediaPlayer.isPlaying());
        // Read again because the view inflated earlier does not change; the posted notification
        // now shows the play button.
        view = notificationView();
        assertEquals(View.GONE, view.findViewById(R.id.btnPause).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.btnPlay).getVisibility());

        view.findViewById(R.id.btnPlay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertPlaying("Alpha");
        view.findViewById(R.id.btnNext).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertPlaying("Beta");
        // After next, the notification's text follows the new song.
        assertEquals("Beta", text(notificationView(), R.id.textSongName));
        view.findViewById(R.id.btnPrevious).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertPlaying("Alpha");
        // Delete finishes the player and removes its notification.
        view.findViewById(R.id.btnDelete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isFinishing());
        assertTrue(shadowOf(player.notificationManager).getAllNotifications().isEmpty());
    }

    private void mediaButton(int action, int keyCode) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, keyCode)));
        // The broadcast reaches the player's receiver only once the main looper idles.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mediaButtonsActOnKeyDownOnly() {
        openPlayer();
        // A key release is ignored, so the song keeps playing.
        mediaButton(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertTrue(MusicPlayerActivity.mediaPlayer.isPlaying());
        mediaButton(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertFalse(MusicPlayerActivity.mediaPlayer.isPlaying());
        assertEquals(R.mipmap.play_selected, imageOf(player.playbtn));
        // The headset hook toggles like play/pause, here resuming Alpha.
        mediaButton(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK);
        assertPlaying("Alpha");
        mediaButton(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT);
        assertPlaying("Beta");
        mediaButton(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        assertPlaying("Alpha");

        controller.destroy();
        // No receiver is left for the player's play action after destroy, so the broadcasts stop
        // with the screen.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(MusicPlayerActivity.notificationPlay)).isEmpty());
    }
}
