package com.sm.pl.im.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.sm.im.client.mqtt.event.ConnStateEvent;
import com.sm.pl.AppTest;
import com.sm.pl.Steps;
import com.sm.pl.data.model.manager.UserManager;
import com.sm.pl.ui.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class IMConnectorTest extends AppTest {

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
        waitFor("IM connected", () -> server().imOnline(uid));

        States states = new States();
        EventBus.getDefault().register(states);
        try {
            server().dropIm(uid);
            waitFor("reconnected", () -> server().imOnline(uid) && states.seen.size() >= 2);
            assertEquals(Arrays.asList(ConnStateEvent.State.CORRUPTED, ConnStateEvent.State.CONNECTED), states.seen);

            Steps.logOut(main);
            waitFor("disconnected", () -> !server().imOnline(uid));
            Thread.sleep(300);
            assertFalse(server().imOnline(uid));
        } finally {
            EventBus.getDefault().unregister(states);
        }
    }
}
