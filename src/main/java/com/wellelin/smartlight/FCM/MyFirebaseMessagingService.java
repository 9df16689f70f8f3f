package com.wellelin.smartlight.FCM;

import a.h.e.g_2;
import a.h.e.h_2;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;

import c.c.c.v.s;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.wellelin.smartlight.Activities.SplashActivity;
import com.wellelin.smartlight.R;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    public String defaultChannelId = "default";
    public String channelId = "10001";


    @Override
    public void onMessageReceived(s remoteMessage) {


        // Only notification payloads with a non-null body are turned into a local notification;
        // all other messages are ignored.
        if (remoteMessage.f() != null) {
            if (remoteMessage.f().a != null) {
                String message = remoteMessage.f().a;
                Intent resultIntent = new Intent(this, SplashActivity.class);
                PendingIntent resultPendingIntent;
                // Request code 0 with no flags means every notification reuses the same pending
                // intent that opens SplashActivity.
                resultPendingIntent = PendingIntent.getActivity(this, 0, resultIntent, 0);

                NotificationManager mNotifyManager = (NotificationManager) this.getSystemService(this.NOTIFICATION_SERVICE);

                // The builder starts on the "default" channel and is moved to channelId below only
                // on Android O and later.
                h_2 mBuilder = new h_2(this, defaultChannelId);

                int icon;
                boolean overLollipop = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
                if (overLollipop) {
                    icon = R.mipmap.icon;

                } else {
                    icon = R.mipmap.ic_launcher;
                }

                mBuilder.Q.icon = icon;
                mBuilder.b(getResources().getString(R.string.app_name));
                mBuilder.a(message);
                g_2 bigText = new g_2();
                bigText.a(message);
                mBuilder.a(bigText);
                mBuilder.a(true);
                mBuilder.g = resultPendingIntent;

                // Notification channels are needed from Android O on
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    int importance = NotificationManager.IMPORTANCE_HIGH;
                    NotificationChannel notificationChannel = new NotificationChannel(channelId, "CHANNEL_PUSH_MESSAGE", importance);
                    // The builder's channel id must match the channel created here, or the
                    // notification is not shown on Android O and later.
                    mBuilder.K = channelId;
                    mNotifyManager.createNotificationChannel(notificationChannel);
                }

                // A fixed id makes each new message replace the previous notification instead of
                // stacking.
                int mNotificationId = 12;
                mNotifyManager.notify(mNotificationId, mBuilder.a());

            }
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
    }
}
