// Stand-in for Firebase Messaging's RemoteMessage: a delivered message's extras, with the
// notification body under gcm.notification.body.
package com.google.firebase.messaging;

import android.os.Bundle;

public class RemoteMessage {
    private final Bundle data;

    public RemoteMessage(Bundle data) {
        this.data = data != null ? data : new Bundle();
    }

    public Notification getNotification() {
        String body = data.getString("gcm.notification.body");
        // Only body; Firebase's Notification also has title.
        return body != null ? new Notification(body) : null;
    }

    public static class Notification {
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
