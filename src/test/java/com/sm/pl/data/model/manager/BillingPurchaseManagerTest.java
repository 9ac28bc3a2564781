/*
 * Checks a Play purchase whose acknowledgement the server handles but whose answer is dropped.
 * buyWithLostAck leaves the server at 160 diamonds and the purchase stored as PAYED. One test lets
 * answers through in the running app. The other kills billing and restarts from the launcher. Both
 * wait until no stored purchase of any status is left and require the balance to still be 160, so
 * the purchase was credited only once.
 */
package com.sm.pl.data.model.manager;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.android.billingclient.api.BillingClient;
import com.sm.pl.R;
import com.sm.pl.data.model.BillingPurchase;
import com.sm.pl.ui.MainActivity;
import com.sm.pl.ui.SplashActivity;
import com.sm.pl.ui.me.ShopTest;
import com.sm.pl.ui.me.wallet.activity.WalletActivity;

import org.junit.After;
import org.junit.Test;

/** Paid purchases whose acknowledgement got no answer: retried with backoff, and resumed at start. */
public class BillingPurchaseManagerTest extends ShopTest {

    private static final String ACK = "/wallet/billing/ack";

    @After
    public void answersArrive() {
        // Lost answers are switched off after every test so later tests get their acks answered.
        server().loseAnswers(ACK, false);
    }

    /** Buys diamond_60 with billing paid while the ack's answer is lost: the server credits, the app does not know. */
    private static WalletActivity buyWithLostAck() {
        WalletActivity wallet = openFromMe(signIn("Buyer"), R.id.me_content_recharge_tv, WalletActivity.class);
        server().loseAnswers(ACK, true);
        BillingClient.setPaidForTests(true);
        clickSku(wallet, "diamond_60");
        // Both conditions together mean the server credited the purchase while the app, lacking
        // the answer, still holds it as PAYED.
        waitFor("the credit on the server", () -> server().diamonds(uid()) == 160
                && !purchases(BillingPurchase.Status.PAYED).isEmpty());
        return wallet;
    }

    @Test
    public void lostAckAnswerIsRetriedAndCreditedOnce() {
        WalletActivity wallet = buyWithLostAck();
        server().loseAnswers(ACK, false);
        waitFor("the retried ack and the consume", () -> purchases(BillingPurchase.Status.values()).isEmpty());
        // The wallet screen must also show the balance once the retried ack is answered.
        waitFor("the balance", () -> text(wallet, R.id.tvJewelNum).equals("160"));
        assertEquals(160, server().diamonds(uid()));
    }

    @Test
    public void unfinishedPurchaseIsResumedAtStartAndCreditedOnce() throws Exception {
        buyWithLostAck();
        killBilling();
        server().loseAnswers(ACK, false);

        launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app(), SplashActivity.class.getName()));
        follow(MainActivity.class);
        // An empty store after the restart means the start resumed the ack and consumed the
        // purchase.
        waitFor("the resumed ack and the consume", () -> purchases(BillingPurchase.Status.values()).isEmpty());
        assertEquals(160, server().diamonds(uid()));
    }
}
