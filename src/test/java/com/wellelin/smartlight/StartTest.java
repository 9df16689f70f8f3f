/*
 * Launches the app the way the launcher does and prints each screen it reaches. launch resolves
 * the ACTION_MAIN launcher activity from the manifest and runs it. It then gives the main looper 2
 * s and returns the simple name of the next screen started. The two tests differ only in the
 * stored agreement value, which decides whether the splash leads to the agreement or to the main
 * screen.
 */
package com.wellelin.smartlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.flashapp.core.util.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Starts the app as the launcher does, and prints each screen that it reaches. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestCase {
    /** Launches the manifest's launcher activity, runs the main looper 2 s, returns the next screen. */
    private String launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Setting the package keeps resolution within this app.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        ResolveInfo launcher = context.getPackageManager().resolveActivity(intent, 0);
        // The class is loaded by the name the manifest declares, so a change of launcher in the
        // manifest shows up here.
        Activity first = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), intent).setup().get();
        System.out.println("screen: " + first.getClass().getSimpleName());
        // The splash must start its next screen within these 2 s. If it does not,
        // getNextStartedActivity returns null and the next line throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        String next = shadowOf(first).getNextStartedActivity().getComponent().getClassName();
        // Keeps only the simple name; for example, a class named ...Activities.MainActivity
        // becomes MainActivity.
        next = next.substring(next.lastIndexOf('.') + 1);
        System.out.println("screen: " + next);
        assertEquals("SplashActivity", first.getClass().getSimpleName());
        assertTrue(first.isFinishing());
        return next;
    }

    @Test
    public void firstRunGoesFromSplashToTheAgreement() throws Exception {
        assertEquals("EulaActivity", launch());
    }

    @Test
    public void storedAgreementGoesToTheMainScreen() throws Exception {
        // Agreement 1 is stored before launch, so the splash goes straight to the main screen.
        PrefsHelper.saveInt("agreement", 1);
        assertEquals("MainActivity", launch());
    }
}
