package com.wellelin.smartlight;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;

import com.karumi.dexter.Dexter;
import com.wellelin.smartlight.Activities.MusicPlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;

import app.ads.InterstitialActivity;

/** The app keeps state in statics, which live on between tests in one Robolectric sandbox. */
public abstract class AppTestCase {
    @Before
    public void resetStatics() {
        // -1 means no create has happened yet, so the first create brings the count to 0.
        InterstitialActivity.createCount = -1;
        InterstitialActivity.isAppVisible = false;
        InterstitialActivity.interstitialAd = null;
        MusicPlayerActivity.mediaPlayer = null;
    }

    /**
     * Dexter keeps a request that the test host never answers (a denied one) in a static, and Butter
     * Knife's click debounce waits for a main looper message that the last test may have dropped.
     */
    @Before
    public void resetLibraryStatics() throws Exception {
        // These are private library fields read by name, so renaming either one makes this throw
        // NoSuchFieldException and fails every test.
        Field instance = Dexter.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    /** The device's part: a back camera with a flash, and media that plays for a second. */
    public static void giveFlash(boolean flash) {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, flash);
        // Camera "0" is the one torchOn() reads.
        shadowOf(cameraManager()).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        try {
            // Starts each test with the torch off, so torchOn() reads false until the app turns it
            // on.
            cameraManager().setTorchMode("0", false);
        } catch (CameraAccessException e) {
            throw new AssertionError(e);
        }
        // Every data source reports a 1000 ms duration and no prepare delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    public static void click(View view) {
        view.performClick();
        // Butter Knife's listener takes the next click once the main looper has run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The resource that an image view's drawable was made from. */
    public static int imageOf(ImageView view) {
        // Only meaningful when the drawable was inflated from a resource.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    public static CameraManager cameraManager() {
        return RuntimeEnvironment.getApplication().getSystemService(CameraManager.class);
    }

    public static boolean torchOn() {
        return shadowOf(cameraManager()).getTorchMode("0");
    }

    @After
    public void dropRemoteConfig() {
        // Tests that set this property must not leak it into later tests in the same sandbox.
        System.clearProperty("smartlight.remoteconfig");
    }
}
