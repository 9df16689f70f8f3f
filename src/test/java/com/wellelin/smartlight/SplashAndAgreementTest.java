/*
 * Checks what the splash screen saves from a fetched remote config, and what the agreement screen
 * does. splashWithConfig writes JSON to a temp file, points the smartlight.remoteconfig property
 * at it and runs the splash; the tests then read the saved values through PrefsHelper. The
 * agreement tests use EulaActivity's web view: the asset page it loads, the agree button, link
 * handling and back navigation.
 */
package com.wellelin.smartlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.flashapp.core.util.PrefsHelper;
import com.wellelin.smartlight.Activities.EulaActivity;
import com.wellelin.smartlight.Activities.MainActivity;
import com.wellelin.smartlight.Activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

@RunWith(RobolectricTestRunner.class)
public class SplashAndAgreementTest extends AppTestCase {
    /**
     * Each call makes a new temp file, so a later call in one test replaces the config the splash
     * reads.
     */
    private void splashWithConfig(String json) throws Exception {
        Path file = Files.createTempFile("remoteconfig", ".json");
        Files.write(file, json.getBytes(StandardCharsets.UTF_8));
        System.setProperty("smartlight.remoteconfig", file.toString());
        // The assertions read the saved values right after setup, with no looper idling.
        Robolectric.buildActivity(SplashActivity.class).setup();
    }

    @Test
    public void splashSavesTheFetchedConfig() throws Exception {
        // The update details are a JSON string inside the outer JSON, so the escapes nest twice.
        // The splash parses that inner string into app_version, force_update, update_required,
        // update_url and message.
        splashWithConfig("{\"Interstitialadsclick\": 3, \"RewardsAdsClick\": 4, \"SplashAds\": 1, \"forceupdateapi\":"
                + " \"{\\\"status\\\": true, \\\"app_version\\\": 7, \\\"force_update\\\": 1, \\\"update_required\\\": 1,"
                + " \\\"update_url\\\": \\\"https://app.example/update\\\", \\\"message\\\": \\\"Update now\\\"}\"}");
        assertEquals(3, PrefsHelper.getInt("Interstitialadsclick"));
        assertEquals(4, PrefsHelper.getInt("RewardsAdsClick"));
        assertEquals(1, PrefsHelper.getInt("SplashAds"));
        assertEquals(7, PrefsHelper.getInt("app_version"));
        assertEquals(1, PrefsHelper.getInt("force_update"));
        assertEquals(1, PrefsHelper.getInt("update_required"));
        assertEquals("https://app.example/update", PrefsHelper.getString("update_url"));
        assertEquals("Update now", PrefsHelper.getString("message"));
    }

    @Test
    public void splashConfigFailuresKeepWhatWasStored() throws Exception {
        // The splash runs here without a config file written by this test, and the earlier 9 must
        // survive.
        PrefsHelper.saveInt("Interstitialadsclick", 9);
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(9, PrefsHelper.getInt("Interstitialadsclick"));

        // A status true JSON that lacks force_update stops the saves from there on.
        splashWithConfig("{\"Interstitialadsclick\": 5, \"forceupdateapi\": \"{\\\"status\\\": true, \\\"app_version\\\": 7, \\\"message\\\": \\\"m\\\"}\"}");
        // app_version, read before the missing key, is saved as 7. message comes after it, so it
        // is not saved and reads back as the empty default.
        assertEquals(7, PrefsHelper.getInt("app_version"));
        assertFalse(PrefsHelper.prefs.contains("force_update"));
        assertEquals("", PrefsHelper.getString("message"));

        // Status false saves none of the update fields.
        splashWithConfig("{\"Interstitialadsclick\": 5, \"forceupdateapi\": \"{\\\"status\\\": false, \\\"app_version\\\": 8}\"}");
        // The value is still 7 from the previous run, so 8 was not written.
        assertEquals(7, PrefsHelper.getInt("app_version"));
    }

    @Test
    public void agreeingStoresItAndOpensTheMainScreen() throws Exception {
        EulaActivity eula = Robolectric.buildActivity(EulaActivity.class).setup().get();
        // The page loads from the app's assets, in its dark variant.
        assertEquals("file:///android_asset/smartlight_eula_dark.html", shadowOf(eula.webView).getLastLoadedUrl());
        try (InputStream page = RuntimeEnvironment.getApplication().getAssets().open("smartlight_eula_dark.html")) {
            // The asset is checked for a mailto link, so the mail handling tested below has real
            // input.
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("href=\"mailto:"));
        }

        eula.agreeButton.performClick();
        // Reading prefs directly with default 0 means a value of 1 proves a write happened.
        assertEquals(1, PrefsHelper.prefs.getInt("agreement", 0));
        assertEquals(MainActivity.class.getName(), shadowOf(eula).getNextStartedActivity().getComponent().getClassName());
        assertTrue(eula.isFinishing());
    }

    @Test
    public void agreementLinksAndBack() {
        EulaActivity eula = Robolectric.buildActivity(EulaActivity.class).setup().get();
        ShadowWebView webView = shadowOf(eula.webView);

        // Returning true means the web view does not load the mailto link itself. Instead a
        // chooser wraps an ACTION_SEND intent, with the address as its first recipient and the app
        // name as subject.
        assertTrue(webView.getWebViewClient().shouldOverrideUrlLoading(eula.webView, "mailto:support@app.example"));
        Intent chooser = shadowOf(eula).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("support@app.example", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals(eula.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));

        // A web link also returns true, but the client loads it into the same web view.
        assertTrue(webView.getWebViewClient().shouldOverrideUrlLoading(eula.webView, "https://app.example/terms"));
        assertEquals("https://app.example/terms", webView.getLastLoadedUrl());

        // Back first steps back in the web view's history while it can, and only finishes the
        // screen when no history is left.
        webView.setCanGoBack(true);
        eula.onBackPressed();
        assertEquals(1, webView.getGoBackInvocations());
        assertFalse(eula.isFinishing());
        webView.setCanGoBack(false);
        eula.onBackPressed();
        assertTrue(eula.isFinishing());
    }
}
