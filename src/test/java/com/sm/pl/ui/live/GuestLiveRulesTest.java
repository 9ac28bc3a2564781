package com.sm.pl.ui.live;

import static com.sm.pl.ui.live.GuestLiveTest.guestShown;
import static com.sm.pl.ui.live.GuestLiveTest.openGuestDialog;
import static com.sm.pl.ui.live.GuestLiveTest.waiting;
import static com.sm.pl.ui.live.LivePushTest.dialogView;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sm.pl.R;
import com.sm.pl.data.model.manager.UserManager;
import com.sm.pl.ui.live.activity.LivePlayActivity;
import com.sm.pl.ui.live.activity.LivePushActivity;
import com.sm.pl.ui.live.dialog.GuestLiveDialog;

import org.junit.Test;

/** The co-hosting rules: a withdrawn request, a guest gone silent, a long wait list. */
public class GuestLiveRulesTest extends LiveTest {

    @Test
    public void aCancelledRequestCanNoLongerBeAccepted() {
        Peer host = LivePushTest.peer("Busy host");
        long liveId = server().startLive(host.uid, "Queue");
        signIn("Hesitant guest");
        long me = UserManager.getInstance().getUser().getUid();
        LivePushTest.grantLivePermissions();
        LivePlayActivity play = GuestLiveTest.watch(host);
        GuestLiveDialog dialog = openGuestDialog(play);
        View join = dialogView(dialog).findViewById(R.id.join_audio);
        waitFor("the join buttons", () -> join.getVisibility() == View.VISIBLE);
        join.performClick();
        TextView action = dialogView(dialog).findViewById(R.id.action_text);
        waitFor("the cancel button", () -> action.getVisibility() == View.VISIBLE && waiting(host, liveId).size() == 1);
        action.performClick();
        waitFor("the request withdrawn", () -> waiting(host, liveId).size() == 0 && join.getVisibility() == View.VISIBLE);
        assertEquals(3, host.call("/live/guest/join/accept", "liveId", liveId, "userId", me).get("code").getAsInt());
    }

    @Test
    public void aGuestThatGoesSilentIsDroppedFromTheHostsScreen() {
        LivePushActivity push = LivePushTest.goLive("Host Q", "Quiet guest");
        long liveId = push.getLiveId();
        Peer guest = LivePushTest.peer("Silent R");
        guest.ok("/live/entry", "liveId", liveId);
        guest.ok("/live/guest/join", "liveId", liveId, "video", false);
        push.findViewById(R.id.live_guest_live_fl).performClick();
        waitFor("the guest dialog", () -> LivePushTest.find(push, GuestLiveDialog.class) != null);
        RecyclerView list = dialogView(LivePushTest.find(push, GuestLiveDialog.class)).findViewById(R.id.waiting_list);
        waitFor("the waiting guest", () -> list.getChildCount() == 1 && list.getChildAt(0).findViewById(R.id.remove_iv) != null);
        list.getChildAt(0).findViewById(R.id.remove_iv).performClick();
        waitFor("accepted", () -> LivePushTest.find(push, GuestLiveDialog.class) == null);
        guest.ok("/live/guest/helo", "liveId", liveId);
        waitFor("the guest on stage", () -> "Silent R".equals(guestShown(push)));
        server().setDurations(300_000, 60_000, 30_000, 500);
        try {
            guest.ok("/live/guest/touch", "liveId", liveId);
            waitFor("the silent guest dropped", () -> guestShown(push) == null);
            assertEquals(0, guest.ok("/live/guest/list", "liveId", liveId).getAsJsonObject()
                    .getAsJsonArray("connectedUsers").size());
        } finally {
            server().setDurations(300_000, 60_000, 30_000, 30_000);
        }
    }

    @Test
    public void moreThanTenWaitingShowsFull() {
        LivePushActivity push = LivePushTest.goLive("Popular host", "Crowd");
        for (int i = 0; i < 11; i++) {
            Peer fan = LivePushTest.peer("Fan " + i);
            fan.ok("/live/entry", "liveId", push.getLiveId());
            fan.ok("/live/guest/join", "liveId", push.getLiveId(), "video", true);
        }
        TextView count = push.findViewById(R.id.live_guest_live_count_tv);
        waitFor("a full wait list", () -> app().getString(R.string.guest_live_count_limited).contentEquals(count.getText()));
    }
}
