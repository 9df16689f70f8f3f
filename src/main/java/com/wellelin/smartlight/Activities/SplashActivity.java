/*
 * Shows a splash layout for two seconds, then opens the license screen if no acceptance is stored,
 * or the main screen otherwise. Meanwhile it fetches Firebase Remote Config values and copies ad
 * click counts, a splash-ads value and a force-update JSON block into PrefsHelper for other
 * screens. The fetch and the timer run independently, so the next screen can start before the new
 * values are saved.
 */
package com.wellelin.smartlight.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import app.ads.InterstitialActivity;

import butterknife.ButterKnife;

import com.flashapp.core.util.PrefsHelper;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.wellelin.smartlight.R;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends InterstitialActivity {

    public FirebaseRemoteConfig remoteConfig;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);

        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings.Builder settingsBuilder = new FirebaseRemoteConfigSettings.Builder();
        // A 60-second minimum interval lets a relaunch within a minute reuse cached values instead
        // of fetching again.
        settingsBuilder.setMinimumFetchIntervalInSeconds(60L);
        FirebaseRemoteConfigSettings configSettings = settingsBuilder.build();
        remoteConfig.setConfigSettingsAsync(configSettings);
        // Passing the activity scopes the listener to it: the Tasks API removes the listener when
        // the activity stops, so a fetch finishing after finish() saves nothing.
        remoteConfig.fetchAndActivate().addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(Task<Boolean> task) {
                if (task.isSuccessful()) {

                    // Each long is narrowed to int, keeping only its low 32 bits; a value such as
                    // 3 passes through unchanged.
                    PrefsHelper.saveInt("Interstitialadsclick", (int) remoteConfig.getLong("Interstitialadsclick"));
                    PrefsHelper.saveInt("RewardsAdsClick", (int) remoteConfig.getLong("RewardsAdsClick"));
                    PrefsHelper.saveInt("SplashAds", (int) remoteConfig.getLong("SplashAds"));
                    PrefsHelper.saveString("forceupdateapi", remoteConfig.getString("forceupdateapi"));
                    try {
                        // The JSON is read back from the string just stored. If status is false
                        // nothing more is saved. A missing key throws a JSONException that skips
                        // the puts after it.
                        JSONObject jsonObject = new JSONObject(PrefsHelper.getString("forceupdateapi"));
                        if (jsonObject.getBoolean("status")) {

                            PrefsHelper.saveInt("app_version", jsonObject.getInt("app_version"));
                            PrefsHelper.saveInt("force_update", jsonObject.getInt("force_update"));
                            PrefsHelper.saveInt("update_required", jsonObject.getInt("update_required"));
                            PrefsHelper.saveString("update_url", jsonObject.getString("update_url"));
                            PrefsHelper.saveString("message", jsonObject.getString("message"));

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });


        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int agrees=0;
                // If the preferences have not been initialised, agrees stays 0 and the license
                // screen is shown.
                if (PrefsHelper.prefs != null){
                    agrees = PrefsHelper.prefs.getInt("agreement",0);
                }

                startActivity(agrees==0?new Intent(SplashActivity.this, EulaActivity.class):new Intent(SplashActivity.this, MainActivity.class));
                // finish() removes the splash screen from the back stack, so Back from the next
                // screen does not return here.
                finish();
            }
        }, 2000);


    }

}
