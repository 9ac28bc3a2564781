/*
 * Posts and cancels notifications that open a given Intent, tracking the ids it posted in a static
 * list. Callers fill a NotificationBuilder with context, request code, title, text and intent,
 * then pass it to showNotification. That method records the code, builds a high-priority
 * notification with sound, vibration and the app icons, and posts it under that code. On Android O
 * and later it also registers a channel whose id is the package name. cancelNotification cancels a
 * code only if the list holds it.
 */
package com.sm.pl.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;

import com.sm.pl.R;

import java.util.ArrayList;
import java.util.List;

public class NotificationHelper {
    /**
     * A code can appear more than once; each show adds one entry and each cancel removes one.
     */
    private static List<Integer> activeIds = new ArrayList<>();

    public static void cancelNotification(Context context, Integer requestCode) {
        if (activeIds.contains(requestCode)) {
            // The Integer argument selects remove(Object), so code 3 removes the value 3, not the
            // element at position 3.
            activeIds.remove(requestCode);
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(requestCode);
        }
    }

    public static void showNotification(NotificationBuilder builder) {
        Context context = builder.context;
        int requestCode = builder.requestCode;
        activeIds.add(requestCode);

        // The request code keys the PendingIntent too, so different codes keep separate intents,
        // while reusing a code updates the existing intent's extras through FLAG_UPDATE_CURRENT.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, builder.intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The vibration pattern alternates off and on: wait 0 ms, vibrate 500, pause 1000, vibrate
        // 1500.
        Notification.Builder builder1 = new Notification.Builder(context)
                .setContentTitle(builder.title)
                .setContentText(builder.text)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.ic_notification)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_notification_large))
                .setVibrate(new long[]{0, 500, 1000, 1500})
                .setContentIntent(pendingIntent)
                .setPriority(Notification.PRIORITY_HIGH)
                .setDefaults(-1)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Every notification goes to one channel whose id is the package name; the channel is
            // created before notify so the post has a channel to use.
            builder1.setChannelId(context.getPackageName());
            NotificationChannel notificationChannel = new NotificationChannel(context.getPackageName(), "chat", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        Notification notification = builder1.build();
        // Posting with a code already shown replaces that notification.
        notificationManager.notify(requestCode, notification);
    }

    public static class NotificationBuilder {

        /**
         * showNotification reads these fields directly; requestCode is 0 unless withRequestCode is
         * called.
         */
        private Context context;
        private int requestCode;
        private String title;
        private String text;
        private Intent intent;

        public NotificationBuilder(Context context) {
            this.context = context;

        }

        public NotificationBuilder withIntent(Intent intent) {
            this.intent = intent;
            return this;
        }

        public NotificationBuilder withText(String text) {
            this.text = text;
            return this;
        }

        public NotificationBuilder withRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public NotificationBuilder withTitle(String title) {
            this.title = title;
            return this;
        }


    }
}
