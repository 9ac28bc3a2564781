/*
 * Plays the blind box game end to end: a viewer sends a box, the room votes, and the host opens
 * it. Part of the steps run in the app's screens and part as direct server calls, whose JSON
 * answers are checked by their "code" field. A second test signs a giver out, takes a fresh
 * account live from Main, and has the host open a sent box by hand and find it in the records.
 * Diamond balances and the texts the game views show are polled until they match.
 */
package com.sm.pl.ui.live.dialog;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sm.pl.R;
import com.sm.pl.ui.live.LiveRoomTest;
import com.sm.pl.ui.MainActivity;
import com.sm.pl.ui.live.activity.LivePlayActivity;
import com.sm.pl.ui.live.activity.LivePushActivity;
import com.sm.pl.ui.me.wallet.activity.WalletActivity;
import com.sm.pl.ui.widget.SuperMangoBoxView;
import com.sm.pl.ui.widget.SuperMangoGetTipsView;
import com.sm.pl.ui.widget.SuperMangoNotifyView;
import com.sm.pl.ui.widget.SuperMangoOpenView;
import com.sm.pl.ui.widget.VoteView;

import org.junit.Test;

import static org.robolectric.Shadows.shadowOf;

/** The blind box game "Super Mango": sending a box, the room's vote, opening, records and help. */
public class SuperMangoTest extends LiveRoomTest {

    /**
     * Every blind box call in these tests names its box by "blindboxId"; callers add further
     * properties to the returned object.
     */
    private static JsonObject box(long id) {
        JsonObject params = new JsonObject();
        params.addProperty("blindboxId", id);
        return params;
    }

    private static int code(JsonObject answer) {
        // Reads the integer "code" of a server answer; the tests expect 0 where a call succeeds.
        return answer.get("code").getAsInt();
    }

    @Test
    public void aNewViewerBuysThenSendsABoxTheRoomVotesOnAndTheHostOpens() throws Exception {
        long hostUid = otherPhoneSignIn("Box host");
        long liveId = server().startLive(hostUid, "Box live");
        LivePlayActivity room = enterRoom(signInOnline("Box viewer"), hostUid);
        await("the room's screen", R.id.live_game_iv).performClick();
        // The game panel fills asynchronously; the row's parent is clicked because the name text
        // alone is only the label.
        waitFor("the blind box in the game panel", () -> shownText(R.id.name, "Blind box") != null);
        ((View) shownText(R.id.name, "Blind box").getParent()).performClick();
        waitFor("its price", () -> "99".equals(text(R.id.tv_price)));
        shown(R.id.tv_help).performClick();
        waitFor("the gifts a box can hold", () -> shownText(R.id.mango_gift_name_tv, "Golden mango") != null);
        // The help lists the gifts a box can hold, which is where the expected "Golden mango" of
        // the opening comes from.
        shown(R.id.iv_top_close).performClick();
        waitFor("the help closed", () -> shown(R.id.mango_gift_name_tv) == null);

        shown(R.id.fl_send).performClick();
        await("the confirmation", R.id.tv_ok).performClick();
        // The first send is expected to fail for lack of diamonds, and its prompt leads to the
        // wallet.
        await("the too-few-diamonds prompt", R.id.tv_recharge).performClick();
        WalletActivity wallet = follow(WalletActivity.class);
        // The host starts at 0 diamonds, so after the send its balance equals exactly the box's
        // price of 99.
        assertEquals(0, server().diamonds(hostUid));
        long balance = buyOn(wallet);
        wallet.onBackPressed();
        await("the send dialog", R.id.fl_send).performClick();
        await("the confirmation", R.id.tv_ok).performClick();
        waitFor("the box sent", () -> server().diamonds(hostUid) == 99);
        // The balance bought on the wallet falls by that same price of 99.
        assertEquals(balance - 99, server().diamonds(me()));
        waitFor("the notice on the room's screen", () -> {
            SuperMangoNotifyView notice = anyOf(room.getWindow().getDecorView(), SuperMangoNotifyView.class);
            return notice != null && anyOf(notice, TextView.class).getText().toString().contains("sent a blind box");
        });

        // The vote is started as the host through the server, with the id of the box just sent.
        long id = server().lastBlindbox(liveId);
        JsonObject vote = box(id);
        vote.addProperty("all", true);
        assertEquals(0, code(server().callAs(hostUid, "/prop/blindbox/start", vote)));
        VoteView options = await("the room's vote", R.id.vote_view);
        options.getChildAt(1).performClick();
        // A vote option shows its count on its last line, so "\n1" at the end means the single
        // vote was counted.
        waitFor("the vote counted", () -> ((TextView) options.getChildAt(1)).getText().toString().endsWith("\n1"));

        JsonObject again = box(id);
        JsonArray third = new JsonArray();
        third.add("third");
        again.add("options", third);
        // A second vote on the same box is expected to return code 4, and an opening by the viewer
        // code 2; only the host's opening returns 0.
        assertEquals("a second vote", 4, code(server().callAs(me(), "/prop/blindbox/vote", again)));
        assertEquals("a viewer opening it", 2, code(server().callAs(me(), "/prop/blindbox/open", box(id))));
        assertEquals(0, code(server().callAs(hostUid, "/prop/blindbox/open", box(id))));
        waitWhileTimePasses("the opening in the room's chat", () -> find(v -> v instanceof TextView
                && ((TextView) v).getText().toString().contains("Golden mango")) != null);
    }

    @Test
    public void theHostChoosesTheBoxOpensItAndFindsItInTheRecords() throws Exception {
        // The giver is signed out after buying, so the account signed in next is the one that goes
        // live.
        long giver = signOut(buyer("Box giver"));
        LivePushActivity push = goLive(signInOnline("Mango host"));
        long hostUid = me();
        JsonObject send = new JsonObject();
        send.addProperty("toUserId", hostUid);
        send.addProperty("liveId", server().liveIdOf(hostUid));
        send.addProperty("propId", "BLIND_BOX");
        // The box is sent through the server as the giver, addressed to the host's uid and current
        // live id.
        assertEquals(0, code(server().callAs(giver, "/prop/blindbox/send", send)));

        // The tip view on the host's screen shows the count of boxes waiting, here "1".
        waitFor("the box on the host's screen", () -> shownText(R.id.sm_get_tips_text, "1") != null);
        anyOf(push.getWindow().getDecorView(), SuperMangoGetTipsView.class).performClick();
        await("the chooser", R.id.record_tv).performClick();
        waitFor("the box in the records", () -> shownText(R.id.mango_record_user_tv, "Box giver") != null);
        shown(R.id.iv_close).performClick();
        waitFor("the records closed", () -> shown(R.id.mango_record_user_tv) == null);

        shown(R.id.manual_tv).performClick();
        SuperMangoBoxView boxes = awaitWhileTimePasses("the open dialog", R.id.smb_view);
        // The third box of the dialog is picked; the open button only enables after a box is
        // chosen.
        boxes.getChildAt(2).performClick();
        waitFor("the open button", () -> shown(R.id.tv_open).isEnabled());
        shown(R.id.tv_open).performClick();
        waitFor("the opening on the host's screen", () -> anyOf(push.getWindow().getDecorView(), SuperMangoOpenView.class) != null);
        // The records are polled, up to 10 entries, until the newest one carries a gift name,
        // showing that the opening was recorded.
        waitFor("the box's gift in the host's records", () -> {
            JsonObject page = new JsonObject();
            page.addProperty("limit", 10);
            return server().callAs(me(), "/prop/blindbox/record/list", page).getAsJsonArray("data")
                    .get(0).getAsJsonObject().has("giftName");
        });
    }

    /** Goes live from Main's button, as a new host does. */
    private static LivePushActivity goLive(MainActivity main) {
        // Camera, audio and storage permissions are granted first so that going live does not stop
        // at a permission request.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.findViewById(R.id.main_create_live_iv).performClick();
        LivePushActivity push = follow(LivePushActivity.class);
        await("the start button", R.id.tv_start);
        ((EditText) push.findViewById(R.id.title_edt)).setText("Mango live");
        shown(R.id.tv_start).performClick();
        // The live counts as on once the server reports a non-zero live id for the signed-in
        // account.
        waitWhileTimePasses("the live on", () -> server().liveIdOf(me()) != 0);
        await("the host's room", R.id.live_more_iv);
        return push;
    }
}
