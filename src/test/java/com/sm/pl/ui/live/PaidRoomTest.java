/*
 * Opens paid rooms as a viewer from the hot list and checks the gate each one shows before any
 * stream URL reaches the player: a ticket or per-minute price dialog, or a password dialog. Paying
 * without diamonds leads through the insufficient-diamonds dialog to the wallet, where diamonds
 * are bought before paying again. The server's diamond count is then checked against the price.
 */
package com.sm.pl.ui.live;

import static com.sm.pl.Steps.buyDiamonds;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.sm.pl.R;
import com.sm.pl.ui.live.activity.LivePlayActivity;
import com.sm.pl.ui.live.dialog.DiamondInsufficientDialog;
import com.sm.pl.ui.live.dialog.PwdRequireDialog;
import com.sm.pl.ui.live.dialog.TicketRequireDialog;
import com.sm.pl.ui.live.fragment.LiveFragment;
import com.sm.pl.ui.me.wallet.activity.WalletActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Ticket, per-minute and password rooms; diamonds run short, the wallet follows. */
public class PaidRoomTest extends RoomTest {

    /**
     * The per-minute test lowers the server's paid minute to 0, so this puts it back to 60 000
     * after every test and the other tests are charged normally.
     */
    @After
    public void fullMinutes() {
        server().setPaidMinute(60_000);
    }

    @Test
    public void aTicketRoomSendsAViewerWithoutDiamondsToTheWalletThenTakesTheTicketPrice() {
        long host = privateHost("Ticket host", "ticketPrice", 10);
        LivePlayActivity play = openFromHot(viewer("Viewer"), host);
        TicketRequireDialog ticket = shown(play, TicketRequireDialog.class);
        assertEquals("10", ((TextView) view(ticket, R.id.diamond_tv)).getText().toString());
        // Until the ticket is paid, no stream URL has reached the player.
        assertNull(playerUrl());

        view(ticket, R.id.confirm_tv).performClick();
        view(shown(play, DiamondInsufficientDialog.class), R.id.tv_recharge).performClick();
        WalletActivity wallet = follow(WalletActivity.class);
        // buyDiamonds returns the balance after the purchase, which is the base for the charge
        // checked below: with a price of 10, the server must then hold balance - 10.
        long balance = buyDiamonds(wallet);
        wallet.onBackPressed();

        // The ticket dialog is still there after the wallet closes, so the same view is tapped
        // again.
        view(ticket, R.id.confirm_tv).performClick();
        await("the stream", () -> playerUrl() != null);
        assertEquals(play.getAnchor().getLive().getPullUrls().get(0), playerUrl());
        assertEquals(balance - 10, server().diamonds(me()));
        // Once the ticket is paid, the sf_special view of the room's first fragment is not shown.
        assertFalse(view(play.getSupportFragmentManager().getFragments().get(0), R.id.sf_special).isShown());
    }

    @Test
    public void aPerMinuteRoomChargesEachMinuteAndStopsWhenTheDiamondsRunOut() {
        // fullMinutes restores this after the test.
        server().setPaidMinute(0);
        long host = privateHost("Minute host", "ticketPriceInPeriod", 2000);
        LivePlayActivity play = openFromHot(viewer("Viewer"), host);
        TicketRequireDialog ticket = shown(play, TicketRequireDialog.class);
        view(ticket, R.id.confirm_tv).performClick();
        view(shown(play, DiamondInsufficientDialog.class), R.id.tv_recharge).performClick();
        WalletActivity wallet = follow(WalletActivity.class);
        long balance = buyDiamonds(wallet);
        wallet.onBackPressed();
        view(ticket, R.id.confirm_tv).performClick();
        await("the stream", () -> playerUrl() != null);
        // The first minute is charged at confirmation, leaving balance - 2000 straight away.
        assertEquals(balance - 2000, server().diamonds(me()));

        // a minute later (the server's paid minutes end at once) the next charge finds too few
        // diamonds: playback stops, the wallet is offered
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        DiamondInsufficientDialog shortOf = shown(play, DiamondInsufficientDialog.class);
        assertNull(playerUrl());
        // The failed charge leaves the balance where the first charge left it.
        assertEquals(balance - 2000, server().diamonds(me()));
        view(shortOf, R.id.tv_recharge).performClick();
        Intent again = started(WalletActivity.class);
        // The wallet opened from this dialog is started with need_ticket set to true.
        assertTrue(again.getBooleanExtra("need_ticket", false));
    }

    @Test
    public void aWrongPasswordIsRefusedAndTheRightOneOpensTheRoom() {
        long host = privateHost("Password host", "ticketPassphrase", "1234");
        LivePlayActivity play = openFromHot(viewer("Viewer"), host);
        PwdRequireDialog pwd = shown(play, PwdRequireDialog.class);
        EditText digits = view(pwd, R.id.num_edit_text);
        type(digits, "1111");
        view(pwd, R.id.ok_tv).performClick();
        await("the refusal", () -> "wrong password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(playerUrl());

        // Four delete key presses clear the four wrong digits before the right code is typed.
        for (int i = 0; i < 4; i++) {
            digits.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        }
        type(digits, "1234");
        view(pwd, R.id.ok_tv).performClick();
        await("the stream", () -> playerUrl() != null);
        assertEquals(play.getAnchor().getLive().getPullUrls().get(0), playerUrl());
        // After the right code, the stream plays the host's first pull URL and the live fragment
        // is visible.
        assertTrue(shown(play, LiveFragment.class).isVisible());
    }

    private static void type(EditText digits, String code) {
        for (char c : code.toCharArray()) {
            digits.setText(String.valueOf(c));
        }
    }
}
