/*
 * Drives AppFirebaseMessagingService with hand-built FCM message intents through Robolectric and
 * reads the shadow NotificationManager. Sign-in must subscribe to the broadcast topic and the
 * unicast topic for the user's uid. A push while no app activity is on top shows one notification
 * with the push title and text, and its tap intent opens MainActivity on the Me tab. Once the task
 * list shows MainActivity on top, a further push adds no notification, and logout drops the
 * unicast topic.
 */
package com.sm.pl.service.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessaging;
import com.sm.pl.AppTest;
import com.sm.pl.Steps;
import com.sm.pl.data.model.manager.UserManager;
import com.sm.pl.ui.MainActivity;
import com.sm.pl.ui.me.MeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AppFirebaseMessagingServiceTest extends AppTest {

    private static void push(String title, String body) {
        // The messaging event action with gcm.notification title and body extras is the form the
        // FCM SDK reads a notification message from.
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("gcm.notification.title", title).putExtra("gcm.notification.body", body);
        // create then startCommand hands the intent to the service the way the system would.
        Robolectric.buildService(AppFirebaseMessagingService.class, push).create().startCommand(0, 1);
    }

    private static List<Notification> notifications() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void pushInTheBackgroundShowsANotificationThatOpensMainOnTheMeTab() {
        signIn("Pia");
        String unicast = "unicast-" + UserManager.getInstance().getUser().getUid();
        assertTrue(FirebaseMessaging.getInstance().getTopicsForTests().containsAll(Arrays.asList("broadcast", unicast)));

        push("Bob", "Hi there");
        List<Notification> shown = notifications();
        assertEquals(1, shown.size());
        assertEquals("Bob", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Hi there", shown.get(0).extras.getString(Notification.EXTRA_TEXT));
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        MainActivity opened = launch(MainActivity.class, tap);
        // The tap intent must leave MeFragment under fragment tag "3".
        assertTrue(opened.getSupportFragmentManager().findFragmentByTag("3") instanceof MeFragment);
        Steps.meTab(opened);

        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(app(), MainActivity.class);
        // Placing MainActivity at the top of the reported tasks makes the app appear to be in the
        // foreground.
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
        push("Bob", "Are you there?");
        // The count stays at one, so a push in the foreground adds no notification.
        assertEquals(1, notifications().size());

        Steps.logOut(opened);
        assertFalse(FirebaseMessaging.getInstance().getTopicsForTests().contains(unicast));
    }
}
