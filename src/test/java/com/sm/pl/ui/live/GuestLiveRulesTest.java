/*
 * Tests co-hosting rules, with Peer accounts calling the test server's live endpoints directly
 * beside the app's screens. A guest withdraws a request and the host's later accept is refused. A
 * guest stops sending touch calls and is dropped once the server's limit is shortened. Eleven
 * requests make the wait list show as full. A guest in a per-minute paid room leaves when the next
 * minute finds no diamonds. Server timings changed by a test are restored in finally blocks.
 */
package com.sm.pl.ui.live;

import static com.sm.pl.Steps.buyDiamonds;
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
import com.sm.pl.ui.live.dialog.TicketRequireDialog;
import com.sm.pl.ui.me.wallet.activity.WalletActivity;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

import io.agora.rtc.RtcEngine;

/** The co-hosting rules: a withdrawn request, a guest gone silent, a long wait list, a guest out of diamonds. */
public class GuestLiveRulesTest extends LiveTest {

    @Test
    public void aCancelledRequestCanNoLongerBeAccepted() {
        Peer host = LivePushTest.peer("Busy host");
        // The live is started for the peer through the server, so the signed-in app user joins
        // only as a guest.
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
        // Waits for both the app's cancel action and the server's one waiting request, so the tap
        // withdraws a request the server has.
        waitFor("the cancel button", () -> action.getVisibility() == View.VISIBLE && waiting(host, liveId).size() == 1);
        action.performClick();
        waitFor("the request withdrawn", () -> waiting(host, liveId).size() == 0 && join.getVisibility() == View.VISIBLE);
        // After the withdrawal, the host's accept must answer with code 3 rather than succeed.
        assertEquals(3, host.call("/live/guest/join/accept", "liveId", liveId, "userId", me).get("code").getAsInt());
    }

    @Test
    public void aGuestThatGoesSilentIsDroppedFromTheHostsScreen() {
        LivePushActivity push = LivePushTest.goLive("Host Q", "Quiet guest");
        long liveId = push.getLiveId();
        Peer guest = LivePushTest.peer("Silent R");
        guest.ok("/live/entry", "liveId", liveId);
        // The peer enters the room, then asks to join with video off.
        guest.ok("/live/guest/join", "liveId", liveId, "video", false);
        push.findViewById(R.id.live_guest_live_fl).performClick();
        waitFor("the guest dialog", () -> LivePushTest.find(push, GuestLiveDialog.class) != null);
        RecyclerView list = dialogView(LivePushTest.find(push, GuestLiveDialog.class)).findViewById(R.id.waiting_list);
        waitFor("the waiting guest", () -> list.getChildCount() == 1 && list.getChildAt(0).findViewById(R.id.remove_iv) != null);
        // Tapping the waiting row's remove_iv closes the dialog, which the wait below labels as
        // the guest accepted.
        list.getChildAt(0).findViewById(R.id.remove_iv).performClick();
        waitFor("accepted", () -> LivePushTest.find(push, GuestLiveDialog.class) == null);
        // The guest's helo call comes before the host's screen shows it on stage.
        guest.ok("/live/guest/helo", "liveId", liveId);
        waitFor("the guest on stage", () -> "Silent R".equals(guestShown(push)));
        // Only the last of the four durations changes, from 30_000 to 500, so one touch followed
        // by silence passes the limit. finally puts 30_000 back.
        server().setDurations(300_000, 60_000, 30_000, 500);
        try {
            guest.ok("/live/guest/touch", "liveId", liveId);
            waitFor("the silent guest dropped", () -> guestShown(push) == null);
            // The server's connected list is empty too, so the app's screen and the server agree.
            assertEquals(0, guest.ok("/live/guest/list", "liveId", liveId).getAsJsonObject()
                    .getAsJsonArray("connectedUsers").size());
        } finally {
            server().setDurations(300_000, 60_000, 30_000, 30_000);
        }
    }

    @Test
    public void moreThanTenWaitingShowsFull() {
        LivePushActivity push = LivePushTest.goLive("Popular host", "Crowd");
        // Eleven requests, one more than ten, each from a fresh peer that first enters the room.
        for (int i = 0; i < 11; i++) {
            Peer fan = LivePushTest.peer("Fan " + i);
            fan.ok("/live/entry", "liveId", push.getLiveId());
            fan.ok("/live/guest/join", "liveId", push.getLiveId(), "video", true);
        }
        TextView count = push.findViewById(R.id.live_guest_live_count_tv);
        // contentEquals compares the String with the CharSequence from getText.
        waitFor("a full wait list", () -> app().getString(R.string.guest_live_count_limited).contentEquals(count.getText()));
    }

    @Test
    public void aGuestWhoseDiamondsRunOutInAPerMinuteRoomLeavesIt() {
        signIn("Paying guest");
        long me = UserManager.getInstance().getUser().getUid();
        WalletActivity wallet = opened(launch(WalletActivity.class, WalletActivity.createIntent(app(), false)));
        long balance = buyDiamonds(wallet);
        wallet.finish();
        // one paid minute takes every diamond
        Peer host = LivePushTest.peer("Minute host");
        host.ok("/live/on", "streamName", "s_" + host.uid, "title", "Per minute", "secret", true,
                "ticketPriceInPeriod", balance);
        long liveId = server().liveIdOf(host.uid);
        // The paid-minute setting is 0 during the test, and finally restores 60_000.
        server().setPaidMinute(0);
        try {
            LivePushTest.grantLivePermissions();
            LivePlayActivity play = GuestLiveTest.watch(host);
            waitFor("the ticket", () -> LivePushTest.find(play, TicketRequireDialog.class) != null
                    && LivePushTest.find(play, TicketRequireDialog.class).getView() != null);
            LivePushTest.find(play, TicketRequireDialog.class).getView().findViewById(R.id.confirm_tv).performClick();
            // Confirming the ticket pays the first period, and the balance falls to exactly 0
            // because the price equals the balance.
            waitFor("the first minute paid", () -> server().diamonds(me) == 0);

            Set<Integer> joined = new HashSet<>();
            // The host's engine joins the live's channel and records each uid that joins into
            // joined.
            RtcEngine hostEngine = GuestLiveTest.hostChannel(liveId, host.uid, joined);
            View join = dialogView(openGuestDialog(play)).findViewById(R.id.join_video);
            waitFor("the join buttons", () -> join.getVisibility() == View.VISIBLE);
            join.performClick();
            waitFor("the request", () -> waiting(host, liveId).size() == 1);
            host.ok("/live/guest/join/accept", "liveId", liveId, "userId", me);
            // the app's clock runs no faster than the real one, so the next minute stays ahead
            waitFor("the guest in the host's channel", () -> {
                LivePushTest.idleFor(20);
                // The uid is cast to int because the channel's uids are ints, so a uid above
                // Integer.MAX_VALUE would wrap and never match.
                return joined.contains((int) me);
            });

            // the next minute finds no diamonds: the guest leaves the room and the host's channel
            LivePushTest.idleFor(60_000);
            waitFor("the room left", () -> {
                LivePushTest.idleFor(100);
                return play.isFinishing();
            });
            // Screens are closed before waiting for the guest to leave the host's channel.
            closeScreens();
            waitFor("the guest gone from the channel", () -> !joined.contains((int) me));
            // Leaving must not take the balance below zero or charge it again.
            assertEquals(0, server().diamonds(me));
            // The host's engine leaves so its channel does not outlive the test.
            hostEngine.leaveChannel();
        } finally {
            // Restored even when a step fails, so later tests get the 60_000 period.
            server().setPaidMinute(60_000);
        }
    }
}
