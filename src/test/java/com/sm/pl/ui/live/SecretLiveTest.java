/*
 * Checks that a host can switch an open live to paid mid-stream and then see its takings. The host
 * goes live through LivePushTest, picks a price in the change dialog, and a separate viewer buys
 * diamonds and pays through the server. The same button then opens a data dialog, whose income and
 * payer count must match that single payment.
 */
package com.sm.pl.ui.live;

import static com.sm.pl.ui.live.LivePushTest.dialogView;
import static com.sm.pl.ui.live.LivePushTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.sm.pl.R;
import com.sm.pl.ui.live.activity.LivePushActivity;
import com.sm.pl.ui.live.dialog.SecretLiveChangeDialog;
import com.sm.pl.ui.live.dialog.SecretLiveDataDialog;

import org.junit.Test;

/** Switching a live to paid mid-stream and its takings. */
public class SecretLiveTest extends LiveTest {

    @Test
    public void theHostMakesTheRoomPaidAndSeesWhatItEarned() {
        LivePushActivity push = LivePushTest.goLive("Host S", "Open room");
        push.findViewById(R.id.live_private_iv).performClick();
        // Runs the main loop so the change dialog is shown before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        SecretLiveChangeDialog change = find(push, SecretLiveChangeDialog.class);
        View content = dialogView(change);
        RecyclerView prices = content.findViewById(R.id.secret_change_rv);
        // Picks the second price row; the check below expects that price to be 20.
        prices.getChildAt(1).performClick();
        content.findViewById(R.id.secret_change_confirm_tv).performClick();

        Peer viewer = LivePushTest.peer("Payer T");
        // Polls the entry until the live's price reads 20, which shows the switch reached the
        // server.
        waitFor("a paid room", () -> viewer.ok("/live/entry", "liveId", push.getLiveId()).getAsJsonObject()
                .getAsJsonObject("liveFull").getAsJsonObject("live").get("price").getAsLong() == 20);
        // Test purchases are marked paid only for this purchase, and finally turns that back off
        // even if the purchase throws.
        BillingClient.setPaidForTests(true);
        try {
            viewer.buyDiamonds(push, "diamond_60");
        } finally {
            BillingClient.setPaidForTests(false);
        }
        viewer.ok("/live/pay/price", "liveId", push.getLiveId());

        // Waits until the PK button hides, taken as the host's screen having switched to paid.
        waitFor("the switch", () -> push.findViewById(R.id.live_pk_iv).getVisibility() == View.GONE);
        tapAgain(push.findViewById(R.id.live_private_iv));
        shadowOf(Looper.getMainLooper()).idle();
        SecretLiveDataDialog data = find(push, SecretLiveDataDialog.class);
        TextView income = dialogView(data).findViewById(R.id.secret_data_income_tv);
        // One payer at a price of 20 gives takings of 20 and a payer count of 1.
        waitFor("the takings", () -> "20".contentEquals(income.getText()));
        assertEquals("1", ((TextView) dialogView(data).findViewById(R.id.secret_data_pay_users_tv)).getText().toString());
    }
}
