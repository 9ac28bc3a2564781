/*
 * Manages this device's Firebase Cloud Messaging topic subscriptions: one shared "broadcast" topic
 * and a per-user topic named "unicast-" plus the current user's uid. The user-topic calls read the
 * user from UserManager at call time, so unsubscribeUser has to run before that user is cleared,
 * or it returns without unsubscribing. Each request completes asynchronously, and TopicListener
 * only logs its outcome; nothing is retried or reported back to the caller.
 */
package com.sm.pl.service.firebase;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.sm.im.log.ImLogger;
import com.sm.pl.data.model.User;
import com.sm.pl.data.model.manager.UserManager;

public final class TopicSubscriber {

    private static final String TAG = "com.sm.pl.service.firebase.qqaqzaqaq";

    public static void subscribeBroadcast() {
        FirebaseMessaging.getInstance()
                .subscribeToTopic("broadcast")
                .addOnCompleteListener(new TopicListener("subscribe", "broadcast"));
    }

    public static void unsubscribeUser() {
        UserManager userManager = UserManager.getInstance();
        User user = userManager.getUser();
        // Without a current user no topic name can be built, so the call only logs and returns.
        if (user == null) {
            ImLogger.d(TAG, "Unable to find user from user manager");
            return;
        }
        String topic = "unicast-" + user.getUid();
        FirebaseMessaging.getInstance()
                .unsubscribeFromTopic(topic)
                .addOnCompleteListener(new TopicListener("unsubscribe", topic));
    }

    public static void subscribeUser() {
        UserManager userManager = UserManager.getInstance();
        User user = userManager.getUser();
        if (user == null) {
            ImLogger.d(TAG, "Unable to find user from user manager");
            return;
        }
        String topic = "unicast-" + user.getUid();
        FirebaseMessaging.getInstance()
                .subscribeToTopic(topic)
                .addOnCompleteListener(new TopicListener("subscribe", topic));
    }

    /**
     * Carries the action word and topic name only so the completion log line can say which request
     * succeeded or failed.
     */
    private final static class TopicListener implements OnCompleteListener<Void> {

        String action;
        String topic;

        TopicListener(String action, String topic) {
            this.action = action;
            this.topic = topic;
        }

        @Override
        public void onComplete(@NonNull Task<Void> task) {
            if (task.isSuccessful()) {
                ImLogger.d(TAG, String.format("%s topic:%s successfully", action, topic));
            } else {
                ImLogger.d(TAG, String.format("%s topic:%s failed", action, topic));
            }
        }
    }
}
