/*
 * VIP purchase tests. The VIP page must list three levels from the server, the third priced 9000.
 * Buying confirms a 1000-diamond, 30-day price. With enough diamonds, the validity appears, the
 * balance drops by 1000, and Me shows the remaining days. With too few, the server's refusal is
 * shown and no validity appears.
 */
package com.sm.pl.ui.me.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sm.pl.R;
import com.sm.pl.ui.MainActivity;
import com.sm.pl.ui.me.ShopTest;

import org.junit.Test;

/** VIP bought with diamonds: the levels and prices come from the server, the state shows in Me. */
public class VipTest extends ShopTest {

    private static VipActivity vipPage(MainActivity main) {
        VipActivity vip = openFromMe(main, R.id.me_content_vip_tv, VipActivity.class);
        RecyclerView levels = vip.findViewById(R.id.rv_price);
        // Waits for three levels and a bound holder at position 2, whose price label is then read.
        waitFor("the VIP levels", () -> levels.getAdapter().getItemCount() == 3
                && levels.findViewHolderForAdapterPosition(2) != null);
        assertEquals("9000", ((TextView) levels.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_vip_jewel)).getText().toString());
        return vip;
    }

    private static void buy(VipActivity vip) {
        vip.findViewById(R.id.btn_buy).performClick();
        assertEquals("Pay 1000 diamonds for 30 days of VIP?",
                ((TextView) dialog(vip, "confirmDialog").getDialog().findViewById(R.id.tv_msg)).getText().toString());
        clickIn(vip, "confirmDialog", R.id.tv_ok);
    }

    @Test
    public void vipIsBoughtWithDiamondsAndShownInMe() {
        MainActivity main = signIn("Future VIP");
        buyDiamonds(main, "diamond_980");
        VipActivity vip = vipPage(main);
        // The validity line is hidden while the user has no VIP.
        assertFalse(vip.findViewById(R.id.tv_vip_valid_time).isShown());
        buy(vip);
        dialog(vip, "becomeVipDialog");
        waitFor("the validity", () -> vip.findViewById(R.id.tv_vip_valid_time).isShown());
        assertEquals("Valid for 30 days", text(vip, R.id.tv_vip_valid_time));
        // 1080 - 1000 leaves 80 diamonds.
        assertEquals(1080 - 1000, server().diamonds(uid()));

        // A fresh main screen is launched to read the VIP state that Me shows after the purchase.
        MainActivity me = launch(MainActivity.class, MainActivity.createNotifyIntent(app(), "chat"));
        waitFor("the VIP state in Me", () -> text(me, R.id.me_content_vip_tips_tv).equals("Expires in 29 days"));
    }

    @Test
    public void tooFewDiamondsBuyNoVip() {
        VipActivity vip = vipPage(signIn("Poor VIP fan"));
        buy(vip);
        // The refusal arrives in a dialog tagged "BaseActivity" whose tips text is the server's
        // message.
        waitFor("the refusal", () -> "not enough diamonds".equals(text(dialog(vip, "BaseActivity").getDialog(), R.id.tips_tv)));
        assertFalse(vip.findViewById(R.id.tv_vip_valid_time).isShown());
    }
}
