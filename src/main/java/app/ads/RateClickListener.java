/*
 * Rate-dialog button handler that marks the app as rated and opens its store page through a market
 * URI built from the package name.
 */
package app.ads;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.flashapp.core.util.PrefsHelper;

import com.wellelin.smartlight.Activities.MainActivity;

public class RateClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public RateClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        try {
            // The flag is saved before the launch, so it stays set even when no app can handle the
            // intent.
            PrefsHelper.setValue("israte", true);
            final Uri marketUri = Uri.parse("market://details?id=" + activity.getPackageName());
            Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, marketUri);
            // If no app handles market: URIs, ActivityNotFoundException is caught and the click
            // ends silently.
            activity.startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
        }
    }
}
