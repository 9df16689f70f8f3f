package com.wellelin.smartlight.Application;

import a.b.k.k;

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

import c.c.b.b.a.y.b_2;
import c.c.b.b.a.y.c_2;
import c.c.b.b.h.a.vm2;
import c.d.a.e.a_2;

import com.wellelin.smartlight.Utils.AppOpenManager;

public class MyApplication extends Application {
    public PackageInfo packageInfo = null;
    public static AppOpenManager appOpenManager;

    /**
     * Shows a one-button alert; the OK listener does nothing, so tapping it only dismisses the
     * dialog.
     */
    public static void showFlashUnavailableDialog(Context context) {
        k dlg = new k.a_2(context)
                .a();
        dlg.setTitle("Oops!");
        dlg.d.a("Flash not available in this device...");
        DialogInterface.OnClickListener closeListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        };
        dlg.d.a(DialogInterface.BUTTON_POSITIVE, "OK", closeListener, null, null);
        dlg.show();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Preferences helper
        if (a_2.c == null) {
            a_2.c = new a_2();
        }
        // The helper is created once as a shared singleton and bound to this application before
        // anything below reads from it.
        a_2.c.a(this);

        // Get package version
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // If the package lookup failed above, packageInfo is still null and this line throws a
        // NullPointerException.
        String app_version = packageInfo.versionName;

        //AdMob
        c_2 initializationStatus = new c_2() {
            @Override
            public void a(b_2 status) {

            }
        };

        vm2.c().a(this, null,initializationStatus);

        // The app-open manager is built only when the stored "adlibsaba" value is "fefggbr",
        // compared ignoring case; otherwise appOpenManager stays null.
        if (a_2.a("adlibsaba", "fefggbr").equalsIgnoreCase("fefggbr")) {
            appOpenManager = new AppOpenManager(this);
        }
    }

    public static void logMessage(String message) {
    }

    /**
     * Returns null whenever the artwork cannot be opened or decoded, including when decoding
     * throws an Error, so callers must handle null.
     */
    public static Bitmap getAlbumArt(Context context, Long albumId) {
        Bitmap bitmap = null;
        ParcelFileDescriptor fd = null;

        BitmapFactory.Options options = new BitmapFactory.Options();

        try {
            Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
            Uri uri = ContentUris.withAppendedId(sArtworkUri, albumId);

            ContentResolver res = context.getContentResolver();
            // The descriptor opened here is never closed on any path.
            fd = res.openFileDescriptor(uri, "r");
            if (null != fd) {
                bitmap = BitmapFactory.decodeFileDescriptor(fd.getFileDescriptor(), null, options);
            }
        } catch (Error e) {
            // Ignored: no album art is returned
        } catch (Exception e) {
            // Ignored: no album art is returned
        }

        return bitmap;
    }

}
