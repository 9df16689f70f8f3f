/*
 * Checks that a Firebase messaging intent reaches the app's messaging service, and what that
 * service posts. deliver sets the action and package, asserts that the manifest routes the intent
 * to MyFirebaseMessagingService, then creates the service and starts it with the intent. A message
 * without a body posts nothing. A message with a body posts a notification that carries the body
 * and opens the splash screen.
 */
package com.wellelin.smartlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.wellelin.smartlight.Activities.SplashActivity;
import com.wellelin.smartlight.FCM.MyFirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest extends AppTestCase {
    private static void deliver(Intent message) {
        // The action is what the manifest filter matches, and the package keeps resolution within
        // this app.
        message.setAction("com.google.firebase.MESSAGING_EVENT").setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Asserting the resolved service name checks the manifest entry itself, before the service
        // is run directly.
        assertEquals(MyFirebaseMessagingService.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveService(message, 0).serviceInfo.name);
        // startCommand hands the intent to onStartCommand with flags 0 and start id 1.
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
    }

    @Test
    public void messageBecomesANotificationThatOpensTheApp() {
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // An intent with no extras has no body, so no notification may appear.
        deliver(new Intent());
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        deliver(new Intent().putExtra("gcm.notification.body", "Try the new strobe"));
        // The test looks the notification up by id 12, the id the service posts under.
        Notification notification = shadowOf(notifications).getNotification(12);
        assertEquals("10001", notification.getChannelId());
        assertEquals("Smart Light", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Try the new strobe", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Try the new strobe", notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        // This is a bitmask test, so other flags may be set as well.
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // getSavedIntent reads the intent inside the PendingIntent, showing that a tap opens
        // SplashActivity.
        assertEquals(SplashActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
