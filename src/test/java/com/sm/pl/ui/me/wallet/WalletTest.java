package com.sm.pl.ui.me.wallet;

import static org.junit.Assert.assertEquals;

import com.sm.pl.R;
import com.sm.pl.data.model.BillingPurchase;
import com.sm.pl.ui.me.ShopTest;
import com.sm.pl.ui.me.wallet.activity.WalletActivity;

import org.junit.Test;

public class WalletTest extends ShopTest {

    @Test
    public void unpaidPurchaseAddsNoDiamonds() {
        WalletActivity wallet = openFromMe(signIn("Wallet user"), R.id.me_content_recharge_tv, WalletActivity.class);
        waitFor("the balance", () -> text(wallet, R.id.tvJewelNum).equals("0"));
        clickSku(wallet, "diamond_60");
        waitFor("the purchase record", () -> !purchases(BillingPurchase.Status.CREATEED).isEmpty());
        assertEquals(0, server().diamonds(uid()));
        assertEquals("0", text(wallet, R.id.tvJewelNum));
    }

    @Test
    public void paidPurchaseIsAcknowledgedConsumedAndCredited() {
        WalletActivity wallet = openFromMe(signIn("Paying user"), R.id.me_content_recharge_tv, WalletActivity.class);
        buyPaid(wallet, "diamond_60");
        waitFor("the balance", () -> text(wallet, R.id.tvJewelNum).equals("160"));
    }
}
