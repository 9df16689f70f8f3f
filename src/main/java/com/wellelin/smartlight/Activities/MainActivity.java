/*
 * Main flashlight screen: a torch button switches the camera flash, a slider turns steady light
 * into a strobe, and a mic mode hands the flash to an AudioVisualizer recorder whose callback can
 * switch it. Before Android M the flash is driven through the legacy Camera parameters
 * (applyTorchParameters); from M on it goes through CameraManager torch mode (setTorchMode).
 * legacyCamera chooses between the two at every call. torchActive records that the user switched
 * the torch on, while torchOn holds the flash's momentary state. strobeRunnable reschedules itself
 * on the shared handler and is removed wherever the torch or its mode turns off. Alongside this,
 * onCreate copies Firebase Remote Config values into PrefsHelper for ad and forced-update rules,
 * the billing callbacks hide ads once a remove-ads purchase checks out, and a stored timestamp
 * paces a rating prompt.
 */
package com.wellelin.smartlight.Activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.ads.CancelClickListener;
import app.ads.DismissClickListener;
import app.ads.InterstitialActivity;
import app.ads.RateClickListener;
import app.ads.RemoveAdsClickListener;
import app.recorder.AudioVisualizer;
import com.flashapp.core.util.PrefsHelper;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.PurchaseState;
import com.anjlab.android.iab.v3.TransactionDetails;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.wellelin.smartlight.Application.MyApplication;
import com.wellelin.smartlight.R;
import com.wellelin.smartlight.Recorder.VisualizerView;
import com.wellelin.smartlight.Services.BackgroundService;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own seek bar listener and billing handler, so slider moves and purchase events work
 * on the same fields the torch code uses.
 */
public class MainActivity extends InterstitialActivity implements SeekBar.OnSeekBarChangeListener, BillingProcessor.IBillingHandler {

    public MediaPlayer torchSound;
    public BillingProcessor billing;
    public CameraManager cameraManager;
    public String cameraId;

    public FirebaseRemoteConfig remoteConfig;
    public AdView adView;
    /**
     * Set once in onCreate from the device's camera-flash feature; when false the torch button
     * shows a dialog instead of touching any camera.
     */
    public boolean hasFlash = false;
    public Camera.Parameters cameraParameters;
    /**
     * Created in onCreate on the main thread; it runs strobeRunnable, so every removeCallbacks on
     * it is what stops a strobe.
     */
    public Handler handler;
    public CoordinatorLayout coordinatelayout;
    public ImageButton musicplayerbtn, micbtn, flashlightbtn;
    public RelativeLayout bottomlayout;
    public ImageView sliderbackground;
    public LinearLayout numberlayout;
    public ImageView miclargeimg;
    public RelativeLayout audiobarlayout;
    public SeekBar slider;
    public Camera camera;
    public int currentDelay = 900;  // Strobe delay (in milliseconds)
    public int baseDelay = 900; // Store the original base delay for reference
    public boolean torchOn = false; // current flash state, toggled while strobing
    /**
     * True below Android M; then the flash is driven through camera and cameraParameters,
     * otherwise through cameraManager and cameraId.
     */
    public boolean legacyCamera = false;

    /**
     * Whether the user has the torch switched on as a mode; unlike torchOn it stays true through
     * the dark phases of a strobe.
     */
    public boolean torchActive = false;
    public boolean micActive = false;
    /**
     * Non-null only when onCreate started BackgroundService, which lets onDestroy stop exactly the
     * service it started.
     */
    public Intent serviceIntent = null;
    public AudioVisualizer audioRecorder;
    public VisualizerView visualizer;
    /**
     * Tracks whether the legacy camera is held, so onResume reopens it after it was released on
     * the way to the music player.
     */
    public boolean cameraOpen = false;
    public AdView bannerAd;
    public ImageButton removeadsbtn;
    public ImageView torchbtn, offstateimg, onstateimg;
    public LinearLayout strobelayout;
    public RelativeLayout sliderlayout;
    /**
     * Kept as a field so the listeners built inside showRatingDialog can dismiss it.
     */
    public Dialog ratingDialog;

    /**
     * Starts true so the first onResume runs checkForceUpdate; it stays true, and the check reruns
     * on each resume, unless a check against an older installed version finds an optional update
     * or no required one.
     */
    public boolean updateRequired = true;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The billing processor reports back through this activity's IBillingHandler methods; it
        // is released in onDestroy.
        billing = new BillingProcessor(this,
                getResources().getString(R.string.license_key), getResources().getString(R.string.merchant_id) , this);
        // Binds this activity's ButterKnife annotations, such as the @OnClick handler on
        // removeadsbtn.
        ButterKnife.bind(this);
        slider.setOnSeekBarChangeListener(this);
        // Progress runs from 0 to 9. At 0 the light is steady, and each step cuts the strobe delay
        // by 100 ms from baseDelay, so 1 gives 800 ms and 9 gives 0 ms.
        slider.setMax(9);
        slider.setProgress(0);
        handler = new Handler();
        torchbtn.setImageResource(R.mipmap.off_button);
        offstateimg.setVisibility(View.VISIBLE);
        onstateimg.setVisibility(View.GONE);
        hasFlash = getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
        Drawable sliderController = getResources().getDrawable(R.mipmap.slider_controller);
        slider.setThumb(sliderController);
        // Before Android M the legacy Camera is opened now and kept open, because its parameters
        // carry the flash mode; from M on only a camera ID is looked up for torch mode.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            legacyCamera = true;
            if (hasFlash) {
                openCamera();
            }
        } else {
            cameraManager = (CameraManager) getSystemService(CAMERA_SERVICE);
            try {
                // The first listed camera ID is the one every setTorchMode call uses; if the list
                // is empty the exception is swallowed and cameraId stays null, so those calls fail
                // inside their own catch.
                cameraId = cameraManager.getCameraIdList()[0];
            } catch (CameraAccessException e) {
                e.printStackTrace();
            } catch (Exception ex) {
            }
        }

        remoteConfig = FirebaseRemoteConfig.getInstance();
        // Limits fetches to one per 60 seconds, so reopening the screen quickly reuses the cached
        // values.
        FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(60L).build();
        remoteConfig.setConfigSettingsAsync(settings);
        // The listener is scoped to this activity, so it is dropped if the activity stops before
        // the fetch completes.
        remoteConfig.fetchAndActivate().addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(Task<Boolean> task) {
                if (task.isSuccessful()) {
                    // Remote values are copied into PrefsHelper so the ad and update code can read
                    // them even when a later fetch fails; a key missing from Remote Config yields
                    // 0 or an empty string here.
                    PrefsHelper.putInt("Interstitialadsclick", (int) remoteConfig.getLong("Interstitialadsclick"));
                    PrefsHelper.putInt("RewardsAdsClick", (int) remoteConfig.getLong("RewardsAdsClick"));
                    PrefsHelper.putInt("SplashAds", (int) remoteConfig.getLong("SplashAds"));
                    PrefsHelper.putString("forceupdateapi", remoteConfig.getString("forceupdateapi"));
                    try {
                        // forceupdateapi holds a JSON object; a missing field or unparsable text
                        // throws JSONException, which is only logged, leaving earlier stored
                        // update values in place.
                        JSONObject mainJson = new JSONObject(PrefsHelper.getString("forceupdateapi"));
                        boolean status = mainJson.getBoolean("status");
                        // Update fields are stored and checked only when the JSON's status flag is
                        // true.
                        if (status) {
                            PrefsHelper.putInt("app_version", mainJson.getInt("app_version"));
                            PrefsHelper.putInt("force_update", mainJson.getInt("force_update"));
                            PrefsHelper.putInt("update_required", mainJson.getInt("update_required"));
                            PrefsHelper.putString("update_url", mainJson.getString("update_url"));
                            PrefsHelper.putString("message", mainJson.getString("message"));
                            checkForceUpdate();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // jingadsdslala holds the time after which the rating prompt may appear; on first launch
        // it is set 172800000 ms, i.e. 48 hours, ahead.
        if (PrefsHelper.getLong("jingadsdslala", 0) == 0) {
            PrefsHelper.putLong("jingadsdslala", System.currentTimeMillis() + (172800000));
        }
        // Once the user has rated, israte stays true and the prompt does not come back; otherwise
        // it appears 10 seconds after launch once the stored time has passed.
        if (!PrefsHelper.getBoolean("israte")) {
            if (PrefsHelper.getLong("jingadsdslala", 0) < System.currentTimeMillis()) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showRatingDialog();
                    }
                }, 10000);
            }
        }
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // From Android O the service starts only when the app is exempt from battery
        // optimizations; before O it always starts.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || pm.isIgnoringBatteryOptimizations(getPackageName())) {
            serviceIntent = new Intent(this, BackgroundService.class);
            startService(serviceIntent); //start background service.
        }
        bannerAd = (AdView) findViewById(R.id.adView);
        // The adlibsaba preference holds this default marker while ads are on; the billing
        // callbacks write a different marker after a valid purchase, and any other value hides the
        // banner and the remove-ads button.
        if (PrefsHelper.getString("adlibsaba", "fefggbr").equalsIgnoreCase("fefggbr")) {  //not purchased
            AdRequest adRequest = new AdRequest.Builder().build();
            bannerAd.loadAd(adRequest);

            // The launch interstitial shows only when the remote SplashAds value is 1 and no
            // app-open ad is on screen, which avoids two full-screen ads at once.
            if (PrefsHelper.getInt("SplashAds") == 1) {
                if (MyApplication.appOpenManager != null && !MyApplication.appOpenManager.isShowingAd) {
                    showInterstitial();
                }
            }

            removeadsbtn.setVisibility(View.VISIBLE);
        } else {
            bannerAd.setVisibility(View.GONE);
            removeadsbtn.setVisibility(View.GONE);
        }
    }

    /**
     * Asks for confirmation before the remove-ads flow; the yes and no buttons are handled by
     * listener classes that receive this activity.
     */
    @OnClick(R.id.removeadsbtn)
    public void onViewClicked() {
        if (!isFinishing()) {
            AlertDialog.Builder  androidx = new AlertDialog.Builder(MainActivity.this,
                    android.R.style.Theme_DeviceDefault_Dialog_Alert);
            androidx.setTitle(getResources().getString(R.string.remove_ad_title));
            androidx.setMessage(getResources().getString(R.string.remove_ad_msg));
            // The builder's non-cancelable setting is overridden by the dialog's own
            // setCancelable(true) below, so back and outside taps still dismiss it.
            androidx.setCancelable(false);
            androidx.setPositiveButton(getResources().getString(R.string.yes), new RemoveAdsClickListener(MainActivity.this));
            androidx.setNegativeButton(getResources().getString(R.string.no), new DismissClickListener(MainActivity.this));
            final AlertDialog alert = androidx.create();
            alert.setCancelable(true);
            alert.setCanceledOnTouchOutside(true);
            alert.show();
        }
    }

    @Override
    public void onBillingInitialized() {

    }

    /**
     * Called after the billing library restores past purchases; the stored ad marker is rewritten
     * either way, so a missing or non-purchased remove_ads record turns ads back on at the next
     * launch.
     */
    @Override
    public void onPurchaseHistoryRestored() {
        TransactionDetails details = billing.getPurchaseTransactionDetails("remove_ads");
        // A purchase counts only with a non-null record, a purchased state and an order ID
        // starting with the expected prefix.
        if (details != null && details.purchaseInfo.purchaseData.purchaseState == PurchaseState.PurchasedSuccessfully && details.purchaseInfo.purchaseData.orderId.startsWith("GPA")) {
            PrefsHelper.putString("adlibsaba", "fgfvbfe");
            removeadsbtn.setVisibility(View.GONE);
            bannerAd.setVisibility(View.GONE);
        } else {
            PrefsHelper.putString("adlibsaba", "fefggbr");
        }
    }


    /**
     * Routes taps on the music player, mic and torch buttons by view ID.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.musicplayerbtn:
                // Before M no runtime permission is asked; the legacy camera is released here and
                // reopened by onResume on return.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {  //pre permission devices
                    try {
                        cameraOpen = false;
                        camera.stopPreview();
                        camera.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    turnTorchOff();
                    if (micActive) {
                        stopRecording();
                        // recorderPaused makes onResume restart recording when the user comes back
                        // from the music player.
                        recorderPaused= true;
                    }
                    torchbtn.setImageResource(R.mipmap.off_button);
                    Intent i = new Intent(this, MusicPlayerActivity.class);
                    startActivity(i);
                } else {
                    // From M on, the same teardown waits for storage and audio permissions; if
                    // either is denied nothing changes and the player is not opened.
                    Dexter.withActivity(this)
                            .withPermissions(
                                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
                            .withListener(new MultiplePermissionsListener() {
                                @Override
                                public void onPermissionsChecked(MultiplePermissionsReport report) {
                                    // check if all permissions are granted
                                    if (report.areAllPermissionsGranted()) {
                                        releaseCamera();
                                        turnTorchOff();
                                        if (micActive) {
                                            stopRecording();
                                            recorderPaused= true;
                                        }
                                        torchbtn.setImageResource(R.mipmap.off_button);
                                        Intent i = new Intent(MainActivity.this, MusicPlayerActivity.class);
                                        startActivity(i);
                                    }
                                }

                                @Override
                                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions,
                                                                               PermissionToken token) {
                                    // Continuing the request lets the system permission dialog
                                    // appear instead of a custom rationale.
                                    token.continuePermissionRequest();
                                }
                            }).withErrorListener(new PermissionRequestErrorListener() {
                        @Override
                        public void onError(DexterError error) {
                        }

                    }).check();
                }
                break;
            case R.id.micbtn:
                if (!micActive) {
                    // Mic mode and its layout switch on before the permission result, so if
                    // RECORD_AUDIO is denied the mic layout shows without a recorder running.
                    micActive = true;
                    setMicMode(true);
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        startRecording();
                    } else {
                        Dexter.withActivity(this)
                                .withPermissions(
                                        Manifest.permission.RECORD_AUDIO)
                                .withListener(new MultiplePermissionsListener() {
                                    @Override
                                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                                        // check if all permissions are granted
                                        if (report.areAllPermissionsGranted()) {
                                            startRecording();
                                        }
                                    }

                                    @Override
                                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions,
                                                                                   PermissionToken token) {
                                        token.continuePermissionRequest();
                                    }
                                }).withErrorListener(new PermissionRequestErrorListener() {
                            @Override
                            public void onError(DexterError error) {
                            }
                        }).check();
                    }
                } else {
                    micActive = false;
                    setMicMode(false);
                    // The recorder's callback may have left the flash on, and TorchOffRunnable
                    // clears torchOn and the flash. setMicMode(false) has already stopped and
                    // dropped the recorder, so the next stopRecording does nothing.
                    runOnUiThread(new TorchOffRunnable(this));
                    stopRecording();
                }
                break;
            case R.id.torchbtn:
                // Without a flash no state changes; the dialog from MyApplication is shown
                // instead.
                if (hasFlash) {
                    if (!torchActive) {
                        // Both flags are set, so a strobe started below begins from the lit phase.
                        torchOn = true;
                        torchActive = true;
                        torchbtn.setImageResource(R.mipmap.on_button);
                        if (legacyCamera) {
                            applyTorchParameters(torchOn);
                        } else {
                            setTorchMode(torchOn);
                        }
                        // The previous player is released before a new one is created, so repeated
                        // taps do not pile up MediaPlayer instances.
                        if (torchSound != null) torchSound.release();
                        torchSound = MediaPlayer.create(this, R.raw.torchonsound);
                        torchSound.start();
                        onstateimg.setVisibility(View.VISIBLE);
                        offstateimg.setVisibility(View.GONE);
                        // A slider position set while the torch was off is applied now; for
                        // example, progress 3 gives 900 - 300 = 600 ms between toggles.
                        if (slider.getProgress() > 0) {
                            // Apply the strobe delay if a strobe effect was set before the toggle
                            currentDelay = baseDelay - (slider.getProgress() * 100);
                            handler.removeCallbacks(strobeRunnable);
                            handler.postDelayed(strobeRunnable, currentDelay);
                        }
                    } else {
                        torchActive = false;
                        torchbtn.setImageResource(R.mipmap.off_button);
                        offstateimg.setVisibility(View.VISIBLE);
                        onstateimg.setVisibility(View.GONE);
                        torchOn = false;
                        if (legacyCamera) {
                            applyTorchParameters(torchOn);
                        } else {
                            setTorchMode(torchOn);
                        }
                        // Removing the callback stops a running strobe; without it strobeRunnable
                        // would keep toggling the flash back on.
                        handler.removeCallbacks(strobeRunnable);
                        if (torchSound != null) torchSound.release();
                        torchSound = MediaPlayer.create(this, R.raw.torchonsound);
                        torchSound.start();
                    }
                } else {
                    MyApplication.showFlashUnavailableDialog(MainActivity.this);
                }
                break;
        }
    }

    /**
     * Set when recording is stopped to open the music player; onResume restarts recording while it
     * is true, and both startRecording and stopRecording clear it.
     */
    public boolean recorderPaused = false;

    /**
     * Open Camera.
     */
    public final void openCamera() {
        try {
            cameraOpen = true;
            camera = Camera.open();
            // cameraParameters is fetched once here and reused by every applyTorchParameters call,
            // which edits it and writes it back.
            cameraParameters = camera.getParameters();
            camera.startPreview();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets cameraOpen false so onResume reopens the camera; when no legacy camera was opened, as
     * from Android M on, the exception from the null camera is caught and logged.
     */
    public final void releaseCamera() {
        try {
            cameraOpen = false;
            camera.stopPreview();
            camera.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The recorder's callback: VisualizerTask reaches the activity through it to switch the torch.
     */
    public static class MainActivityVisualizerCallback implements AudioVisualizer.VisualizerCallback {
        public final MainActivity mainActivity;

        public MainActivityVisualizerCallback(MainActivity mainActivity) {
            this.mainActivity = mainActivity;
        }
    }

    /**
     * Static entry points take the activity explicitly and forward to the methods that switch the
     * flash on the main thread.
     */
    public static void turnTorchOnFor(MainActivity mainActivity) {
        mainActivity.turnTorchOnOnUiThread();
    }

    public static void turnTorchOffFor(MainActivity mainActivity) {
        mainActivity.turnTorchOffOnUiThread();
    }

    /**
     * runOnUiThread runs the work at once when already on the main thread and posts it otherwise,
     * so calls from the recorder's thread are served too.
     */
    public final void turnTorchOffOnUiThread() {
        runOnUiThread(new TorchOffRunnable(this));
    }

    public final void turnTorchOnOnUiThread() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only acts when the flash is off and leaves torchActive and the strobe alone, so
                // sound-driven flashes do not change the torch mode.
                if (!torchOn) {
                    torchOn = true;
                    if (legacyCamera) {
                        applyTorchParameters(torchOn);
                    } else {
                        setTorchMode(torchOn);
                    }
                }
            }
        });
    }

    /**
     * Called when a purchase completes; a purchase that passes the checks hides ads, stores the
     * purchased marker, shows the congratulations dialog and clears any loaded app-open ad.
     */
    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {

        if (details != null && details.purchaseInfo.purchaseData.purchaseState == PurchaseState.PurchasedSuccessfully &&
                details.purchaseInfo.purchaseData.orderId.startsWith("GPA")) {
            removeadsbtn.setVisibility(View.GONE);
            bannerAd.setVisibility(View.GONE);
            PrefsHelper.putString("adlibsaba", "fgfvbfe");
            showCongratsDialog();
            try {
                if (MyApplication.appOpenManager != null) {
                    MyApplication.appOpenManager.appOpenAd = null;
                }
            } catch (Exception ex) {

            }
        } else {
            // A purchase that fails the checks is consumed, which makes the product purchasable
            // again, and the user is told it was invalid.
            billing.consumePurchase(productId);
            Toast.makeText(MainActivity.this, "invalid purchase Product", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        // The toast goes through runOnUiThread so it shows whichever thread reports the error.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MainActivity.this, "Failed to purchase Product", Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing processor sees the result first; only results it does not claim reach the
        // superclass.
        if (!billing.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Only acts while the torch mode is on; it clears both flags, switches the flash off and stops
     * any strobe, and errors from the flash call are logged so the strobe is still removed.
     */
    public final void turnTorchOff() {
        if (torchActive) {
            torchActive = false;
            torchOn = false;
            try {
                if (legacyCamera) {
                    applyTorchParameters(torchOn);
                } else {
                    setTorchMode(torchOn);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            handler.removeCallbacks(strobeRunnable);
        }
    }

    /**
     * Swaps the screen between mic mode and torch mode. Leaving mic mode stops the recorder;
     * entering it turns off an active torch and its strobe, leaving the flash to the recorder's
     * callback.
     */
    public final void setMicMode(boolean enabled) {
        if (!enabled) {
            flashlightbtn.setImageResource(R.mipmap.flashlight_selected);
            micbtn.setImageResource(R.mipmap.mic_icon);
            miclargeimg.setVisibility(View.GONE);
            audiobarlayout.setVisibility(View.GONE);
            strobelayout.setVisibility(View.VISIBLE);
            torchbtn.setVisibility(View.VISIBLE);
            stopRecording();
        } else {
            micbtn.setImageResource(R.mipmap.mic_selected);
            flashlightbtn.setImageResource(R.mipmap.flashlight_unselected);
            miclargeimg.setVisibility(View.VISIBLE);
            audiobarlayout.setVisibility(View.VISIBLE);
            strobelayout.setVisibility(View.GONE);
            torchbtn.setVisibility(View.GONE);


            // The torch image is reset to off even though the button is hidden, so it is correct
            // when torch mode returns.
            if (torchActive) {
                torchbtn.setImageResource(R.mipmap.off_button);
                torchActive = false;
                torchOn = false;

                if (legacyCamera) {
                    applyTorchParameters(torchOn);
                } else {
                    setTorchMode(torchOn);
                }
                handler.removeCallbacks(strobeRunnable);
            }
        }
    }

    /**
     * Slider changes act only while the torch mode is on; otherwise the progress is kept and
     * applied when the torch is next switched on.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (torchActive) {   //if torch active
            if (progress > 0) { //  Progress is greater than 0
                // Each move restarts the strobe with the new delay, e.g. progress 5 gives 900 -
                // 500 = 400 ms.
                currentDelay = baseDelay - (progress * 100);
                handler.removeCallbacks(strobeRunnable);
                handler.postDelayed(strobeRunnable, currentDelay);
            } else {
                // Progress 0 ends strobing and leaves the flash steadily on, even if the strobe
                // was in its dark phase.
                torchOn = true;
                handler.removeCallbacks(strobeRunnable);
                if (legacyCamera) {
                    applyTorchParameters(torchOn);
                } else {
                    setTorchMode(torchOn);
                }
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reopens the legacy camera released when the music player was opened; from M on no camera
        // is held.
        if (legacyCamera && hasFlash) {
            if (!cameraOpen) {
                openCamera();
            }
        }
        // Restarts recording that was paused on the way to the music player.
        if (recorderPaused) {
            startRecording();
        }
        if (updateRequired) {
            checkForceUpdate();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves mic mode; only from torch mode does it switch the flash off, drop any
        // loaded app-open ad and close the screen.
        if (micActive) {
            micActive = false;
            setMicMode(micActive);
        } else {
            turnTorchOff();
            try {
                if (MyApplication.appOpenManager != null) {
                    MyApplication.appOpenManager.appOpenAd = null;
                }
            } catch (Exception ex) { }
            super.onBackPressed();
        }
    }

    /**
     * Each run flips torchOn, applies it and then reposts itself, so the flash alternates until a
     * removeCallbacks on handler stops it; currentDelay is read again on every run, so slider
     * changes take effect on the next toggle.
     */
    public Runnable strobeRunnable = new Runnable() {
        @Override
        public void run() {
            torchOn = !torchOn;
            if (legacyCamera) {
                applyTorchParameters(torchOn);
            } else {
                setTorchMode(torchOn);
            }

            // Schedule the next strobe iteration with the updated delay
            handler.postDelayed(this, currentDelay);
        }
    };

    /**
     * Switches the flash on or off through the legacy camera parameters.
     */
    public final void applyTorchParameters(boolean toggle) {
        // Needs the camera opened by openCamera; the slider thumb is swapped to mirror the flash
        // state, and any failure, such as a null camera, is logged with the flash left as it was.
        try {
            if (toggle) {
                cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                slider.setThumb(getResources().getDrawable(R.mipmap.slider_thumb));
            } else {
                cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                slider.setThumb(getResources().getDrawable(R.mipmap.slider_controller));
            }
            // The edited parameters take effect only once written back with setParameters.
            camera.setParameters(cameraParameters);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Camera2 path: the slider thumb is updated first, then torch mode is set on cameraId;
     * failures such as a null ID or a busy camera are ignored silently, with the thumb already
     * changed.
     */
    public final void setTorchMode(boolean toggle) {
        if (toggle) {
            slider.setThumb(getResources().getDrawable(R.mipmap.slider_thumb));
        } else {
            slider.setThumb(getResources().getDrawable(R.mipmap.slider_controller));
        }
        try {
            cameraManager.setTorchMode(cameraId, toggle);
        } catch (Exception e) {
        }
    }


    @Override
    public void onDestroy() {
        // Stops the service only if onCreate started it, then switches the flash off, frees the
        // legacy camera and the recorder, and releases the billing processor.
        super.onDestroy();
        if (serviceIntent != null) {
            stopService(serviceIntent);
        }
        turnTorchOff();
        releaseCamera();
        stopRecording();
        billing.release();
    }

    /**
     * Builds a fresh recorder on every start, with a 100 ms interval, the visualizer view attached
     * and a callback holding this activity; clearing recorderPaused keeps onResume from starting
     * it again.
     */
    public final void startRecording() {
        recorderPaused = false;
        audioRecorder = new AudioVisualizer();
        audioRecorder.setVisualizerCallback(new MainActivityVisualizerCallback(this));
        audioRecorder.intervalMs = 100;
        audioRecorder.addVisualizer(visualizer);
        audioRecorder.startRecording();
    }

    /**
     * A recorder is stopped, released and dropped only when one exists, so repeated calls do
     * nothing; errors are swallowed.
     */
    public final void stopRecording() {
        try {
            if (audioRecorder != null) {
                recorderPaused = false;
                audioRecorder.stopRecording();
                audioRecorder.release();
                audioRecorder = null;
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Window focus first arrives after layout, so the slider's width is known here, and
        // numberlayout is sized to match it once.
        super.onWindowFocusChanged(hasFocus);
        // Apply width only once after layout is complete
        if (!widthApplied) {
            int sliderWidth = slider.getWidth();
            ViewGroup.LayoutParams layoutParams = numberlayout.getLayoutParams();
            layoutParams.width = sliderWidth;
            numberlayout.requestLayout();
            widthApplied = true; // Ensure it's only applied once
        }
    }

    public boolean widthApplied = false;

    /**
     * Compares the installed versionCode with the remote app_version; a stored value of 0, or an
     * installed version that is not older, leads to no prompt and leaves updateRequired unchanged.
     */
    public final void checkForceUpdate() {
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            final int version = pInfo.versionCode;
            if (PrefsHelper.getInt("app_version") != 0) {
                // For example, installed 10 against remote 12 with update_required 1 and
                // force_update 1 shows the blocking dialog and keeps updateRequired true;
                // update_required 1 alone shows the optional dialog, and update_required 0 shows
                // nothing.
                if (version < PrefsHelper.getInt("app_version")) {
                    int forceupdate = PrefsHelper.getInt("force_update");
                    int requireUpdate = PrefsHelper.getInt("update_required");
                    String message = PrefsHelper.getString("message");

                    //1-true  0-false
                    if (requireUpdate == 1 && forceupdate == 1) {
                        //here force update true and update required true
                        showUpdateDialog(message);
                        this.updateRequired = true;
                    } else if (requireUpdate == 1) {
                        //here force update false and update required true
                        showOptionalUpdateDialog(message);
                        this.updateRequired = false;
                    } else {
                        this.updateRequired = false;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
    }

    /**
     * Shows Dialog with new update message.
     */
    public final void showUpdateDialog(String message) {
        if (!isFinishing()) {
            AlertDialog.Builder androidx = new AlertDialog.Builder(MainActivity.this,
                    android.R.style.Theme_DeviceDefault_Dialog_Alert);
            androidx.setTitle(getResources().getString(R.string.app_name));
            androidx.setMessage(message);
            androidx.setCancelable(false);
            androidx.setPositiveButton(getResources().getString(R.string.update), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // If no app handles the URL, the exception is swallowed and nothing opens.
                    Uri uri = Uri.parse(PrefsHelper.getString("update_url"));
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                    }
                }
            });
            final AlertDialog alert = androidx.create();
            // The dialog cannot be cancelled, but tapping its update button dismisses it as any
            // AlertDialog button does; since updateRequired stays true, the next onResume shows it
            // again.
            alert.setCancelable(false);
            alert.setCanceledOnTouchOutside(false);
            alert.show();
        }
    }

    /**
     * Shows Dialog with new update message.
     */
    public final void showOptionalUpdateDialog(String message) {
        if (!isFinishing()) {
            AlertDialog.Builder androidx = new AlertDialog.Builder(MainActivity.this,
                    android.R.style.Theme_DeviceDefault_Dialog_Alert);
            androidx.setTitle(getResources().getString(R.string.app_name));
            androidx.setMessage(message);
            androidx.setCancelable(false);
            androidx.setPositiveButton(getResources().getString(R.string.update), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Uri uri = Uri.parse(PrefsHelper.getString("update_url"));
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                    }
                }
            });
            androidx.setNegativeButton(getResources().getString(R.string.later), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });

            final AlertDialog alert = androidx.create();
            // Unlike the forced dialog, this one closes on back, an outside tap or the later
            // button; updateRequired is already false, so it does not return on resume.
            alert.setCancelable(true);
            alert.setCanceledOnTouchOutside(true);
            alert.show();
        }
    }

    public final void showRatingDialog() {
        // Any failure building or showing the dialog, such as a view missing from the layout, is
        // swallowed.
        try {
            if (!isFinishing()) {
                ratingDialog = new Dialog(this, R.style.startdialog);
                ratingDialog.setContentView(R.layout.dialog_rating);
                ratingDialog.getWindow().getAttributes().width = LinearLayout.LayoutParams.MATCH_PARENT;
                ratingDialog.getWindow().getAttributes().height = LinearLayout.LayoutParams.MATCH_PARENT;

                MaterialRatingBar ratingBar = (MaterialRatingBar) ratingDialog.findViewById(R.id.ratingbar);
                TextView RemindMeLaterbtn = (TextView) ratingDialog.findViewById(R.id.remindmelater);
                TextView notnowbtn = (TextView) ratingDialog.findViewById(R.id.notnowbtn);

                ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                    @Override
                    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                        ratingDialog.dismiss();
                        PrefsHelper.putBoolean("israte", true);
                        // Any rating marks the app as rated for good; for example, 3.5 stars only
                        // shows the thank-you toast, while 4.0 or more opens the store listing.
                        if (rating >= 4) {
                            final Uri uri = Uri.parse("market://details?id=" + getPackageName());
                            final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                            }
                        } else {
                            Toast.makeText(MainActivity.this, "Thanks for rate us!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                // Both postpone buttons move the prompt time forward without setting israte, so
                // the prompt returns on a launch after that time.
                RemindMeLaterbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ratingDialog.dismiss();
                        PrefsHelper.putLong("jingadsdslala", System.currentTimeMillis() +  (43200000)); //12Hours
                    }
                });
                notnowbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ratingDialog.dismiss();
                        PrefsHelper.putLong("jingadsdslala", System.currentTimeMillis() + (129600000)); //36Hours
                    }
                });

                ratingDialog.show();
                // Back can close the prompt, but outside taps cannot; closing it with back leaves
                // the stored time unchanged, so it shows again on the next launch.
                ratingDialog.setCancelable(true);
                ratingDialog.setCanceledOnTouchOutside(false);
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Thanks the buyer; a user who has not rated is also offered the rating flow through
     * RateClickListener, while one who has gets a plain OK dialog.
     */
    public void showCongratsDialog() {
        if (!isFinishing()) {
            if (!PrefsHelper.getBoolean("israte", false)) {

                if (!isFinishing()) {
                    AlertDialog.Builder  androidx = new AlertDialog.Builder(MainActivity.this,
                            android.R.style.Theme_DeviceDefault_Dialog_Alert);
                    androidx.setTitle(getResources().getString(R.string.congrats));
                    androidx.setMessage(getResources().getString(R.string.purchasemsg_withrate));
                    androidx.setCancelable(false);
                    androidx.setPositiveButton(getResources().getString(R.string.rate_us), new RateClickListener(MainActivity.this));
                    androidx.setNegativeButton(getResources().getString(R.string.later), new CancelClickListener(MainActivity.this));
                    final AlertDialog alert = androidx.create();
                    alert.setCancelable(true);
                    alert.setCanceledOnTouchOutside(true);
                    alert.show();
                }
            } else {
                AlertDialog.Builder  androidx = new AlertDialog.Builder(MainActivity.this,
                        android.R.style.Theme_DeviceDefault_Dialog_Alert);
                androidx.setTitle(getResources().getString(R.string.congrats));
                androidx.setMessage(getResources().getString(R.string.purchasemsg_withoutrate));
                androidx.setCancelable(false);
                androidx.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                final AlertDialog alert = androidx.create();
                alert.setCancelable(false);
                alert.setCanceledOnTouchOutside(false);
                alert.show();
            }
        }
    }
}
