/*
 * Store car tests. Opening a car's preview, and buying with no diamonds, which leads through the
 * insufficient-diamonds dialog to the wallet and leaves the balance at 0. A car whose detail
 * action is opening VIP leads to the VIP page. The two helpers are package-private so other tests
 * in this package can reach the car list and the detail sheet's action.
 */
package com.sm.pl.ui.me.store;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sm.pl.R;
import com.sm.pl.ui.me.ShopTest;
import com.sm.pl.ui.me.vip.VipActivity;
import com.sm.pl.ui.me.wallet.activity.WalletActivity;

import org.junit.Test;

/** The store's cars: previews, buying with diamonds, too few diamonds, and cars that come with VIP. */
public class StoreTest extends ShopTest {

    static RecyclerView cars(StoreActivity store) {
        RecyclerView list = store.findViewById(R.id.item_rv);
        // The server offers five cars, and the list is returned only once all five are in the
        // adapter.
        waitFor("the cars", () -> list.getAdapter().getItemCount() == 5);
        return list;
    }

    /** Opens the detail sheet of the car at the position and clicks its action. */
    static String detailAction(StoreActivity store, int position) {
        clickRow(cars(store), position, R.id.fl_buy);
        // The action label is read before it is clicked, so callers can assert whether it is a buy
        // or an open-VIP action.
        String action = ((TextView) dialog(store, "itemDetailDialog").getDialog().findViewById(R.id.action_tv)).getText().toString();
        clickIn(store, "itemDetailDialog", R.id.action_tv);
        return action;
    }

    @Test
    public void carPreviewAndTooFewDiamondsLeadToTheWallet() {
        StoreActivity store = openFromMe(signIn("Store visitor"), R.id.my_store_tv, StoreActivity.class);
        clickRow(cars(store), 0, R.id.fl_detail);
        dialog(store, "carPreviewDialog").dismiss();

        // For a user without diamonds, the first car's action is buy. Confirming it leads to the
        // insufficient-diamonds dialog, and the recharge button leads to the wallet.
        assertEquals(store.getString(R.string.buy), detailAction(store, 0));
        clickIn(store, "confirmDialog", R.id.tv_ok);
        clickIn(store, "diamondInsufficientDialog", R.id.tv_recharge);
        follow(WalletActivity.class);
        assertEquals(0, server().diamonds(uid()));
    }

    @Test
    public void carThatComesWithVipLeadsToTheVipPage() {
        StoreActivity store = openFromMe(signIn("VIP car fan"), R.id.my_store_tv, StoreActivity.class);
        // The car at position 2 offers opening VIP instead of a purchase.
        assertEquals(store.getString(R.string.open_vip), detailAction(store, 2));
        follow(VipActivity.class);
    }
}
