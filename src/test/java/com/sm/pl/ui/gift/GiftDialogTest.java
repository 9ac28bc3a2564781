package com.sm.pl.ui.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.sm.pl.R;
import com.sm.pl.ui.live.LiveRoomTest;
import com.sm.pl.ui.live.activity.LivePlayActivity;
import com.sm.pl.ui.me.wallet.activity.WalletActivity;

import org.junit.Test;

/** Gifts in a live room: the dialog, sending, the wallet when diamonds run short, the room's view. */
public class GiftDialogTest extends LiveRoomTest {

    private static View gift(String name) {
        waitFor(name, () -> shownText(R.id.gti_gift_name_tv, name) != null);
        return ((View) shownText(R.id.gti_gift_name_tv, name).getParent()).findViewById(R.id.gti_gift_iv);
    }

    @Test
    public void newViewerIsSentToTheWalletBuysAndSendsAGiftTheRoomShows() {
        long host = server().createLiveHost("Gift host", "Indonesia");
        LivePlayActivity room = enterRoom(signIn("Gift viewer"), host);
        room.findViewById(R.id.live_gift_iv).performClick();
        gift("Heart").performClick();
        await("the too-few-diamonds prompt", R.id.tv_recharge);
        assertNotNull(shown(R.id.siv_first_charge));
        shown(R.id.tv_recharge).performClick();
        WalletActivity wallet = follow(WalletActivity.class);
        assertEquals(0, server().diamonds(host));
        long balance = buyOn(wallet);
        wallet.onBackPressed();
        waitFor("the first-charge badge to go", () -> shown(R.id.siv_first_charge) == null);

        gift("Heart").performClick();
        waitFor("the gift on the room's screen", () -> shownText(R.id.audience_count_tv, "Gift viewer") != null);
        assertEquals(balance - 5, server().diamonds(me()));
        assertEquals(5, server().diamonds(host));
        assertEquals(String.valueOf(balance - 5), text(R.id.tv_diamond));
        assertEquals("1", text(R.id.tv_counter));
        waitFor("the host's income", () -> "5".equals(text(R.id.live_income_tv)));
        waitFor("the svga animation", () -> shown(R.id.live_gift_siv) != null);
    }
}
