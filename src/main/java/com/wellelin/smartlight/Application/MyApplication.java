/*
 * Sets up process-wide state when the app starts. It binds PrefsHelper to the app's private
 * preferences, reads the package info and starts the Mobile Ads SDK. When a stored preference
 * matches its default, it also creates the app-open ad manager, which then lives in a static
 * field. Two static helpers are offered to callers: a one-button alert for devices without a
 * flash, and a loader that decodes an album's artwork from the media store.
 */
package com.wellelin.smartlight.Application;

import androidx.appcompat.app.AlertDialog;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.flashapp.core.util.PrefsHelper;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.wellelin.smartlight.Utils.AppOpenManager;

public class MyApplication extends Application {
    public PackageInfo packageInfo = null;
    public static AppOpenManager appOpenManager;

    /**
     * The OK listener does nothing, but an AlertDialog button still dismisses the dialog after its
     * listener runs, so tapping OK just closes it.
     */
    public static void showFlashUnavailableDialog(Context context) {
        AlertDialog dlg = new AlertDialog.Builder(context)
                .create();
        dlg.setTitle("Oops!");
        dlg.setMessage("Flash not available in this device...");
        DialogInterface.OnClickListener closeListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        };
        dlg.setButton(DialogInterface.BUTTON_POSITIVE, "OK", closeListener);
        dlg.show();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Preferences helper
        // The helper is bound to this application's preferences before anything below reads from
        // it.
        PrefsHelper.prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);

        // Get package version
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String app_version = packageInfo.versionName;

        //AdMob
        OnInitializationCompleteListener initializationStatus = new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) {

            }
        };

        // The SDK is started before the ad manager below is created, and the completion callback
        // ignores the reported status.
        MobileAds.initialize(this, initializationStatus);

        // The manager is created only when the value read under this key equals the default passed
        // in, ignoring case; AppOpenManager repeats the same check before it shows or loads an ad.
        if (PrefsHelper.getString("adlibsaba", "fefggbr").equalsIgnoreCase("fefggbr")) {
            appOpenManager = new AppOpenManager(this);
        }
    }

    public static void logMessage(String message) {
    }

    /**
     * Returns the decoded artwork for the album, or null when the resolver gives no descriptor or
     * when any Exception or Error is thrown, including a null albumId failing to unbox.
     */
    public static Bitmap getAlbumArt(Context context, Long albumId) {
        Bitmap bitmap = null;
        ParcelFileDescriptor fd = null;

        BitmapFactory.Options options = new BitmapFactory.Options();

        try {
            Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
            Uri uri = ContentUris.withAppendedId(sArtworkUri, albumId);

            ContentResolver res = context.getContentResolver();
            // The descriptor opened here is closed once it is decoded.
            fd = res.openFileDescriptor(uri, "r");
            if (null != fd) {
                bitmap = BitmapFactory.decodeFileDescriptor(fd.getFileDescriptor(), null, options);
                fd.close();
            }
        } catch (Error e) {
            // Ignored: no album art is returned
        } catch (Exception e) {
            // Ignored: no album art is returned
        }

        return bitmap;
    }

}
