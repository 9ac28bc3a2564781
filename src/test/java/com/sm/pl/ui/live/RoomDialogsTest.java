/*
 * Checks the room's dialogs as the signed-in viewer sees them: the profile card with its manage
 * menu for admins and plain viewers, the audience and admin lists, the recommend card bought
 * through VIP, the gift and hourly ranks, and private messages. Each test sets up accounts, lives,
 * admins or gifts through the server first, then opens the room from Hot and drives its dialogs,
 * polling with await until the dialog or text shows. Results are checked on Peer IM clients, on
 * the screen, or by asking the server again.
 */
package com.sm.pl.ui.live;

import static com.sm.pl.Steps.buyDiamonds;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.sm.pl.R;
import com.sm.pl.ui.MainActivity;
import com.sm.pl.ui.live.activity.LivePlayActivity;
import com.sm.pl.ui.live.adapter.SimpleAudienceAdapter;
import com.sm.pl.ui.live.dialog.AudienceDialog;
import com.sm.pl.ui.live.dialog.HourRankDialog;
import com.sm.pl.ui.live.dialog.ItemsDialog;
import com.sm.pl.ui.live.dialog.ProfileDialog;
import com.sm.pl.ui.live.dialog.ReportDialog;
import com.sm.pl.ui.live.dialog.UseRecCardConfirmDialog;
import com.sm.pl.ui.live.fragment.LiveFragment;
import com.sm.pl.ui.me.vip.VipActivity;
import com.sm.pl.ui.me.wallet.activity.WalletActivity;
import com.sm.pl.ui.msg.dialog.ChatDialog;
import com.sm.pl.ui.msg.dialog.MsgDialog;
import com.sm.pl.ui.rank.dialog.RankDialog;
import com.sm.pl.ui.widget.ConfirmDialog;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The room's dialogs: profile card and moderation, audience, items, ranks, messages. */
public class RoomDialogsTest extends RoomTest {

    @Test
    public void anAdminMutesAndKicksAnotherViewerFromTheProfileCard() {
        long host = host("Host A");
        peer(host);
        Peer other = peer(server().createAccount("Other", COUNTRY_CODE, newPhone(), PASSWORD));
        // The live id is read once and reused for the entry, the admin grant and the later
        // re-entry check.
        long live = server().liveIdOf(host);
        server().callAs(other.uid, "/live/entry", "liveId", live);
        LivePlayActivity play = openFromHot(viewer("Viewer"), host);
        LiveFragment room = shown(play, LiveFragment.class);
        // The viewer is made an admin only after the room is open, so the room learns of it while
        // running.
        server().callAs(host, "/live/user/setadmin", "liveId", live, "userId", me(), "admin", true);

        // manage finds the other viewer in the audience row, opens their card and returns the
        // settings popup.
        PopupWindow menu = manage(play, room, other.uid);
        // Even as an admin, the viewer does not get the set-admin item, while mute and kick are
        // there.
        assertEquals(View.GONE, menu.getContentView().findViewById(R.id.profileSettingPopw_AdminTv).getVisibility());
        menu.getContentView().findViewById(R.id.profileSettingPopw_ForbidTv).performClick();
        // The mute reaches the other viewer's IM connection as a LIVE_FORBID message whose payload
        // holds true.
        await("the mute to reach the other viewer", () -> other.heard("LIVE_FORBID", "true"));

        // A fresh card and menu are opened for the kick rather than reusing the earlier popup.
        manage(play, room, other.uid).getContentView().findViewById(R.id.profileSettingPopw_KickTv).performClick();
        await("the kick to reach the other viewer", () -> other.heard("LIVE_KICK", "true"));
        await("the notice on the public screen", () -> showsText(view(room, R.id.live_pub_pv), "removed from the live"));
        // the server keeps the kicked viewer out (F_FORBIDDEN)
        assertEquals(5, server().callAs(other.uid, "/live/entry", "liveId", live).get("code").getAsInt());
    }

    @Test
    public void aViewerBlocksAndReportsTheHostButCannotManageThem() {
        long host = host("Host A");
        LivePlayActivity play = openFromHot(viewer("Viewer"), host);
        LiveFragment room = shown(play, LiveFragment.class);
        // Tapping the host's name area in the room opens the host's profile card.
        view(room, R.id.live_anchor_ll).performClick();
        ProfileDialog card = shown(play, ProfileDialog.class);
        await("the host's card", () -> showsText(card.getDialog().getWindow().getDecorView(), "Host A"));

        // tap runs the main loop once after the click, so the popup is up before it is read from
        // the shadow application.
        tap(view(card, R.id.setting_iv));
        PopupWindow menu = shadowOf(app()).getLatestPopupWindow();
        // For a plain viewer looking at the host, all three moderation items must be hidden.
        for (int id : new int[]{R.id.profileSettingPopw_AdminTv, R.id.profileSettingPopw_ForbidTv, R.id.profileSettingPopw_KickTv}) {
            assertEquals(View.GONE, menu.getContentView().findViewById(id).getVisibility());
        }
        menu.getContentView().findViewById(R.id.profileSettingPopw_BlackTv).performClick();
        // The block is checked on the server's black list, not on the screen.
        await("the block", () -> server().callAs(me(), "/relation/black/list").toString().contains("Host A"));

        view(card, R.id.report_tv).performClick();
        ReportDialog report = shown(play, ReportDialog.class);
        // tap lets a loop pass between choosing the reason and tapping submit, since ButterKnife
        // takes one tap per loop.
        tap(view(report, R.id.cheat_rb));
        view(report, R.id.submit_tv).performClick();
        // Done once the server has at least one report reason from this viewer against this host.
        await("the report", () -> !server().reportReasons(me(), host).isEmpty());
    }

    @Test
    public void theAudienceListShowsTheViewersAndTheAdmins() {
        long host = host("Host A");
        Peer other = peer(server().createAccount("Other", COUNTRY_CODE, newPhone(), PASSWORD));
        long live = server().liveIdOf(host);
        server().callAs(other.uid, "/live/entry", "liveId", live);
        // Both the entry and the admin grant happen before the viewer opens the room, so the room
        // loads them with its first lists.
        server().callAs(host, "/live/user/setadmin", "liveId", live, "userId", other.uid, "admin", true);
        LivePlayActivity play = openFromHot(viewer("Viewer"), host);
        LiveFragment room = shown(play, LiveFragment.class);
        // Two viewers are counted: the other account and this viewer.
        await("two viewers", () -> showsText(view(room, R.id.live_audience_tv), "2"));

        view(room, R.id.live_audience_tv).performClick();
        AudienceDialog audience = shown(play, AudienceDialog.class);
        View list = view(audience, R.id.rv_audience);
        await("the viewers", () -> showsText(list, "Other") && showsText(list, "Viewer"));
        // Tapping the admin tab switches the dialog to its admin list.
        view(audience, R.id.admin_container).performClick();
        View admins = view(audience, R.id.rv_admin);
        await("the admins", () -> showsText(admins, "Other") && !showsText(admins, "Viewer"));
        // The header counts one admin, the other account.
        assertTrue(showsText(audience.getDialog().getWindow().getDecorView(), "Admins 1/5"));
    }

    @Test
    public void theRecommendCardNeedsVipAndUsingItShowsTheCardToTheRoom() {
        long host = host("Host A");
        Peer hostApp = peer(host);
        MainActivity main = viewer("Viewer");
        // Diamonds are bought on a wallet screen built on its own, before the room opens.
        buyDiamonds(Robolectric.buildActivity(WalletActivity.class, WalletActivity.createIntent(app(), false)).setup().get());
        LivePlayActivity play = openFromHot(main, host);
        LiveFragment room = shown(play, LiveFragment.class);

        view(room, R.id.live_item_iv).performClick();
        // The time of the first tap on the items button is kept so the second tap can be held back
        // until more than 1000 ms have passed.
        long firstTap = System.currentTimeMillis();
        ItemsDialog items = shown(play, ItemsDialog.class);
        tapRow(view(items, R.id.rv), "Recommend card");
        // Without VIP, choosing the card brings up a confirm dialog whose OK leads to the VIP
        // screen.
        ConfirmDialog vipOnly = shown(play, ConfirmDialog.class);
        view(vipOnly, R.id.tv_ok).performClick();
        // started checks that the screen the app started next is VipActivity, and the test builds
        // that screen from its intent.
        VipActivity vip = Robolectric.buildActivity(VipActivity.class, started(VipActivity.class)).setup().get();
        vip.findViewById(R.id.btn_buy).performClick();
        view(shown(vip, ConfirmDialog.class), R.id.tv_ok).performClick();
        // A card count above zero on the server shows that buying VIP granted the card.
        await("the VIP with its card", () -> server().callAs(me(), "/prop/getExtraInfo").get("data").getAsJsonObject().get("count").getAsInt() > 0);
        vip.finish();

        // the room takes one tap a second per button
        waitFor("a second after the first tap", () -> System.currentTimeMillis() - firstTap > 1000);
        view(room, R.id.live_item_iv).performClick();
        ItemsDialog again = shown(play, ItemsDialog.class);
        // The "x1" row picks the card to use, and the confirm dialog sends it.
        tapRow(view(again, R.id.rv), "x1");
        view(shown(play, UseRecCardConfirmDialog.class), R.id.ok_tv).performClick();
        await("the card to reach the room", () -> hostApp.heard("LIVE_RECOMMEND_CARD", "Viewer"));
        // The count was at least one and is now zero, so using one card spent all that VIP had
        // granted.
        assertEquals(0, server().callAs(me(), "/prop/getExtraInfo").get("data").getAsJsonObject().get("count").getAsInt());
    }

    @Test
    public void theRanksShowWhoGaveToTheHostAndTheHourlyHosts() {
        long host = host("Host A");
        MainActivity main = viewer("Viewer");
        buyDiamonds(Robolectric.buildActivity(WalletActivity.class, WalletActivity.createIntent(app(), false)).setup().get());
        // The gift is sent through the server before the room opens, so the income rank already
        // lists this viewer.
        server().callAs(me(), "/gift/send", "giftId", 3, "count", 2, "toUserId", host, "liveId", server().liveIdOf(host));
        LivePlayActivity play = openFromHot(main, host);
        LiveFragment room = shown(play, LiveFragment.class);

        view(room, R.id.live_income_tv).performClick();
        RankDialog rank = shown(play, RankDialog.class);
        await("the giver", () -> showsText(rank.getDialog().getWindow().getDecorView(), "Viewer"));
        // The first rank dialog is dismissed before the hourly rank is opened.
        rank.dismiss();

        view(room, R.id.live_hour_rank_tv).performClick();
        HourRankDialog hour = shown(play, HourRankDialog.class);
        await("the host in the hour", () -> showsText(view(hour, R.id.rank_list), "Host A"));
    }

    @Test
    public void aPrivateMessageFromTheRoomReachesTheHostAndTheReplyShows() {
        long host = host("Host A");
        Peer hostApp = peer(host);
        LivePlayActivity play = openFromHot(viewer("Viewer"), host);
        LiveFragment room = shown(play, LiveFragment.class);
        // The host's message is sent before the viewer opens messages, so the conversation is
        // already in the list.
        hostApp.chat(me(), "hi from the host");

        view(room, R.id.live_chat_iv).performClick();
        MsgDialog messages = shown(play, MsgDialog.class);
        // The message list is found by class, as the first RecyclerView in the dialog's window.
        RecyclerView list = firstOf(messages.getDialog().getWindow().getDecorView(), RecyclerView.class);
        tapRow(list, "Host A");
        ChatDialog chat = shown(play, ChatDialog.class);
        await("the host's message", () -> showsText(chat.getView(), "hi from the host"));
        ((EditText) view(chat, R.id.edt_input)).setText("hello back");
        view(chat, R.id.tv_send).performClick();
        // got checks the host's private messages for the reply text.
        await("the reply to reach the host", () -> hostApp.got("hello back"));
    }

    /** Opens the card of the user from the room's audience row, and its manage menu. */
    private static PopupWindow manage(LivePlayActivity play, LiveFragment room, long uid) {
        RecyclerView audience = view(room, R.id.live_audience_rv);
        SimpleAudienceAdapter adapter = (SimpleAudienceAdapter) audience.getAdapter();
        // A one-element array lets the polling lambda store the position it finds.
        int[] at = {-1};
        await("the user in the audience row", () -> {
            // Scans every row of the adapter's data and keeps the last one whose uid matches; at
            // stays -1 while the user is missing.
            for (int i = 0; i < adapter.getData().size(); i++) {
                if (adapter.getData().get(i).getUid() == uid) {
                    at[0] = i;
                }
            }
            // The row must also have a view holder, that is, be laid out, since only a laid-out
            // row can be clicked.
            return at[0] >= 0 && audience.findViewHolderForAdapterPosition(at[0]) != null;
        });
        audience.findViewHolderForAdapterPosition(at[0]).itemView.performClick();
        ProfileDialog card = shown(play, ProfileDialog.class);
        // "ID:" shows only once the card has loaded the user.
        await("the card", () -> showsText(card.getDialog().getWindow().getDecorView(), "ID:"));
        tap(view(card, R.id.setting_iv));
        return shadowOf(app()).getLatestPopupWindow();
    }
}
