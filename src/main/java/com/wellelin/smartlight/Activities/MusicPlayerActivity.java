/*
 * Plays the audio files listed in the device media store, keeps a silent, non-clearable
 * notification with playback buttons, and pulses a coloured border and the camera flash in time
 * with the waveform of the playing song. One cursor over the audio table drives playback:
 * currentIndex picks a row, playCurrentSong reads that row and prepares a new static MediaPlayer,
 * and its prepared listener starts the song, the visualizer, the time labels and the 100 ms
 * progress polling. Next, previous, repeat and shuffle change currentIndex and call releasePlayer
 * before playCurrentSong. Notification and headset buttons arrive as broadcasts at
 * MediaControlReceiver, which is registered in onCreate and unregistered in onDestroy. Repeat,
 * shuffle and flash choices are PrefsHelper flags that are read each time they are needed.
 */
package com.wellelin.smartlight.Activities;

import androidx.core.app.NotificationCompat;
import androidx.core.content.res.ResourcesCompat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.ads.FlashOffRunnable;
import app.ads.InterstitialActivity;
import app.songs.SongCursorAdapter;
import com.flashapp.core.util.PrefsHelper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

import com.wellelin.smartlight.Application.MyApplication;
import com.wellelin.smartlight.R;

import java.util.Random;
import java.util.concurrent.TimeUnit;

public class MusicPlayerActivity extends InterstitialActivity implements SeekBar.OnSeekBarChangeListener, AdapterView.OnItemClickListener
{


    /**
     * Assigned only in onCreateOptionsMenu, so it stays null until the menu is built;
     * onBackPressed checks for null before using it.
     */
    public SearchView searchView;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.btnback)
    public ImageButton btnback;
    @BindView(R.id.songnametxt)
    public TextView songnametxt;
    @BindView(R.id.songstarttime)
    public TextView songstarttime;
    @BindView(R.id.songprogress)
    public SeekBar songprogress;
    @BindView(R.id.songendtime)
    public TextView songendtime;
    @BindView(R.id.imagelayout)
    public RelativeLayout imagelayout;
    @BindView(R.id.artistsnametxt)
    public TextView artistsnametxt;
    @BindView(R.id.artistimg)
    public ImageView artistimg;
    @BindView(R.id.songdetaillayout)
    public LinearLayout songdetaillayout;
    @BindView(R.id.sufflebtn)
    public ImageButton sufflebtn;
    @BindView(R.id.repeatbtn)
    public ImageButton repeatbtn;
    @BindView(R.id.songlistbtn)
    public ImageButton songlistbtn;
    @BindView(R.id.otherlayout)
    public RelativeLayout otherlayout;
    @BindView(R.id.backwordbtn)
    public ImageButton backwordbtn;
    @BindView(R.id.playbtn)
    public ImageButton playbtn;
    @BindView(R.id.forwordbtn)
    public ImageButton forwordbtn;
    @BindView(R.id.flashlightbbtn)
    public ImageButton flashlightbbtn;
    @BindView(R.id.controlslayout)
    public LinearLayout controlslayout;
    @BindView(R.id.songprogresslayout)
    public RelativeLayout songprogresslayout;

    @BindView(R.id.songlist)
    public ListView songlist;


    /**
     * Created in onCreate on the main thread; it runs the progressUpdater polling, and
     * releasePlayer removes those callbacks.
     */
    public Handler handler ;
    public ContentResolver contentResolver;

    /**
     * The cursor that all playback and the song list read from. filterSongs and the song list
     * button replace it, so currentIndex is always a row position in whichever cursor is current.
     * It is closed in onDestroy.
     */
    public Cursor cursor;

    public CameraManager cameraManager;
    public Uri audioUri;
    /**
     * Static, so one player is shared by every instance of this activity. It is null when no song
     * is loaded, and releasePlayer sets it back to null.
     */
    public static MediaPlayer mediaPlayer;



    /**
     * Milliseconds. Updated by the progress polling and by seek-bar dragging, and shown as mm:ss.
     */
    public long currentPosition=0;
    public long duration=0;

    /**
     * Row position in the current cursor of the song that is loaded or about to be loaded.
     */
    public int currentIndex=0;
    public SongCursorAdapter songAdapter;
    /**
     * These four column indexes are looked up once from the first query. They are reused on later
     * cursors, which also ask for every column of the same table.
     */
    public int titleColumn;
    public int artistColumn;
    public int dataColumn;
    public int albumIdColumn;
    /**
     * Base of the album-art content URI. playCurrentSong appends the song's album id to it.
     */
    public Uri albumArtUri;

    /**
     * These four fields are copied from the current row by playCurrentSong and read by
     * updateNotification. albumName holds the artist column.
     */
    public String songName = "";
    public String albumName = "";
    public String dataPath = "";
    public String albumIdText = "";

    /**
     * Broadcast actions sent by the notification buttons and matched in MediaControlReceiver. Each
     * one must also be added to the IntentFilter in onCreate.
     */
    public final static String notificationPlay = "com.wellelin.smartlight.play";
    public final static String notificationPause = "com.wellelin.smartlight.pause";
    public final static String notificationDelete = "com.wellelin.smartlight.delete";


    public final static String notificationNext = "com.wellelin.smartlight.next";
    public final static String notificationPrevious = "com.wellelin.smartlight.previous";

   /**
    * First id from CameraManager's list on API 23 and above. setTorch uses it; it stays null if
    * the list lookup fails.
    */
   public String cameraId;
    public MediaControlReceiver mediaReceiver;

    /**
     * Set once in onCreate from the flash system feature. When false, the flash button only shows
     * a dialog.
     */
    public boolean hasFlash = false;
    /**
     * True while a flash pulse started by toggleFlashWithDelay is outstanding. It blocks further
     * pulses until it is cleared.
     */
    public boolean flashPending = false;
    public Uri songUri;
    public Camera camera;
    public Camera.Parameters cameraParams;
    /**
     * True below API 23, where the flash is driven through Camera parameters (applyFlashMode)
     * instead of CameraManager torch mode (setTorch).
     */
    public boolean legacyCamera = false;
    public static final String SONG_ART_URI = "content://media/external/audio/albumart";
    /**
     * Pixel side of the square album art. It stays 0 until the first window focus change, and that
     * zero also gates the one-time setup there.
     */
    public int albumArtSize = 0;

    int version = android.os.Build.VERSION.SDK_INT;

    /**
     * When true, the same RemoteViews is used for the expanded notification, and notifications are
     * cancelled on leaving.
     */
    public boolean bigNotification = true;
    public NotificationManager notificationManager;
    /**
     * Fixed id, so each updateNotification call replaces the previous notification instead of
     * adding a new one.
     */
    public int notificationId = 1111;

    /**
     * Starts at -1 and switches to 2 the first time any sample height passes 85% of the screen
     * height. barThreshold is then set to 94% of that height. Only the last screen-size branch of
     * the visualizer reads them.
     */
    public int barState = -1;
    public int barThreshold = 0;
    public Visualizer visualizer;
    /**
     * Number of samples taken from each waveform capture.
     */
    public float barCount;
    /**
     * Display height in pixels, set in setupVisualizer. The visualizer chooses its threshold set
     * by this value.
     */
    public int size;

    /**
     * Polls the player every 100 ms by reposting itself. It skips the bar and label update while
     * the user drags the seek bar. If the player is null or released, the call throws before the
     * repost, so the loop stops until playCurrentSong's prepared listener posts it again.
     */
    public Runnable progressUpdater = new Runnable()
    {
        @Override
        public void run()
        {
            try {
                currentPosition = mediaPlayer.getCurrentPosition();

                if (!seeking) {
                    songprogress.setProgress((int) currentPosition);
                    // Converts milliseconds to mm:ss. For 125000 ms, toMinutes gives 2 and
                    // toSeconds gives 125 - 120 = 5, so the label reads "02:05".
                    songstarttime.setText(String.format("%02d:%02d",
                            TimeUnit.MILLISECONDS.toMinutes(currentPosition),
                            TimeUnit.MILLISECONDS.toSeconds(currentPosition) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
                                            .toMinutes(currentPosition))
                    ));
                }
                handler.postDelayed(this,100);

            }catch (Exception exception)
            {

            }
        }
    };

    /**
     * Set by onStartTrackingTouch and cleared by onStopTrackingTouch. While it is true, polling
     * leaves the seek bar to the user.
     */
    public boolean seeking=false;


    /**
     * Inner class, so it works directly on this activity's player and views. It handles the
     * headset media button and the five notification actions; any exception is swallowed.
     */
    public class MediaControlReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
           try {
               if (intent.getAction().equals(Intent.ACTION_MEDIA_BUTTON)) {
                   KeyEvent event = (KeyEvent) intent.getExtras().get(Intent.EXTRA_KEY_EVENT);
                   // Only the key-down event acts, so one press is not handled twice (once for
                   // down and once for up).
                   if (event.getAction() != KeyEvent.ACTION_DOWN)
                       return;

                   switch (event.getKeyCode()) {
                       case KeyEvent.KEYCODE_HEADSETHOOK:
                       case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                           // Toggles play and pause from the player's current state, then rebuilds
                           // the notification so its visible play or pause button matches.
                           if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
                               mediaPlayer.start();
                               updateNotification();

                               // The icon is only changed when the bound button exists.
                               if (playbtn == null)
                                   return;
                               playbtn.setImageResource(R.mipmap.pause_selected);

                           } else {
                               mediaPlayer.pause();
                               updateNotification();
                               if (playbtn == null)
                                   return;
                               playbtn.setImageResource(R.mipmap.play_selected);
                           }
                           break;
                       case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                           playPrevious(MusicPlayerActivity.this);

                           break;

                       case KeyEvent.KEYCODE_MEDIA_NEXT:
                           skipToNextSong(MusicPlayerActivity.this);
                           break;


                   }
               } else if (intent.getAction().equals(notificationPlay)) {
                   // A notification play or pause with no loaded song is ignored.
                   if (mediaPlayer == null)
                       return;

                   mediaPlayer.start();
                   updateNotification();
                   if (playbtn == null)
                       return;
                   playbtn.setImageResource(R.mipmap.pause_selected);

               } else if (intent.getAction().equals(notificationPause)) {
                   if (mediaPlayer == null)
                       return;

                   mediaPlayer.pause();
                   updateNotification();
                   if (playbtn == null)
                       return;
                   playbtn.setImageResource(R.mipmap.play_selected);
               } else if (intent.getAction().equals(notificationNext)) {
                   skipToNextSong(MusicPlayerActivity.this);
               } else if (intent.getAction().equals(notificationDelete)) {
                   // Takes the same path as the back key. With search closed and the list hidden,
                   // that releases the player and camera, cancels notifications and leaves the
                   // screen.
                   onBackPressed();
               } else if (intent.getAction().equals(notificationPrevious)) {
                   playPrevious(MusicPlayerActivity.this);
               }
           }catch (Exception exception){}
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_musicplayer);
        // Must come after setContentView, so that the @BindView fields find their views in the
        // inflated layout.
        ButterKnife.bind(this);
        handler = new Handler();
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        songprogress.setOnSeekBarChangeListener(this);
        contentResolver = getContentResolver();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        audioUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

        // Queries the whole external audio table with no selection and no sort order, so rows come
        // in the provider's default order.
        cursor=contentResolver.query(audioUri, null, null, null, null);

        titleColumn = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
        artistColumn = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
        dataColumn = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
        albumIdColumn = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);

        albumArtUri = Uri.parse(SONG_ART_URI);

        songnametxt.setSelected(true);



            // Restores the button icons from the saved flags. The flash flag defaults to on when
            // it has never been set; repeat and shuffle are read with isFlagSet.
            if (PrefsHelper.isFlagSet("isrepeat"))
          repeatbtn.setImageResource(R.mipmap.repeat_selected);
        else
          repeatbtn.setImageResource(R.mipmap.repeat);

        if ( PrefsHelper.isFlagSet("isshuffle"))
          sufflebtn.setImageResource(R.mipmap.shuffle_icon_selected);
        else
            sufflebtn.setImageResource(R.mipmap.shuffle_icon);

        if ( PrefsHelper.getFlag("isflash",true))
            flashlightbbtn.setImageResource(R.mipmap.flashlight_icon_selected);
        else
            flashlightbbtn.setImageResource(R.mipmap.flashlight_icon);

        // The adapter shows the cursor's rows. The four columns are passed through, and the title
        // maps to R.id.songname.
        songAdapter = new SongCursorAdapter(this, cursor, new String[]{
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.ALBUM_ID
        }, new int[]
                {
                        R.id.songname
                });

        songlist.setAdapter(songAdapter);
        // The list starts hidden; the song list button shows it, and back or an item click hides
        // it again.
        songlist.setVisibility(View.GONE);
        songlist.setOnItemClickListener(this);

            hasFlash = (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH));

        // Below API 23 the old Camera is opened once and its preview started, so that later
        // flash-mode changes take effect. It stays open until back or onDestroy releases it.
        if (version < Build.VERSION_CODES.M)
        {
            legacyCamera = true;
            if (hasFlash) {
                try {
                    camera = Camera.open();
                    cameraParams = camera.getParameters();
                    camera.startPreview();
                } catch (Exception exception) {
               exception.printStackTrace();
                }

            }

        }
        else
        {
            // On API 23 and above no camera is opened. Only the first camera id is kept for
            // setTorchMode. An empty id list throws here and is swallowed, leaving cameraId null.
            cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);

            try
            {

                cameraId =cameraManager.getCameraIdList()[0];
            }
            catch (CameraAccessException e)
            {
                e.printStackTrace();
            }catch (Exception exception){}

        }

        // Registered for the five notification actions plus ACTION_MEDIA_BUTTON, so the headset
        // keys and notification buttons reach MediaControlReceiver.
        mediaReceiver = new MediaControlReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MusicPlayerActivity.notificationPrevious);
        intentFilter.addAction(MusicPlayerActivity.notificationDelete);
        intentFilter.addAction(MusicPlayerActivity.notificationPause);
        intentFilter.addAction(MusicPlayerActivity.notificationPlay);
        intentFilter.addAction(MusicPlayerActivity.notificationNext);
        intentFilter.addAction(Intent.ACTION_MEDIA_BUTTON);
        registerReceiver(mediaReceiver, intentFilter);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // The search item is shown only while the song list is visible. invalidateOptionsMenu
        // elsewhere re-runs this method so the item follows the list.
        getMenuInflater().inflate(R.menu.main, menu);
        MenuItem searchItem = menu.findItem(R.id.menu_search);
        searchView = (SearchView) searchItem.getActionView();
        if (songlist.getVisibility()==View.VISIBLE) {
            searchItem.setVisible(true);
        }else
        {
            searchView.clearFocus();
            searchItem.setVisible(false);
        }
        // Replaces the search view's built-in search and close icons with the app's own images.
        ImageView searchButton = (ImageView)searchView.findViewById(R.id.search_button);
        searchButton.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.mipmap.search_button,null));
        ImageView searchCloseButton = (ImageView)searchView.findViewById(R.id.search_close_btn);
        searchCloseButton.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.mipmap.close,null));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String searchQuery) {

                // Submitting only clears focus, which hides the keyboard. Filtering has already
                // happened in onQueryTextChange.
                if (searchQuery!=null)
                {
                    searchView.clearFocus();
                }

                return true;
            }
            @Override
            public boolean onQueryTextChange(String searchQuery) {

                    // Runs on every keystroke. The text has apostrophes removed, is trimmed and is
                    // wrapped in % before filterSongs wraps it again, so "abc" becomes the
                    // argument "%%abc%%". An empty box becomes "%%%%", which still matches every
                    // non-null title.
                    if (searchQuery != null) {
                        searchQuery = searchQuery.replace("'", "");
                        searchQuery = searchQuery.trim();
                        filterSongs("%" + searchQuery + "%");
                    }

                return false;
            }
        });
        return true;
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // The layout is measured only after the window gains focus, so the art size and first
        // playback happen on the first focus change only. A non-zero albumArtSize blocks
        // later runs.
        if (albumArtSize == 0) {
          Drawable drawable = getResources().getDrawable(R.mipmap.song_image);
          // The art side is the placeholder image's intrinsic width minus the dim_4 dimension. It
          // is applied to both sides of the art view.
          albumArtSize = drawable.getIntrinsicWidth() - (int) getResources().getDimension(R.dimen.dim_4);
          artistimg.getLayoutParams().width = albumArtSize;
          artistimg.getLayoutParams().height = albumArtSize;

            int count = cursor.getCount();
            if(count >0) {

                // With shuffle on, the first song is a random row in 0..count-1; otherwise
                // currentIndex stays 0 and the first row plays. An empty library plays nothing.
                if (PrefsHelper.isFlagSet("isshuffle")) {
                        Random random = new Random();
                        currentIndex = random.nextInt(count);
                      if (currentIndex >=cursor.getCount())
                            return;
                }
                    playCurrentSong();
            }
        }

    }

    /**
     * Receives clicks from the control buttons and chooses the action by view id.
     */
    public void onViewClicked(View view)
    {
        switch (view.getId())
        {
            case R.id.playbtn:




                // With no player yet, the row at currentIndex is loaded; otherwise the click
                // toggles between pause and play. This branch breaks before updateNotification
                // because playCurrentSong's prepared listener posts the notification itself.
                if (mediaPlayer == null)
                {
                    playCurrentSong();
                    playbtn.setImageResource(R.mipmap.pause_selected);
                    break;
                }else  if (mediaPlayer.isPlaying())
                {
                    mediaPlayer.pause();
                    playbtn.setImageResource(R.mipmap.play_selected);
                }
                else
                {
                        mediaPlayer.start();
                        playbtn.setImageResource(R.mipmap.pause_selected);
                }

                updateNotification();


                break;

            case R.id.forwordbtn:
                playNextSong();
                break;
            case R.id.backwordbtn:
                // Steps back one row only when not already on row 0. There is no wrap-around and
                // no shuffle, which is the same rule as playPrevious.
                int previousIndex=currentIndex -1;
                if(previousIndex>=0)
                {
                    currentIndex=previousIndex;
                    releasePlayer();
                    playCurrentSong();
                }
                break;

            case R.id.repeatbtn:

                // The repeat flag is read when a song completes, in playCurrentSong's completion
                // listener.
                if (PrefsHelper.isFlagSet("isrepeat")) {
                    PrefsHelper.setFlag("isrepeat",false);
                    repeatbtn.setImageResource(R.mipmap.repeat);
                }
                else {
                    PrefsHelper.setFlag("isrepeat",true);
                    repeatbtn.setImageResource(R.mipmap.repeat_selected);
                }

                break;
            case R.id.sufflebtn:

                // The shuffle flag is read by playNextSong and by the first-song choice in
                // onWindowFocusChanged.
                if (PrefsHelper.isFlagSet("isshuffle")) {
                    PrefsHelper.setFlag("isshuffle",false);
                    sufflebtn.setImageResource(R.mipmap.shuffle_icon);
                }
                else {
                    PrefsHelper.setFlag("isshuffle",true);
                    sufflebtn.setImageResource(R.mipmap.shuffle_icon_selected);
                }

                break;
            case R.id.songlistbtn:
                // Queries the full table again, so newly added files appear and any earlier search
                // filter is dropped before the list is shown.
                if (cursor != null && songAdapter != null) {
                    cursor = contentResolver.query(audioUri, null, null, null, null);
                    songAdapter.swapCursor(cursor);
                    songAdapter.notifyDataSetChanged();
                }
                songlist.setVisibility(View.VISIBLE);
                // The layout animation is looked up by resource name at runtime.
                LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this, getResources().getIdentifier("layout_animation_from_right", "anim", getPackageName()));
                songlist.setLayoutAnimation(controller);
                // The list background is set 500 ms after the list becomes visible. onBackPressed
                // clears it when the list is hidden.
                new Handler().postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                songlist.setBackgroundResource(R.mipmap.music_bg);
                            }
                        }, 500);
                invalidateOptionsMenu();

                break;
            case R.id.flashlightbbtn:
                // Without a flash, the toggle is refused with a dialog and the flag is left as it
                // is.
                if (!hasFlash)
                {
                     MyApplication.showFlashUnavailableDialog(this);
                    return;
                }
                // The flag only decides whether visualizer peaks fire the flash; the border
                // colours change either way.
                if (PrefsHelper.getFlag("isflash",true)) {
                    PrefsHelper.setFlag("isflash", false);
                    flashlightbbtn.setImageResource(R.mipmap.flashlight_icon);
                }
                else
                {

                    PrefsHelper.setFlag("isflash", true);
                    flashlightbbtn.setImageResource(R.mipmap.flashlight_icon_selected);

                }

                break;
            case R.id.btnback:
                onBackPressed();
                break;
        }



    }

    /**
     * Builds a fresh custom notification from big_notification on each call and posts it under
     * notificationId. It is called after every play, pause and song start, so the buttons and text
     * follow the player.
     */
    public final void updateNotification()
    {

        RemoteViews views = new RemoteViews(getApplicationContext().getPackageName(), R.layout.big_notification);
        final NotificationCompat.Builder notification = new NotificationCompat.Builder(getApplicationContext(),"notify_001");

        int newVersion = Build.VERSION.SDK_INT;

        // API 21 and above uses R.mipmap.icon as the small icon; older versions use the launcher
        // icon.
        int icon = (newVersion>= Build.VERSION_CODES.LOLLIPOP)?R.mipmap.icon:R.mipmap.ic_launcher;

        notification.setSmallIcon(icon);

        notification.setContentTitle(songName);

        NotificationCompat.BigTextStyle bigtextstyle=new NotificationCompat.BigTextStyle();
        bigtextstyle.bigText("");
        notification.setStyle(bigtextstyle);

        NotificationManager mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // On API 26 and above, a high-importance channel with no sound, no lights and no vibration
        // is created. The builder's channel id is switched to it before build.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            CharSequence name = "My app no sound";       // The user-visible name of the channel.
            String Description = "no sound";              // The user-visible description of the channel.
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel("Your_channel_id", name, importance);
            mChannel.setDescription(Description);
            mChannel.setSound(null, null);
            mChannel.enableLights(false);
            mChannel.setLightColor(Color.BLUE);
            mChannel.enableVibration(false);
            mNotifyManager.createNotificationChannel(mChannel);
            notification.setChannelId("Your_channel_id");
        }


        // Sound, vibration and defaults are cleared on the built notification, keeping it silent
        // on versions without channels too.
        Notification notify=notification.build();
notify.sound=null;
notify.vibrate=null;
notify.defaults=0;
        // The button intents must be bound to the RemoteViews before they are attached as content.
        bindNotificationButtons(views);

        // The same RemoteViews instance serves as both the collapsed and the expanded layout.
        notify.contentView = views;

        if (bigNotification)
        {
            notify.bigContentView = views;
        }

        try
        {
            // albumIdText comes from the current row. If it does not parse as a number, the
            // exception is caught and the image stays as the layout sets it.
            Bitmap albumArt = MyApplication.getAlbumArt(getApplicationContext(), Long.parseLong(albumIdText));
            if (albumArt != null) {
                notify.contentView.setImageViewBitmap(R.id.imageViewAlbumArt, albumArt);

                if (bigNotification)
                {
                    notify.bigContentView.setImageViewBitmap(R.id.imageViewAlbumArt, albumArt);
                }
            }
            else
            {
                notify.contentView.setImageViewResource(R.id.imageViewAlbumArt, R.mipmap.song_image);
                if (bigNotification)
                {
                    notify.bigContentView.setImageViewResource(R.id.imageViewAlbumArt, R.mipmap.song_image);
                }
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
            }

        // Only one of the pause and play buttons is shown, chosen by whether the player is
        // running, so the visible button always sends the opposite action.
        if (mediaPlayer!=null && mediaPlayer.isPlaying())
        {
            notify.contentView.setViewVisibility(R.id.btnPause, View.VISIBLE);
            notify.contentView.setViewVisibility(R.id.btnPlay, View.GONE);
            if (bigNotification)
            {
                notify.bigContentView.setViewVisibility(R.id.btnPause, View.VISIBLE);
                notify.bigContentView.setViewVisibility(R.id.btnPlay, View.GONE);
            }
        }
        else
        {
            notify.contentView.setViewVisibility(R.id.btnPause, View.GONE);
            notify.contentView.setViewVisibility(R.id.btnPlay, View.VISIBLE);
            if (bigNotification)
            {
                notify.bigContentView.setViewVisibility(R.id.btnPause, View.GONE);
                notify.bigContentView.setViewVisibility(R.id.btnPlay, View.VISIBLE);
            }
        }




        notify.contentView.setTextViewText(R.id.textSongName, songName);
        notify.contentView.setTextViewText(R.id.textAlbumName, albumName);
        if (bigNotification)
        {
            notify.bigContentView.setTextViewText(R.id.textSongName, songName);
            notify.bigContentView.setTextViewText(R.id.textAlbumName, albumName);
        }

        // FLAG_NO_CLEAR stops the user from clearing the notification. cancelAll in onBackPressed
        // and onDestroy is what removes it.
        notify.flags|=Notification.FLAG_NO_CLEAR;
        mNotifyManager.notify(notificationId, notify);
    }
    /**
     * Each button gets a broadcast PendingIntent with its own action. They all use request code 0,
     * but the differing actions keep them from replacing one another.
     */
    public void bindNotificationButtons(RemoteViews view) {
        Intent previous = new Intent(notificationPrevious);
        Intent delete = new Intent(notificationDelete);
        Intent pause = new Intent(notificationPause);
        Intent next = new Intent(notificationNext);
        Intent play = new Intent(notificationPlay);

        view.setOnClickPendingIntent(R.id.btnPrevious,
                PendingIntent.getBroadcast(getApplicationContext(),
                        0, previous, 0));
        view.setOnClickPendingIntent(R.id.btnDelete,
                PendingIntent.getBroadcast(getApplicationContext(),
                        0, delete, 0));
        view.setOnClickPendingIntent(R.id.btnPause,
                PendingIntent.getBroadcast(getApplicationContext(),
                        0, pause, 0));
        view.setOnClickPendingIntent(R.id.btnNext,
                PendingIntent.getBroadcast(getApplicationContext(),
                        0, next, 0));
        view.setOnClickPendingIntent(R.id.btnPlay,
                PendingIntent.getBroadcast(getApplicationContext(),
                        0, play, 0));

    }
    /**
     * Static form of the back button: it moves to the previous row only when currentIndex is above
     * 0, releasing the old player first.
     */
    public static void playPrevious(MusicPlayerActivity act) {
        int previousIndex=act.currentIndex -1;
        if(previousIndex >= 0)
        {
            act.currentIndex=previousIndex;
            act.releasePlayer();
         act.playCurrentSong();
        }
    }
    /**
     * Closes the old cursor and queries again, passing the text as a selection argument so it is
     * never joined into the SQL. An empty string removes the selection and returns every row. Row
     * positions change, so currentIndex no longer refers to the same song until onItemClick looks
     * it up again.
     */
    public void filterSongs(String query)
    {
        String selection=null;
        String[] selectionArgs=null;
        if(!query.equalsIgnoreCase(""))
        {
            selection= "title like ?";
            selectionArgs= new String[]{"%" + query + "%"};
        }
        if(cursor!=null && !cursor.isClosed())
            cursor.close();
        cursor=contentResolver.query(audioUri, null, selection, selectionArgs, null);

        if (cursor != null) {
            songAdapter.swapCursor(cursor);
            songAdapter.notifyDataSetChanged();
        }
    }

    public final void playCurrentSong()
    {
        try
        {
            // The return value is not checked. If the position is out of range, the following
            // getString throws and the catch below ends the call with nothing played.
            cursor.moveToPosition(currentIndex);

            songName = cursor.getString(titleColumn);
            albumName = cursor.getString(artistColumn);
            dataPath = cursor.getString(dataColumn);
            albumIdText = cursor.getString(albumIdColumn);

            songUri = ContentUris.withAppendedId(albumArtUri, Long.parseLong(albumIdText));

            songnametxt.setText(songName);
            artistsnametxt.setText(albumName);

            // Picasso loads the art with corners rounded by the dim_22 dimension, shows the
            // placeholder until it loads, and resizes it to the albumArtSize square measured at
            // first focus.
            RequestCreator request = Picasso.with(this).load(songUri);
            RoundedCornersTransformation transformation = new RoundedCornersTransformation((int)getResources().getDimension(R.dimen.dim_22),0);
            request.transform(transformation);
            request.placeholder(R.mipmap.song_image);
            request.resize(albumArtSize, albumArtSize);
            request.into(artistimg, null);

            playbtn.setImageResource(R.mipmap.pause_selected);
            // A new player is created on every call and overwrites the static field. Callers
            // release the previous player first, otherwise the old one would keep running
            // unreferenced.
            mediaPlayer = new MediaPlayer();
            // The player reads the file path from the DATA column.
            mediaPlayer.setDataSource(dataPath);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
            {

                @Override
                public void onPrepared(MediaPlayer mp)
                {
                    mediaPlayer.start();

                    // The visualizer attaches to this player's audio session, so it can only be
                    // set up once the player exists.
                    setupVisualizer();
                    duration = mediaPlayer.getDuration();
                    currentPosition = mediaPlayer.getCurrentPosition();

                    updateNotification();



                    songendtime.setText(String.format("%02d:%02d",
                            TimeUnit.MILLISECONDS.toMinutes(duration),
                            TimeUnit.MILLISECONDS.toSeconds(duration) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))
                    ));

                    songstarttime.setText(String.format("%02d:%02d",
                            TimeUnit.MILLISECONDS.toMinutes(currentPosition),
                            TimeUnit.MILLISECONDS.toSeconds(currentPosition) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(currentPosition))
                    ));
                    // The seek bar's max is the duration in milliseconds, so its progress equals
                    // the playback position.
                    songprogress.setMax((int)duration);
                    songprogress.setProgress((int)currentPosition);

                    handler.postDelayed(progressUpdater,100);



                }
            });

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp)
                {
                    // With repeat on, the same index is released and reloaded. Otherwise
                    // playNextSong advances; on the last row with shuffle off it does nothing, so
                    // playback stops.
                    if(PrefsHelper.isFlagSet("isrepeat"))
                    {
                        stopPlayback(MusicPlayerActivity.this);
                        playCurrentSong();

                    }else
                    {

                        skipToNextSong(MusicPlayerActivity.this);
                    }

                }
            });
            // prepare() runs once the listeners are set, so the prepared listener below starts the
            // song, the visualizer, the duration and the progress polling.
            mediaPlayer.prepare();

        }
        catch(Exception exception)
        {
         exception.printStackTrace();
        }


    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only the time label follows the drag. The player is not moved until the finger lifts.
        if (seeking)
        {
            currentPosition =progress;
            songstarttime.setText(String.format("%02d:%02d",
                    TimeUnit.MILLISECONDS.toMinutes(currentPosition),
                    TimeUnit.MILLISECONDS.toSeconds(currentPosition) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(currentPosition))
            ));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

        seeking = true;

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
        seeking = false;
        // The drag is applied only while the player is running. When paused, the next poll moves
        // the bar back to the player's position.
        if (mediaPlayer != null &&  mediaPlayer.isPlaying())
        {
            mediaPlayer.seekTo(seekBar.getProgress());

        }

    }

    /**
     * Static wrapper that releases the player for the completion listener.
     */
    public static void stopPlayback(MusicPlayerActivity act)
    {
       act.releasePlayer();
    }

    /**
     * Static wrapper so the receiver and the completion listener can advance through the activity
     * instance.
     */
    public static void skipToNextSong(MusicPlayerActivity act)
    {
        act.playNextSong();

    }

    public final void playNextSong()
    {
        try
        {
            // Advances when a next row exists or shuffle is on. For example, with 10 rows,
            // currentIndex 9 and shuffle off, 10 < 10 fails and nothing happens. Shuffle can pick
            // any row, including the current one.
            if(currentIndex+1 < cursor.getCount() || PrefsHelper.isFlagSet("isshuffle"))
            {

                if (PrefsHelper.isFlagSet("isshuffle"))
                {

                    // Logs the row count through the application helper before drawing a random
                    // index.
                    MyApplication.logMessage(cursor.getCount() + "");
                    Random random = new Random();
                    currentIndex = random.nextInt(cursor.getCount());

                }
                else
                    currentIndex=currentIndex+1;
                releasePlayer();
                playCurrentSong();
            }
        }
        catch(Exception exception)
        {
        }
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id)
    {
           // The clicked index is a position in the current, possibly filtered, cursor. It is used
           // as currentIndex to play it; once the list resets, the picked row is found again by its id.
           if(index<cursor.getCount()){
            currentIndex=index;
            releasePlayer();
            playCurrentSong();
            // "%%" resets the list to every title, so the id scan below searches the full table.
            filterSongs("%%");
            // Scans every row for the clicked _ID and stores its position in the unfiltered cursor
            // as the new currentIndex.
            for(cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext())
                if(cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID))==id) currentIndex=cursor.getPosition();
        }
            // The list is hidden even when the index was out of range. invalidateOptionsMenu then
            // hides the search item.
            songlist.setVisibility(View.GONE);
            invalidateOptionsMenu();

    }


    public final void setupVisualizer()
    {
        try{
            visualizer = new Visualizer(mediaPlayer.getAudioSessionId());
            // The Visualizer must be disabled while the capture size is changed; it is enabled
            // again once the listener is set.
            visualizer.setEnabled(false);
            // Index 1 of the capture-size range is the largest size allowed.
            visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
            barCount = 50;
            size = getWindowManager().getDefaultDisplay().getHeight() ;
            int half_size=size/2;
            // Each sampled waveform value becomes a height; the height picks the border colour and high peaks fire the flash.
            visualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener()
            {
                @Override
                public void onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRate)
                {

                }

            @Override
            public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {

                if (bytes != null) {


                    // Spreads barCount samples evenly over the buffer. With 1024 bytes, step is
                    // 20.48, so i = 3 reads index ceil(61.44) = 62 and i = 49 reads 1004.
                    float step = (float)bytes.length / barCount;

                    for (int i=0;i<barCount;i++)
                    {
                        int index  = (int)Math.ceil(i*step);
                        int currentheight_ = size/2;
                        // Maps a byte to a height between size/2 and size. A byte of -128 gives
                        // difference 0 and height size/2; a byte of 0 gives 128 and height size.
                        // For size 1920, that is 960 and 1920.
                        int difference_ = 128 - Math.abs(bytes[index]);
                        int fftValue_ = currentheight_ * difference_/128;
                        int finalHight_ = size/2 + fftValue_;

                        // This check runs for every sample but only fires once. For size 2000, the
                        // first height above 1700 sets barThreshold to 1880.
                        if(barState == -1 && ((finalHight_ * 100)/size) > 85) {
                            barState = 2;
                            barThreshold = (size * 94) / 100;
                        }

                        // Threshold sets are chosen by screen height: under 900 (when the height
                        // is under 700), under 1400, exactly 1920 (when the height is under 1500),
                        // and everything else. A small screen with a height of 700 or more falls
                        // into the under-1400 set. The last sample of each capture sets the final
                        // border.
                        if (size <900 && finalHight_ < 700)
                        {

                                if ((finalHight_) > (half_size + 300) && PrefsHelper.getFlag("isflash",true)) {
                                    toggleFlashWithDelay(MusicPlayerActivity.this);
                                    imagelayout.setBackgroundResource(R.mipmap.red5_border);

                                } else if (finalHight_> (half_size + 250)) {
                                    imagelayout.setBackgroundResource(R.mipmap.red5_border);
                                } else if ((finalHight_> (half_size + 200))) {

                                    imagelayout.setBackgroundResource(R.mipmap.orange4_border);
                                }
                             else if (finalHight_> (half_size + 100)) {

                                    imagelayout.setBackgroundResource(R.mipmap.yellow3_border);
                             }
                                else if ((finalHight_>(half_size + 50))) {
                                    imagelayout.setBackgroundResource(R.mipmap.green2_border);
                            } else {

                                    imagelayout.setBackgroundResource(R.mipmap.blue1_border);
                            }
                        }
                        else if (size <1400)
                        {


                            // For size 1280, half_size is 640. A height of 1100 is above 1040, so
                            // it fires the flash when the flag is on and sets the red border.
                            if ((finalHight_ ) > (half_size + 400) && PrefsHelper.getFlag("isflash",true)) {
                                toggleFlashWithDelay(MusicPlayerActivity.this);
                                imagelayout.setBackgroundResource(R.mipmap.red5_border);

                            } else if ((finalHight_) > (half_size + 300)) {
                                imagelayout.setBackgroundResource(R.mipmap.red5_border);
                            } else if ((finalHight_> (half_size + 200))) {

                                imagelayout.setBackgroundResource(R.mipmap.orange4_border);
                            }
                             else if (finalHight_> (half_size + 100)) {

                                imagelayout.setBackgroundResource(R.mipmap.yellow3_border);
                            }
                            else if ((finalHight_>(half_size + 50))) {
                                imagelayout.setBackgroundResource(R.mipmap.green2_border);
                            } else {

                                imagelayout.setBackgroundResource(R.mipmap.blue1_border);
                            }

                            }

                        else if (size ==1920 && finalHight_ < 1500)
                        {

                                // Offsets for a 1920-pixel height are 100 px larger than in the
                                // previous set. For example, a height above 1460 (half 960 + 500)
                                // fires the flash.
                                if ((finalHight_ ) > (half_size + 500) && PrefsHelper.getFlag("isflash",true)) {
                                    toggleFlashWithDelay(MusicPlayerActivity.this);
                                    imagelayout.setBackgroundResource(R.mipmap.red5_border);

                                } else if ((finalHight_ ) > (half_size + 400)) {
                                    imagelayout.setBackgroundResource(R.mipmap.red5_border);
                                } else if ((finalHight_ > (half_size + 300))) {

                                    imagelayout.setBackgroundResource(R.mipmap.orange4_border);
                                }
                                else if (finalHight_> (half_size + 200)) {

                                    imagelayout.setBackgroundResource(R.mipmap.yellow3_border);
                                }
                                else if ((finalHight_>(half_size + 100))) {
                                    imagelayout.setBackgroundResource(R.mipmap.green2_border);
                                } else {

                                    imagelayout.setBackgroundResource(R.mipmap.blue1_border);
                                }
                        }else
                        {
                            // Once the 85% peak has been seen, thresholds count down from
                            // barThreshold in 200 px steps. For size 2400, the threshold is 2256;
                            // heights of 1456 or less leave the border unchanged.
                            if(barState == 2){


                                if ((finalHight_) > (barThreshold) && PrefsHelper.getFlag("isflash",true)) {
                                    toggleFlashWithDelay(MusicPlayerActivity.this);
                                    imagelayout.setBackgroundResource(R.mipmap.red5_border);

                                }
                                else if ((finalHight_) > (barThreshold - 200)) {

                                    imagelayout.setBackgroundResource(R.mipmap.orange4_border);
                                }
                                else if (finalHight_> (barThreshold - 400)) {

                                    imagelayout.setBackgroundResource(R.mipmap.yellow3_border);
                                }
                                else   if ((finalHight_> (barThreshold - 600))) {
                                    imagelayout.setBackgroundResource(R.mipmap.green2_border);
                                } else   if ((finalHight_> (barThreshold - 800))) {
                                    imagelayout.setBackgroundResource(R.mipmap.blue1_border);
                                }



                            }else{

                                // Before any 85% peak, the same style of half-size offsets is
                                // used, with the flash above half_size + 700.
                                if ((finalHight_ ) > (half_size + 700) && PrefsHelper.getFlag("isflash",true)) {
                                    toggleFlashWithDelay(MusicPlayerActivity.this);
                                    imagelayout.setBackgroundResource(R.mipmap.red5_border);

                                }
                                else if ((finalHight_ > (half_size + 500))) {

                                    if (size < 600) {
                                        toggleFlashWithDelay(MusicPlayerActivity.this);
                                    }
                                    imagelayout.setBackgroundResource(R.mipmap.red5_border);
                                }
                                else if (finalHight_> (half_size + 300)) {

                                    imagelayout.setBackgroundResource(R.mipmap.orange4_border);
                                }
                                else if ((finalHight_> (half_size + 200))) {
                                    imagelayout.setBackgroundResource(R.mipmap.yellow3_border);
                                } else if ((finalHight_ > (half_size + 100))) {
                                    imagelayout.setBackgroundResource(R.mipmap.green2_border);
                                }
                                else
                                    imagelayout.setBackgroundResource(R.mipmap.blue1_border);


                            }


                        }
                    }
                }

            }

        },Visualizer.getMaxCaptureRate()/2, true, false);
            visualizer.setEnabled(true);
    }catch (Exception exception){}
    }
    @Override
    public void onBackPressed()
    {

       try
       {
           // Back first collapses an open search, then hides a visible song list, and only then
           // leaves the screen.
           if (searchView!=null && !searchView.isIconified())
           {
                 searchView.setIconified(true);
           }else {
               if (songlist.getVisibility() == View.VISIBLE) {

                   songlist.setVisibility(View.GONE);
                   songlist.setBackgroundResource(0);
                   invalidateOptionsMenu();
               } else {
                   releasePlayer();
                   // camera is only opened below API 23. Otherwise it is null here, and the
                   // exception is caught.
                   try {
                       camera.stopPreview();
                       camera.release();
                   } catch (Exception exception) {
                       exception.printStackTrace();
                   }
                   if (bigNotification) {
                       notificationManager.cancelAll();

                   }

                   super.onBackPressed();
               }
           }
       }
       catch (Exception exception)
       {
           // Any failure above still lets the activity close.
           super.onBackPressed();
       }

    }
    public final void releasePlayer()
    {
        try
        {

            // Polling is removed first, so progressUpdater cannot touch the released player.
            handler.removeCallbacks(progressUpdater);
            if(mediaPlayer != null)
            {
                // The visualizer is released before the player whose audio session it is attached
                // to.
                if (visualizer != null)
                    visualizer.release();
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }

        catch (Exception e)
        {
        }
    }
    public final void setTorch(boolean mode) {
        // API 23 and above path. A null cameraId or an access error is ignored.
        try {
            cameraManager.setTorchMode(cameraId, mode);
        } catch (Exception exception) {
        }

    }
    public final void applyFlashMode(final boolean en)
    {
        try {
            // Legacy path: the flash mode is written into the cached parameters, applied to the
            // camera, and the preview is restarted.
            if (en) {
                cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            } else {
                cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            }
            camera.setParameters(cameraParams);
            camera.startPreview();
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }
    /**
     * Switches the flash on unless a flash is already pending, then posts
     * a FlashOffRunnable after 100 ms.
     */
    public static void toggleFlashWithDelay(final MusicPlayerActivity act) {
        // While flashPending is true, further peaks are ignored, so at most one flash is started
        // per pending window. Nothing in this class clears the flag. The posted
        // FlashOffRunnable is handed the activity 100 ms later.
        if (!act.flashPending) {
            act.flashPending = true;
            // flashPending is true at this point, so both branches switch the light on.
            if (act.legacyCamera) {
                act.applyFlashMode(act.flashPending);
            } else {
                act.setTorch(act.flashPending);
            }

            new Handler().postDelayed(new FlashOffRunnable(act), 100);
        }
    }
    @Override
    public void onDestroy() {
        // The notification is cancelled and the receiver unregistered before the player is
        // released, so buttons cannot act on a released player. An unregister of a receiver that
        // is not registered is swallowed.
        if (bigNotification) {
            notificationManager.cancelAll();

        }
        try {
            if (mediaReceiver != null) {
                unregisterReceiver(mediaReceiver);

            }
        } catch (Exception exception) {
        }
        releasePlayer();
        try {
            // camera is null unless opened on the legacy path; that failure is ignored.
            camera.release();
        } catch (Exception exception) {
        }
        cursor.close();
        super.onDestroy();
    }


}
