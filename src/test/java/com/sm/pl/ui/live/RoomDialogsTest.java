package com.sm.pl.ui.live;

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

/** The room's dialogs: profile card and moderation (J26), audience (J27), items (J28), ranks (J29), messages (J30). */
public class RoomDialogsTest extends RoomTest {

    @Test
    public void aViewerBlocksAndReportsTheHostButCannotManageThem() {
        long host = host("Host A");
        LivePlayActivity play = openFromHot(viewer("Viewer"), host);
        LiveFragment room = shown(play, LiveFragment.class);
        view(room, R.id.live_anchor_ll).performClick();
        ProfileDialog card = shown(play, ProfileDialog.class);
        await("the host's card", () -> showsText(card.getDialog().getWindow().getDecorView(), "Host A"));

        tap(view(card, R.id.setting_iv));
        PopupWindow menu = shadowOf(app()).getLatestPopupWindow();
        for (int id : new int[]{R.id.profileSettingPopw_AdminTv, R.id.profileSettingPopw_ForbidTv, R.id.profileSettingPopw_KickTv}) {
            assertEquals(View.GONE, menu.getContentView().findViewById(id).getVisibility());
        }
        menu.getContentView().findViewById(R.id.profileSettingPopw_BlackTv).performClick();
        await("the block", () -> server().callAs(me(), "/relation/black/list").toString().contains("Host A"));

        view(card, R.id.report_tv).performClick();
        ReportDialog report = shown(play, ReportDialog.class);
        tap(view(report, R.id.cheat_rb));
        view(report, R.id.submit_tv).performClick();
        await("the report", () -> !server().reportReasons(me(), host).isEmpty());
    }

    @Test
    public void theRanksShowWhoGaveToTheHostAndTheHourlyHosts() {
        long host = host("Host A");
        MainActivity main = viewer("Viewer");
        buyDiamonds(Robolectric.buildActivity(WalletActivity.class, WalletActivity.createIntent(app(), false)).setup().get());
        server().callAs(me(), "/gift/send", "giftId", 3, "count", 2, "toUserId", host, "liveId", server().liveIdOf(host));
        LivePlayActivity play = openFromHot(main, host);
        LiveFragment room = shown(play, LiveFragment.class);

        view(room, R.id.live_income_tv).performClick();
        RankDialog rank = shown(play, RankDialog.class);
        await("the giver", () -> showsText(rank.getDialog().getWindow().getDecorView(), "Viewer"));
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
        hostApp.chat(me(), "hi from the host");

        view(room, R.id.live_chat_iv).performClick();
        MsgDialog messages = shown(play, MsgDialog.class);
        RecyclerView list = firstOf(messages.getDialog().getWindow().getDecorView(), RecyclerView.class);
        tapRow(list, "Host A");
        ChatDialog chat = shown(play, ChatDialog.class);
        await("the host's message", () -> showsText(chat.getView(), "hi from the host"));
        ((EditText) view(chat, R.id.edt_input)).setText("hello back");
        view(chat, R.id.tv_send).performClick();
        await("the reply to reach the host", () -> hostApp.got("hello back"));
    }

    /** Opens the card of the user from the room's audience row, and its manage menu. */
    private static PopupWindow manage(LivePlayActivity play, LiveFragment room, long uid) {
        RecyclerView audience = view(room, R.id.live_audience_rv);
        SimpleAudienceAdapter adapter = (SimpleAudienceAdapter) audience.getAdapter();
        int[] at = {-1};
        await("the user in the audience row", () -> {
            for (int i = 0; i < adapter.getData().size(); i++) {
                if (adapter.getData().get(i).getUid() == uid) {
                    at[0] = i;
                }
            }
            return at[0] >= 0 && audience.findViewHolderForAdapterPosition(at[0]) != null;
        });
        audience.findViewHolderForAdapterPosition(at[0]).itemView.performClick();
        ProfileDialog card = shown(play, ProfileDialog.class);
        await("the card", () -> showsText(card.getDialog().getWindow().getDecorView(), "ID:"));
        tap(view(card, R.id.setting_iv));
        return shadowOf(app()).getLatestPopupWindow();
    }
}
