/*
 * Turns incoming push messages that carry a notification body into a local notification that opens
 * SplashActivity when tapped. Messages without a notification payload, or with a null body, are
 * ignored.
 */
package com.wellelin.smartlight.FCM;

import androidx.core.app.NotificationCompat;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.wellelin.smartlight.Activities.SplashActivity;
import com.wellelin.smartlight.R;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * defaultChannelId is handed to the builder, but on Android O and later it is replaced by
     * channelId, the id of the channel that is actually created below.
     */
    public String defaultChannelId = "default";
    public String channelId = "10001";


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {


        if (remoteMessage.getNotification() != null) {
            if (remoteMessage.getNotification().getBody() != null) {
                String message = remoteMessage.getNotification().getBody();
                Intent resultIntent = new Intent(this, SplashActivity.class);
                PendingIntent resultPendingIntent;
                // Request code 0 and no flags, so the tap simply launches SplashActivity.
                resultPendingIntent = PendingIntent.getActivity(this, 0, resultIntent, 0);

                NotificationManager mNotifyManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, defaultChannelId);

                int icon;
                // API 21 and above use R.mipmap.icon as the small icon, while older versions fall
                // back to the launcher icon.
                boolean overLollipop = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
                if (overLollipop) {
                    icon = R.mipmap.icon;

                } else {
                    icon = R.mipmap.ic_launcher;
                }

                mBuilder.setSmallIcon(icon);
                mBuilder.setContentTitle(getResources().getString(R.string.app_name));
                mBuilder.setContentText(message);
                NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
                bigText.bigText(message);
                mBuilder.setStyle(bigText);
                mBuilder.setAutoCancel(true);
                mBuilder.setContentIntent(resultPendingIntent);

                // Notification channels are needed from Android O on
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    int importance = NotificationManager.IMPORTANCE_HIGH;
                    NotificationChannel notificationChannel = new NotificationChannel(channelId, "CHANNEL_PUSH_MESSAGE", importance);
                    mBuilder.setChannelId(channelId);
                    // Creating a channel whose id already exists does not add a second one, so
                    // repeating this call on each message still leaves a single channel named
                    // CHANNEL_PUSH_MESSAGE.
                    mNotifyManager.createNotificationChannel(notificationChannel);
                }

                // Because the id is fixed, a later message replaces the notification already shown
                // instead of adding another one.
                int mNotificationId = 12;
                mNotifyManager.notify(mNotificationId, mBuilder.build());

            }
        }
    }

    @Override
    public void onNewToken(String token) {
        // The token is only passed to the superclass and is not stored or sent anywhere here.
        super.onNewToken(token);
    }
}
