package com.sm.pl.im.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import androidx.fragment.app.DialogFragment;

import com.sm.im.client.mqtt.event.ConnStateEvent;
import com.sm.pl.AppTest;
import com.sm.pl.R;
import com.sm.pl.data.model.manager.UserManager;
import com.sm.pl.ui.MainActivity;
import com.sm.pl.ui.login.activity.LoginActivity;
import com.sm.pl.ui.me.MeFragment;
import com.sm.pl.ui.me.MeFragmentTest;
import com.sm.pl.ui.me.setting.activity.SettingActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class IMConnectorTest extends AppTest {

    /** Logs out as the user does: Me, settings, log out, confirm; ends on the login screen. */
    public static LoginActivity logOut(MainActivity main) {
        MeFragment me = MeFragmentTest.meTab(main);
        me.getView().findViewById(R.id.more_iv).performClick();
        SettingActivity settings = follow(SettingActivity.class);
        settings.findViewById(R.id.logout_view).performClick();
        waitFor("confirm", () -> settings.getSupportFragmentManager().findFragmentByTag("confirmDialog") != null);
        ((DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("confirmDialog"))
                .getDialog().findViewById(R.id.tv_ok).performClick();
        return follow(LoginActivity.class);
    }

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

            logOut(main);
            waitFor("disconnected", () -> !server().imOnline(uid));
            Thread.sleep(300);
            assertFalse(server().imOnline(uid));
        } finally {
            EventBus.getDefault().unregister(states);
        }
    }
}
