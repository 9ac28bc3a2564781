/*
 * Drives gift sending in a live room against the test server, checking both the screen and the
 * server's diamond balances so the two must agree. Each test creates its own host and enters the
 * room as a viewer. A viewer without diamonds is routed to the wallet first. Several sends combine
 * into one counted row. Sends made by another account reach this screen through the server. Lucky
 * sends fill the bag, and a chat opened from a profile can send a gift too. Gifts and tabs are
 * found by their shown text, not by position.
 */
package com.sm.pl.ui.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sm.pl.R;
import com.sm.pl.ui.live.LiveRoomTest;
import com.sm.pl.ui.live.RoomTest;
import com.sm.pl.ui.live.activity.LivePlayActivity;
import com.sm.pl.ui.me.info.activity.UserInfoActivity;
import com.sm.pl.ui.me.wallet.activity.WalletActivity;
import com.sm.pl.ui.msg.activity.ChatActivity;
import com.sm.pl.ui.widget.GiftTabView;
import com.sm.pl.ui.widget.LiveLuckGiftNotifyView;

import org.junit.Test;

import java.util.function.Predicate;

/** Gifts in a live room: the dialog, sending, the wallet when diamonds run short, the room's view. */
public class GiftDialogTest extends LiveRoomTest {

    /**
     * Waits until a gift name cell shows exactly this name, then returns the gift image from the
     * same parent, which is the part the tests tap.
     */
    private static View gift(String name) {
        waitFor(name, () -> shownText(R.id.gti_gift_name_tv, name) != null);
        return ((View) shownText(R.id.gti_gift_name_tv, name).getParent()).findViewById(R.id.gti_gift_iv);
    }

    @Test
    public void newViewerIsSentToTheWalletBuysAndSendsAGiftTheRoomShows() throws Exception {
        long host = server().createLiveHost("Gift host", "Indonesia");
        LivePlayActivity room = enterRoom(signInOnline("Gift viewer"), host);
        room.findViewById(R.id.live_gift_iv).performClick();
        // The new viewer has no diamonds, so this first tap brings up the recharge prompt instead
        // of sending.
        gift("Heart").performClick();
        await("the too-few-diamonds prompt", R.id.tv_recharge);
        // The first-charge badge is expected for an account that has never bought, and the test
        // later waits for it to go after the purchase.
        assertNotNull(shown(R.id.siv_first_charge));
        shown(R.id.tv_recharge).performClick();
        WalletActivity wallet = follow(WalletActivity.class);
        // The refused first tap sent nothing, so the host still has 0 diamonds.
        assertEquals(0, server().diamonds(host));
        // The balance returned here is the base for the arithmetic below: a Heart costs 5, so a
        // balance of 100 would leave 95 on the server and in tv_diamond.
        long balance = buyOn(wallet);
        wallet.onBackPressed();
        waitFor("the first-charge badge to go", () -> shown(R.id.siv_first_charge) == null);

        gift("Heart").performClick();
        // The gift row names its sender in the view with id audience_count_tv.
        waitFor("the gift on the room's screen", () -> shownText(R.id.audience_count_tv, "Gift viewer") != null);
        waitFor("its svga animation", () -> ((ImageView) room.findViewById(R.id.live_gift_siv)).getDrawable() != null);
        waitFor("its line in the room's chat", () -> RoomTest.texts(room.findViewById(R.id.live_pub_pv)).contains("Gift viewer sent 1 Heart"));
        assertEquals(balance - 5, server().diamonds(me()));
        assertEquals(5, server().diamonds(host));
        assertEquals(String.valueOf(balance - 5), text(R.id.tv_diamond));
        waitWhileTimePasses("the count", () -> "1".equals(text(R.id.tv_counter)));
        // The host's income shows 5, the price of the one Heart.
        waitFor("the host's income", () -> "5".equals(text(R.id.live_income_tv)));
    }

    @Test
    public void aComboCountsUpInOneRowUntilItsRingRunsOut() throws Exception {
        long host = server().createLiveHost("Combo host", "Indonesia");
        LivePlayActivity room = enterRoom(buyer("Combo viewer"), host);
        room.findViewById(R.id.live_gift_iv).performClick();
        // Taps faster than the answers come: one combo, counted up in one row.
        View rose = gift("Rose");
        // All three taps go to the same cell view, looked up once.
        for (int i = 0; i < 3; i++) {
            rose.performClick();
        }
        waitWhileTimePasses("the combo's count", () -> "3".equals(text(R.id.tv_counter)));
        // Roses cost 1 diamond each, so three sends give the host 3.
        assertEquals(3, server().diamonds(host));

        // Once the combo ring is gone the combo has ended, so the next Rose starts a new row
        // counting from 1 instead of going on to 4.
        waitWhileTimePasses("the ring to run out", () -> shown(R.id.gti_combo_v) == null);
        gift("Rose").performClick();
        waitWhileTimePasses("a new combo's row", () -> shownText(R.id.tv_counter, "1") != null);
    }

    @Test
    public void anotherViewersComboShowsOnThisScreen() throws Exception {
        long host = server().createLiveHost("Watched host", "Indonesia");
        // The sender buys diamonds and is then signed out, so the watcher is the device's user and
        // the sender's gifts reach this screen only through the server.
        long sender = signOut(buyer("Other sender"));
        enterRoom(signInOnline("Watcher"), host);
        await("the room's screen", R.id.live_gift_iv);
        for (int i = 0; i < 3; i++) {
            // All three sends carry the same loopId, 7, and the test expects them to show as one
            // row counting to 3. Three 1-diamond gifts give the host's income of 3.
            JsonObject params = new JsonObject();
            params.addProperty("giftId", 1);
            params.addProperty("liveId", server().liveIdOf(host));
            params.addProperty("toUserId", host);
            params.addProperty("loopId", 7);
            params.addProperty("count", 1);
            // A code of 0 means the send was accepted; any other code fails the test here, before
            // any screen check.
            assertEquals(0, server().callAs(sender, "/gift/send", params).get("code").getAsInt());
        }
        waitFor("the sender's row", () -> shownText(R.id.audience_count_tv, "Other sender") != null);
        waitWhileTimePasses("its running count", () -> "3".equals(text(R.id.tv_counter)));
        waitFor("the host's income", () -> "3".equals(text(R.id.live_income_tv)));
    }

    @Test
    public void luckyGiftWinsFillTheBagAndBagGiftsAreUsedUp() throws Exception {
        long host = server().createLiveHost("Lucky host", "Indonesia");
        LivePlayActivity room = enterRoom(buyer("Lucky viewer"), host);
        room.findViewById(R.id.live_gift_iv).performClick();
        tab("lucky");
        View clover = gift("Lucky clover");
        // Six sends that leave the host with 60 diamonds put each lucky clover at 10.
        for (int i = 0; i < 6; i++) {
            clover.performClick();
        }
        waitFor("six lucky sends", () -> server().diamonds(host) == 60);
        // luckText gives an empty string while the banner is absent, so the check keeps failing
        // until the banner shows a win.
        waitFor("the win on the room's screen", () -> luckText(room).contains("won"));

        tab("More");
        waitFor("two prizes in the bag", () -> shownText(R.id.gti_count_tv, "2") != null);
        // A one-element array lets the anonymous listener set a flag that the lambda below reads.
        // Any child added to live_gift_mgv counts as the mp4 animation starting, and the listener
        // is set before the tap so the addition is not missed.
        boolean[] played = new boolean[1];
        ((ViewGroup) room.findViewById(R.id.live_gift_mgv)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View video) {
                played[0] = true;
            }

            @Override
            public void onChildViewRemoved(View parent, View video) {
            }
        });
        gift("Teddy bear").performClick();
        waitFor("one left", () -> shownText(R.id.gti_count_tv, "1") != null);
        waitFor("its mp4 animation", () -> played[0]);
        gift("Teddy bear").performClick();
        waitFor("the bag used up", () -> shownText(R.id.gti_gift_name_tv, "Teddy bear") == null);
        // Sending from the bag does not change the host's diamonds, which stay at the 60 from the
        // lucky sends.
        assertEquals(60, server().diamonds(host));

        JsonObject again = new JsonObject();
        again.addProperty("giftId", 4);
        again.addProperty("liveId", server().liveIdOf(host));
        again.addProperty("toUserId", host);
        again.addProperty("count", 1);
        // A third bag send, made straight to the server because the dialog no longer shows the
        // gift, must be refused with code 6.
        assertEquals("a third from the bag", 6, server().callAs(me(), "/gift/send/bag", again).get("code").getAsInt());
    }

    @Test
    public void aGiftToAChosenUserGoesThroughTheirChat() throws Exception {
        // The recipient is a plain account with no live, so the gift has to go through the chat.
        long chosen = server().createAccount("Chosen user", COUNTRY_CODE, newPhone(), PASSWORD);
        buyer("Chat giver");
        launch(UserInfoActivity.class, UserInfoActivity.newIntent(app(), chosen));
        await("the profile's chat button", R.id.chat_tv).performClick();
        follow(ChatActivity.class);
        // In the chat screen the gift button carries the id iv_request_location.
        await("the chat's gift button", R.id.iv_request_location).performClick();
        gift("Rose").performClick();
        // A Rose is worth 1 diamond, so the recipient reaching 1 shows the send went through.
        waitFor("the gift sent", () -> server().diamonds(chosen) == 1);
        waitFor("the gift in the chat", () -> shown(R.id.iv_of_gift) != null);
    }

    /**
     * Matches a tab label exactly and case-sensitively: a TextView whose parent is a GiftTabView.
     * It then clicks the parent, the tab itself, rather than the label.
     */
    private static void tab(String title) {
        Predicate<View> titled = v -> v instanceof TextView && v.getParent() instanceof GiftTabView
                && title.equals(((TextView) v).getText().toString());
        waitFor("the " + title + " tab", () -> find(titled) != null);
        ((View) find(titled).getParent()).performClick();
    }

    /** The luck-gift banner's text, shown or not (it slides in and out on its own clock). */
    private static String luckText(LivePlayActivity room) {
        // The banner is searched for anywhere under the decor view, and its first TextView holds
        // the text.
        LiveLuckGiftNotifyView view = anyOf(room.getWindow().getDecorView(), LiveLuckGiftNotifyView.class);
        return view == null ? "" : anyOf(view, TextView.class).getText().toString();
    }
}
