/*
 * Base activity that loads and then shows a full-screen interstitial ad at intervals. A static
 * visibility flag splits the first onCreate after the app comes to the front, which builds and
 * loads a new ad, from later onCreate calls, which show the loaded ad every Nth creation. N is
 * read from preferences and defaults to 5. The ad and the create counter are static, so every
 * subclass instance and InterstitialListener share them. The listener resets the count and reloads
 * once the ad closes.
 */
package app.ads;

import androidx.appcompat.app.AppCompatActivity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.flashapp.core.util.PrefsHelper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.wellelin.smartlight.R;

import java.util.List;

public class InterstitialActivity extends AppCompatActivity {

    public AdRequest adRequest;

    public static InterstitialAd interstitialAd;

    public void showInterstitial() {
        // Show the ad if it is ready.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }
    //Interstitial Ad Work
    public static Boolean isAppVisible = false;  //if app is visible
    public static int createCount = -1;  //onCreate Call
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The counter starts at -1, so the first creation makes it 0.
        createCount = createCount + 1;

        if ( !isAppVisible) {
            if (PrefsHelper.getString("adlibsaba", "fefggbr").equalsIgnoreCase("fefggbr")  ) {
                interstitialAd = new InterstitialAd(this);
                interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));
                adRequest = new AdRequest.Builder().build();
                interstitialAd.loadAd(adRequest);
                interstitialAd.setAdListener(new InterstitialListener(this));
            }
        } else {
            if(PrefsHelper.getString("adlibsaba", "fefggbr").equalsIgnoreCase("fefggbr")){
                SharedPreferences preferences = PrefsHelper.prefs;
                // With the default of 5, an ad is shown when the count reaches 5, 10, 15 and so
                // on. The ad shows only if it has finished loading.
                if (createCount % (preferences != null ? preferences.getInt("Interstitialadsclick", 5) : 5) == 0) {
                    showInterstitial();
                }
            }
        }
    }

    public boolean isOtherAppInForeground() {
        ActivityManager am = (ActivityManager) this
                .getSystemService(Activity.ACTIVITY_SERVICE);
        // Only the single top task is queried, and its package is compared with this app's
        // package.
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
        if (!taskInfo.isEmpty()) {
            ComponentName topActivity = taskInfo.get(0).topActivity;
            if (!topActivity.getPackageName().equals(this.getPackageName())) {
                return true;
            }
        }

        return false;
    }
    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();
        if ( !isAppVisible) {
            isAppVisible = true;

        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Moving between this app's own activities leaves the flag set, so the next onCreate takes
        // the show path instead of reloading.
        if(isOtherAppInForeground()){
            isAppVisible = false;
        }


    }
}
