/*
 * Turns an incoming push message into a local system notification, but only while the app is not
 * in the foreground. The notification's title and body go into a NotificationHelper builder,
 * together with an intent that opens MainActivity for the "chat" target.
 */
package com.sm.pl.service.firebase;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.sm.pl.data.model.manager.ActivityManager;
import com.sm.pl.notification.NotificationHelper;
import com.sm.pl.ui.MainActivity;

/**
 * Shows a notification for received messages while the app is in the background.
 */
public class AppFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(@NonNull RemoteMessage message) {
        boolean foreground = ActivityManager.getInstance().appForeground();
        if (foreground) {
            return;
        }
        RemoteMessage.Notification notification = message.getNotification();
        // Data-only messages carry no notification payload and are dropped without showing
        // anything.
        if (notification == null) {
            return;
        }
        Context context = getApplicationContext();
        String title = notification.getTitle();
        String content = notification.getBody();
        Intent intent = MainActivity.createNotifyIntent(context, "chat");
        NotificationHelper.NotificationBuilder builder = new NotificationHelper.NotificationBuilder(context);
        builder.withTitle(title);
        builder.withText(content);
        builder.withIntent(intent);
        NotificationHelper.showNotification(builder);
    }

}
