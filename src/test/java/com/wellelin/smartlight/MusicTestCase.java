/*
 * Sets up a shared fixture for music-player tests. Before each test it registers an in-memory
 * audio provider under the media authority and inserts three songs. It also calls giveFlash(true),
 * gives every media source a fixed duration and grants the storage and audio-record permissions.
 * Subclasses then call openPlayer, which goes from the main screen to the player, and after that
 * assertPlaying, which checks the shown title and playback. The controller and player fields are
 * set only by openPlayer, so assertPlaying needs it first. The Visualizer shadow supplies capture
 * limits for the player's visualizer setup.
 */
package com.wellelin.smartlight;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.wellelin.smartlight.Activities.MainActivity;
import com.wellelin.smartlight.Activities.MusicPlayerActivity;

import android.media.audiofx.Visualizer;

import org.junit.Before;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The device's MediaStore audio table, and the music player opened from the main screen. */
@Config(shadows = MusicTestCase.DeviceVisualizer.class)
public abstract class MusicTestCase extends AppTestCase {
    /** The device's visualizer capture limits, which Robolectric leaves unset. */
    @Implements(Visualizer.class)
    public static class DeviceVisualizer extends ShadowVisualizer {
        @Implementation
        protected static int[] getCaptureSizeRange() {
            // The range comes back as a two-element array, lowest size first.
            return new int[] {128, 1024};
        }

        @Implementation
        protected static int getMaxCaptureRate() {
            // The platform reports capture rate in milliHertz, so 20000 is 20 Hz.
            return 20000;
        }
    }

    /** The media provider: one in-memory SQLite table that applies the query's selection for real. */
    public static class AudioProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path gives a database held only in memory, so each provider instance starts
            // empty and nothing carries over between tests.
            db = SQLiteDatabase.create(null);
            // Column names follow MediaStore's audio columns. An integer primary key on _id lets
            // SQLite assign ids 1, 2 and 3 to the three songs inserted in order.
            db.execSQL("create table audio (_id integer primary key, title text, artist text, _data text, album_id text)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The URI is ignored and every query reads the one table. Projection, selection, its
            // arguments and sort order go to SQLite as given, so a caller's filter really narrows
            // the rows.
            return db.query("audio", projection, selection, selectionArgs, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The new row id is appended to the given URI, giving an item URI. A failed insert
            // yields -1, which is appended as it is.
            return Uri.withAppendedPath(uri, String.valueOf(db.insert("audio", null, values)));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Deletes and updates change nothing and report zero rows.
         */
        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * Null until openPlayer runs.
     */
    public ActivityController<MusicPlayerActivity> controller;
    public MusicPlayerActivity player;

    @Before
    public void addSongs() {
        // Registering under MediaStore.AUTHORITY sends resolver calls for media URIs, the external
        // audio URI included, to AudioProvider. It must precede the inserts below.
        Robolectric.setupContentProvider(AudioProvider.class, MediaStore.AUTHORITY);
        // Each entry holds title, artist, file path and album id, in the order of the puts below.
        String[][] songs = {{"Alpha", "Ann", "/music/alpha.mp3", "1"}, {"Beta", "Bob", "/music/beta.mp3", "2"}, {"Gamma", "Cat", "/music/gamma.mp3", "3"}};
        for (String[] song : songs) {
            ContentValues values = new ContentValues();
            values.put("title", song[0]);
            values.put("artist", song[1]);
            values.put("_data", song[2]);
            values.put("album_id", song[3]);
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        }
        giveFlash(true);
        // Every data source reports a 185000 ms duration (3 min 5 s) and a preparation delay of 0.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(185000, 0));
        // The permissions are granted before any screen is built, so the activities' checks find
        // them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
    }

    /** Opens the player through the main screen's music button, and gives its window focus. */
    public void openPlayer() {
        // setup drives create, start and resume, so the button is live when clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.musicplayerbtn.performClick();
        // The player is built from the intent the click started, so it receives whatever extras
        // the main screen set.
        controller = Robolectric.buildActivity(MusicPlayerActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        // Window focus is delivered here, and the idle then runs any work the player posted on the
        // main looper.
        controller.windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        player = controller.get();
    }

    public void assertPlaying(String title) {
        assertEquals(title, player.songnametxt.getText().toString());
        // mediaPlayer is read from the class, not from the player instance.
        assertEquals(true, MusicPlayerActivity.mediaPlayer.isPlaying());
    }
}
