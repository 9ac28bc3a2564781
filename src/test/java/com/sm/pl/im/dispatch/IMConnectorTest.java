/*
 * Drives the IM connection end to end against the test server. The first test checks that signing
 * in brings the connection online, that a server-side drop posts exactly CORRUPTED and then
 * CONNECTED with the live data back at CONNECT_SUCCESS, and that logout takes it offline for good.
 * The second checks that once the same account signs in from another client, the next reconnect
 * fails, the message screen shows the failure banner, and the app lands on login with the kick
 * dialog. States is registered on the default EventBus only inside try/finally.
 */
package com.sm.pl.im.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.sm.im.client.mqtt.event.ConnStateEvent;
import android.view.View;
import android.widget.TextView;

import com.sm.pl.AppTest;
import com.sm.pl.R;
import com.sm.pl.Steps;
import com.sm.pl.data.model.IMState;
import com.sm.pl.data.model.manager.IMStateLiveData;
import com.sm.pl.data.model.manager.UserManager;
import com.sm.pl.ui.MainActivity;
import com.sm.pl.ui.login.activity.LoginActivity;
import com.sm.pl.ui.msg.ImPeer;
import com.sm.pl.ui.msg.activity.MsgActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class IMConnectorTest extends AppTest {

    /**
     * Records the state of each ConnStateEvent posted while registered, in arrival order. The list
     * is copy-on-write so the test thread can read it while events are appended from the posting
     * thread.
     */
    public static class States {
        final List<ConnStateEvent.State> seen = new CopyOnWriteArrayList<>();

        @Subscribe
        public void on(ConnStateEvent event) {
            seen.add(event.getState());
        }
    }

    @Test
    public void connectsFromMainReconnectsAfterALostConnectionAndDisconnectsAtLogout() throws Exception {
        MainActivity main = signIn("Ivy");
        long uid = UserManager.getInstance().getUser().getUid();
        // Registering only after the first connect keeps that connect's states out of the list, so
        // it starts empty and holds just the drop and the reconnect.
        waitFor("IM connected", () -> server().imOnline(uid));

        States states = new States();
        EventBus.getDefault().register(states);
        try {
            server().dropIm(uid);
            // The size check makes the exact-list assert below wait for the second event instead
            // of racing it.
            waitFor("reconnected", () -> server().imOnline(uid) && states.seen.size() >= 2);
            // Compared as a whole list, so an extra or repeated state between the two also fails.
            assertEquals(Arrays.asList(ConnStateEvent.State.CORRUPTED, ConnStateEvent.State.CONNECTED), states.seen);
            waitFor("state", () -> IMStateLiveData.getInstance().getValue() == IMState.CONNECT_SUCCESS);

            Steps.logOut(main);
            waitFor("disconnected", () -> !server().imOnline(uid));
            // After the disconnect, a pause and a second check catch a reconnect that the logout
            // triggers late.
            Thread.sleep(300);
            assertFalse(server().imOnline(uid));
        } finally {
            // The default EventBus is a process-wide singleton, so a subscriber left registered
            // would keep collecting events after this test.
            EventBus.getDefault().unregister(states);
        }
    }

    @Test
    public void signingInOnAnotherPhoneEndsThisSessionAtItsNextConnect() throws Exception {
        String phone = newPhone();
        long uid = server().createAccount("Ivy", COUNTRY_CODE, phone, PASSWORD);
        signIn(phone, PASSWORD);
        waitFor("IM connected", () -> server().imOnline(uid));
        MsgActivity msgs = launch(MsgActivity.class, MsgActivity.createIntent(app()));
        TextView banner = msgs.findViewById(R.id.send_failed_tv);

        // Opening and closing a peer with the same phone and password signs the account in from a
        // second client; the drop then forces this client into a reconnect that must fail.
        new ImPeer(server(), COUNTRY_CODE, phone, PASSWORD).close();
        server().dropIm(uid);
        waitFor("connection failed", () -> banner.isShown());
        assertEquals(app().getString(R.string.msg_connect_failed), banner.getText().toString());
        // The failed connect must move the app to login, whose fragment manager then holds the
        // kickDialog with the kick text.
        LoginActivity login = follow(LoginActivity.class);
        View kick = Steps.dialog(login.getSupportFragmentManager(), "kickDialog");
        assertEquals(app().getString(R.string.kick_to_login), ((TextView) kick.findViewById(R.id.tv_msg)).getText().toString());
    }
}
