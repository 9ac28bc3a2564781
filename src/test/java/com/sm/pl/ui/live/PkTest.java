/*
 * Exercises the PK flow between two live hosts: host A goes live through the app's own screens,
 * while host B exists only on the server and acts through server().callAs. Each test first calls
 * goLive, which fills the shared fields push, live, a, b and bName. The helpers then find A's
 * dialogs by type in the push screen's fragment tree, and find views by type under the live
 * fragment or the window. tearDown restores the server's durations and stops both lives.
 */
package com.sm.pl.ui.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.google.gson.JsonObject;
import com.sm.pl.AppTest;
import com.sm.pl.R;
import com.sm.pl.data.model.manager.UserManager;
import com.sm.pl.ui.MainActivity;
import com.sm.pl.ui.live.activity.LivePushActivity;
import com.sm.pl.ui.live.dialog.MyPkDialog;
import com.sm.pl.ui.live.dialog.PkChooseDialog;
import com.sm.pl.ui.live.dialog.PkInviteDialog;
import com.sm.pl.ui.live.dialog.PkInvitedDialog;
import com.sm.pl.ui.live.dialog.PkMatchDialog;
import com.sm.pl.ui.live.dialog.PkProcessDialog;
import com.sm.pl.ui.live.dialog.PkRecordDialog;
import com.sm.pl.ui.live.dialog.PkRuleDialog;
import com.sm.pl.ui.live.fragment.LiveFragment;
import com.sm.pl.ui.widget.PkBoardView;
import com.sm.pl.ui.widget.PkView;

import org.junit.After;
import org.junit.Test;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

/** PK between the signed-in host, live on the push screen, and a second host driven through the server. */
public class PkTest extends AppTest {

    /**
     * All of these are set by goLive, so every test calls it before using them.
     */
    LivePushActivity push;
    LiveFragment live;
    long a, b;
    String bName;

    @After
    public void tearDown() {
        // Restores the durations that pkFromInviteToResult and randomMatchEndingInADraw shorten.
        server().setDurations(300_000, 60_000, 30_000, 30_000);
        server().stopLive(a);
        server().stopLive(b);
    }

    /** Signs in, goes live through the go-live flow and starts a second host's live on the server. */
    void goLive() {
        MainActivity main = signIn("Host A");
        a = UserManager.getInstance().getUser().getUid();
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.findViewById(R.id.main_create_live_iv).performClick();
        push = follow(LivePushActivity.class);
        // The start button may not exist or be enabled at once, so the test waits for both.
        waitFor("start enabled", () -> push.findViewById(R.id.tv_start) != null && push.findViewById(R.id.tv_start).isEnabled());
        push.findViewById(R.id.tv_start).performClick();
        advance(600);
        live = waitFragment(LiveFragment.class);
        // A live id other than 0 and an IM listener for A on the server are needed before B's
        // server calls can reach A's room.
        waitFor("live on, IM connected", () -> push.getLiveId() != 0 && server().imListening(a));
        // The nanoTime suffix keeps B's name unique from test to test, so matching by name in host
        // lists and tips finds only this test's host.
        bName = "Host B " + System.nanoTime();
        b = server().createLiveHost(bName, "ID");
    }

    @Test
    public void pkFromInviteToResult() {
        // Only the first duration is shortened, to 6 000 ms, so the PK below can end on time while
        // the test waits.
        server().setDurations(6_000, 60_000, 30_000, 30_000);
        goLive();
        pkButton();
        MyPkDialog my = waitFragment(MyPkDialog.class);
        // A host with no PK played yet shows a 0% grade.
        waitFor("my grade", () -> text(my, R.id.pk_rate).equals("0%"));
        click(view(my, R.id.pk_rule));
        PkRuleDialog rules = waitFragment(PkRuleDialog.class);
        click(view(rules, R.id.live_pk_rule_close_iv));
        waitFor("rules closed", () -> !rules.isAdded());
        PkInviteDialog invite = inviteB(my, false);

        JsonObject accepted = server().callAs(b, "/pk/accept", "liveId", server().liveIdOf(b), "userId", a);
        assertEquals(accepted.toString(), 0, accepted.get("code").getAsInt());
        // B's acceptance may close the invite dialog before its tips change, so either state ends
        // the wait.
        waitFor("accepted", () -> !invite.isAdded() || text(invite, R.id.id_dialog_invite_tips_tv)
                .equals(app().getString(R.string.pk_invite_accepted)));
        PkBoardView board = waitShown(live.getView(), PkBoardView.class);
        assertFalse(invite.isAdded());
        // One gift from a fan who bought diamonds must move A's score on the board to 10.
        long fan = fanWithDiamonds();
        server().callAs(fan, "/gift/send", "giftId", 3, "count", 1, "toUserId", a, "liveId", push.getLiveId());
        waitFor("A's score", () -> text(board, R.id.pk_board_self_score).equals("10"));
        assertEquals(bName, text(board, R.id.pk_board_opponent_name));

        // B's side joins the channel the server gave it; A's push screen joins the same one
        PkView pkView = waitShown(push.getWindow().getDecorView(), PkView.class);
        // Collects the uids that B's RTC engine sees joining, so the test can tell that A's push
        // screen joined the PK channel.
        Set<Integer> seenByB = new HashSet<>();
        RtcEngine rtcB = RtcEngine.create(app(), "stand-in", new IRtcEngineEventHandler() {
            @Override
            public void onUserJoined(int uid, int elapsed) {
                seenByB.add(uid);
            }
        });
        // B joins with the channel from its own accept answer and its uid cast to int, the same
        // form in which A's uid is looked for below.
        rtcB.joinChannel(null, accepted.getAsJsonObject("data").getAsJsonObject("rtcConfig").get("channel").getAsString(),
                null, (int) b);
        advance(1000);
        waitFor("A joins the PK channel", () -> seenByB.contains((int) a));
        // The test expects the right result view shown and the left one hidden for this outcome.
        waitFor("A wins on time", () -> board.findViewById(R.id.pk_board_result_right).isShown());
        assertFalse(board.findViewById(R.id.pk_board_result_left).isShown());

        // After the result, the PK button opens the process dialog in its end state, and its
        // action clears both the board and the PK view.
        pkButton();
        PkProcessDialog process = waitFragment(PkProcessDialog.class);
        waitFor("summary", () -> text(process, R.id.live_pk_lifeline_tv).equals(app().getString(R.string.pk_action_end)));
        click(view(process, R.id.live_pk_lifeline_ll));
        waitFor("PK over", () -> !board.isShown() && !pkView.isShown());
        rtcB.leaveChannel();

        pkButton();
        MyPkDialog again = waitFragment(MyPkDialog.class);
        // One PK played and won gives a grade of 100% and times of 1.
        waitFor("grade after", () -> text(again, R.id.pk_rate).equals("100%") && text(again, R.id.pk_times).equals("1"));
        click(view(again, R.id.pk_record));
        PkRecordDialog records = waitFragment(PkRecordDialog.class);
        RecyclerView list = (RecyclerView) view(records, R.id.live_pk_record_rv);
        waitFor("record", () -> list.getChildCount() == 1);
        // The only record row must show the win icon, checked by the drawable's resource id.
        assertEquals(R.drawable.ic_win, shadowOf(((ImageView) list.getChildAt(0).findViewById(R.id.luckyIcon))
                .getDrawable()).getCreatedFromResId());
    }

    @Test
    public void refusedInvitations() {
        goLive();
        pkButton();
        PkInviteDialog invite = inviteB(waitFragment(MyPkDialog.class), false);
        // B declines through the server, and A's invite dialog stays open with the decline text
        // and a retry button.
        server().callAs(b, "/pk/reject", "liveId", server().liveIdOf(b), "userId", a);
        waitFor("declined", () -> text(invite, R.id.id_dialog_invite_tips_tv).equals(app().getString(R.string.pk_invite_reject)));
        assertTrue(view(invite, R.id.id_dialog_invite_retry_tv).isShown());

        // The reverse case: A refuses B's invitation, which closes the dialog and clears B's
        // pending invitee on the server.
        PkInvitedDialog invited = invitedByB();
        click(view(invited, R.id.refuse_ll));
        waitFor("refused", () -> !invited.isAdded() && server().pkInvitee(b) == 0);
    }

    @Test
    public void cancelledInvitations() {
        goLive();
        pkButton();
        // This time the invitation goes through the host search instead of the plain list.
        PkInviteDialog invite = inviteB(waitFragment(MyPkDialog.class), true);
        click(view(invite, R.id.id_dialog_invite_cancel_tv));
        waitFor("cancelled", () -> !invite.isAdded() && server().pkInvitee(a) == 0);

        PkInvitedDialog invited = invitedByB();
        // When B withdraws, A's dialog stays open with the cancel text and hides both answer
        // buttons.
        server().callAs(b, "/pk/cancel", "liveId", server().liveIdOf(b));
        waitFor("B cancelled", () -> text(invited, R.id.tips_tv).equals(app().getString(R.string.pk_cancel_format_string, bName)));
        assertFalse(view(invited, R.id.accept_ll).isShown());
        assertFalse(view(invited, R.id.refuse_ll).isShown());
    }

    @Test
    public void unansweredInvitationIsRefusedWhenItsCountdownEnds() {
        goLive();
        PkInvitedDialog invited = invitedByB();
        // The invitation text carries 15 (see invitedByB), so at 13 s the dialog is still open,
        // and at 16 s it must be gone with no invitee left for B.
        advance(13_000);
        assertTrue(invited.isAdded());
        advance(3_000);
        waitFor("refused", () -> !invited.isAdded() && server().pkInvitee(b) == 0);
    }

    @Test
    public void givingUpLosesThePk() {
        goLive();
        PkInvitedDialog invited = invitedByB();
        click(view(invited, R.id.accept_ll));
        PkBoardView board = waitShown(live.getView(), PkBoardView.class);
        waitShown(push.getWindow().getDecorView(), PkView.class);
        pkButton();
        PkProcessDialog process = waitFragment(PkProcessDialog.class);
        waitFor("in the PK", () -> text(process, R.id.live_pk_right_name_tv).equals(bName));
        // Tapping the lifeline action during the PK gives it up, after which A's board shows only
        // the left result.
        click(view(process, R.id.live_pk_lifeline_ll));
        waitFor("A loses", () -> board.findViewById(R.id.pk_board_result_left).isShown());
        assertFalse(board.findViewById(R.id.pk_board_result_right).isShown());
        pkButton();
        PkProcessDialog summary = waitFragment(PkProcessDialog.class);
        waitFor("summary", () -> text(summary, R.id.live_pk_lifeline_tv).equals(app().getString(R.string.pk_action_end)));
        click(view(summary, R.id.live_pk_lifeline_ll));
        waitFor("PK over", () -> !board.isShown());
        // B's first record in its list must mark that its opponent gave up.
        JsonObject record = server().callAs(b, "/pk/record/list", "liveId", server().liveIdOf(b)).getAsJsonArray("data")
                .get(0).getAsJsonObject();
        assertTrue(record.get("opponentGiveup").getAsBoolean());
    }

    @Test
    public void randomMatchEndingInADraw() {
        // A first duration of 3 000 ms, and with no gifts sent both sides end level.
        server().setDurations(3_000, 60_000, 30_000, 30_000);
        goLive();
        pkButton();
        click(view(waitFragment(MyPkDialog.class), R.id.pk_random));
        PkMatchDialog match = waitFragment(PkMatchDialog.class);
        // The random match makes the server invite some host for A; the test reads which host and
        // has it accept.
        waitFor("a host invited", () -> server().pkInvitee(a) != 0);
        long other = server().pkInvitee(a);
        server().callAs(other, "/pk/accept", "liveId", server().liveIdOf(other), "userId", a);
        waitFor("found", () -> !match.isAdded() || text(match, R.id.tv_tips).equals(app().getString(R.string.pk_match_success)));
        PkBoardView board = waitShown(live.getView(), PkBoardView.class);
        waitFor("a draw on time", () -> board.findViewById(R.id.pk_board_result_left).isShown()
                && board.findViewById(R.id.pk_board_result_right).isShown());
        // The draw is checked by the lxpk image on the left result.
        assertEquals(R.drawable.lxpk, shadowOf(((ImageView) board.findViewById(R.id.pk_board_result_left))
                .getDrawable()).getCreatedFromResId());
    }

    // ---------------------------------------------------------------- helpers

    /** From the PK dialog, through the host list or its search, an invitation to B. */
    PkInviteDialog inviteB(MyPkDialog my, boolean search) {
        click(view(my, R.id.pk_invite));
        PkChooseDialog choose = waitFragment(PkChooseDialog.class);
        RecyclerView hosts = (RecyclerView) view(choose, R.id.anchor_rv);
        // With search, the right-hand button opens a search box, the name is typed, and the looper
        // is advanced 600 ms before the search list replaces the host list.
        if (search) {
            click(view(choose, R.id.tv_right));
            ((EditText) view(choose, R.id.search_edt)).setText(bName);
            advance(600);
            hosts = (RecyclerView) view(choose, R.id.search_rv);
        }
        // hosts may be reassigned above, so the lambda below captures this final copy.
        RecyclerView list = hosts;
        waitFor("host B listed", () -> row(list, bName) != null);
        // Only rows currently laid out in the RecyclerView are searched, and the matching row's
        // btnFollowCompetitor sends the invitation.
        click(row(list, bName).findViewById(R.id.btnFollowCompetitor));
        PkInviteDialog invite = waitFragment(PkInviteDialog.class);
        // The invitation is checked both on the server, where A's invitee must be B, and in the
        // dialog's tips.
        waitFor("invitation to B", () -> server().pkInvitee(a) == b
                && text(invite, R.id.id_dialog_invite_tips_tv).contains(bName));
        return invite;
    }

    /** B invites A through the server; A's room shows the invitation. */
    PkInvitedDialog invitedByB() {
        // B's invite must answer code 0, and A's dialog must show B's name and 15 in the
        // invitation format.
        assertEquals(0, server().callAs(b, "/pk/invite", "liveId", server().liveIdOf(b), "userId", a).get("code").getAsInt());
        PkInvitedDialog invited = waitFragment(PkInvitedDialog.class);
        assertEquals(app().getString(R.string.pk_invitation_format_string, bName, 15), text(invited, R.id.tips_tv));
        return invited;
    }

    /** The PK button, once the room takes taps on it again (it drops those within a second of the last). */
    void pkButton() {
        View v = live.getView().findViewById(R.id.live_pk_iv);
        // The tag_fast_click tag holds the time of the last tap the room took. The tap is sent
        // once there is no tag or the tag is at least 1000 ms old; for example, a tag of 5 000
        // allows a tap from 6 000 on.
        waitFor("tap guard", () -> v.getTag(R.id.tag_fast_click) == null
                || System.currentTimeMillis() - (Long) v.getTag(R.id.tag_fast_click) >= 1000);
        v.performClick();
    }

    /** A viewer with diamonds from a paid purchase through the store (billing paid for it). */
    long fanWithDiamonds() {
        Peer fan = LivePushTest.peer("Fan");
        // Billing is set to paid only for this purchase and reset in finally, so a failing
        // purchase does not leave later tests with paid billing.
        BillingClient.setPaidForTests(true);
        try {
            fan.buyDiamonds(push, "diamond_60");
        } finally {
            BillingClient.setPaidForTests(false);
        }
        return fan.uid;
    }

    static void advance(long millis) {
        // Moves the main looper's clock forward and runs whatever falls due, so countdowns and
        // delayed posts advance without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A click, then the time butterknife's debouncing needs before the next one. */
    static void click(View v) {
        v.performClick();
        // Runs the work the click posted to the main looper before the caller checks its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    <T extends Fragment> T waitFragment(Class<T> type) {
        // A lambda cannot assign a local variable, so the found fragment is kept in this one-slot
        // array.
        Object[] out = new Object[1];
        waitFor(type.getSimpleName(), () -> (out[0] = find(push.getSupportFragmentManager(), type)) != null);
        return type.cast(out[0]);
    }

    static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        // Searches depth first, in the order each manager lists its fragments, and returns the
        // first fragment of the type that is added and not being removed. The child managers of
        // every added fragment are searched as well.
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && f.isAdded() && !f.isRemoving()) {
                return type.cast(f);
            }
            if (f.isAdded()) {
                T t = find(f.getChildFragmentManager(), type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    static <T extends View> T waitShown(View root, Class<T> type) {
        // byType walks the tree twice per check and once more for the returned view.
        waitFor(type.getSimpleName(), () -> byType(root, type) != null && byType(root, type).isShown());
        return byType(root, type);
    }

    static <T extends View> T byType(View v, Class<T> type) {
        // The root itself is checked first, then its children in order, depth first, and the first
        // match wins.
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = byType(((ViewGroup) v).getChildAt(i), type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    static View row(RecyclerView rv, String name) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Rows without a txtCompetitorName view are skipped, and the name must match exactly.
            TextView t = rv.getChildAt(i).findViewById(R.id.txtCompetitorName);
            if (t != null && t.getText().toString().equals(name)) {
                return rv.getChildAt(i);
            }
        }
        return null;
    }

    static View view(DialogFragment d, int id) {
        // Looks in the dialog's own window, where a DialogFragment's views live, rather than in
        // the activity.
        return d.getDialog().findViewById(id);
    }

    static String text(DialogFragment d, int id) {
        return ((TextView) view(d, id)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
