/*
 * Owned-car flow. Diamonds are bought, the first store car is bought for 300, it starts in use and
 * can be switched out of use. After the server expires it, the car shows "Expired", its use toggle
 * is disabled, and it can be renewed from its detail sheet for another 300. The helpers wait for
 * the single row in the items list and identify the use icon by the drawable resource id recorded
 * by Robolectric.
 */
package com.sm.pl.ui.me.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sm.pl.R;
import com.sm.pl.ui.MainActivity;
import com.sm.pl.ui.me.ShopTest;

import org.junit.Test;

/** My items: a bought car is in use, can be stopped, and once expired is renewed from its sheet. */
public class MyCarFragmentTest extends ShopTest {

    private static View myCar(MyItemActivity items) {
        RecyclerView list = items.findViewById(R.id.rv_car);
        // Waits for both a single item and its bound view holder, since the holder lookup returns
        // null until the row is laid out.
        waitFor("my car", () -> list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    private static int useIcon(View row) {
        // The shadow drawable gives back the resource id the icon was created from, so in-use and
        // not-in-use can be compared as ids.
        return shadowOf(((ImageView) row.findViewById(R.id.iv_use)).getDrawable()).getCreatedFromResId();
    }

    private static String date(View row) {
        return ((TextView) row.findViewById(R.id.car_date_tv)).getText().toString();
    }

    @Test
    public void boughtCarIsUsedStoppedAndRenewedOnceExpired() {
        MainActivity main = signIn("Car owner");
        buyDiamonds(main, "diamond_980");
        StoreActivity store = openFromMe(main, R.id.my_store_tv, StoreActivity.class);
        StoreTest.detailAction(store, 0);
        clickIn(store, "confirmDialog", R.id.tv_ok);
        // The test expects 1080 after the diamond_980 purchase, less the car's 300: 780.
        waitFor("the purchase", () -> server().diamonds(uid()) == 1080 - 300);
        // A second confirm dialog under the same tag is accepted, after which the items screen is
        // expected.
        clickIn(store, "confirmDialog", R.id.tv_ok);

        MyItemActivity items = follow(MyItemActivity.class);
        View car = myCar(items);
        assertEquals(R.drawable.ic_car_in_use, useIcon(car));
        car.findViewById(R.id.iv_use).performClick();
        waitFor("the car out of use", () -> useIcon(myCar(items)) == R.drawable.ic_car_not_in_use);
        items.finish();

        // The server marks this user's items expired, and the list is reopened to read the new
        // state.
        server().expireItems(uid());
        MyItemActivity again = openFromMe(main, R.id.my_item_tv, MyItemActivity.class);
        View expired = myCar(again);
        assertEquals("Expired", date(expired));
        assertFalse(expired.findViewById(R.id.iv_use).isEnabled());
        assertEquals(R.drawable.ic_car_not_in_use, useIcon(expired));
        expired.findViewById(R.id.tv_detail).performClick();
        clickIn(again, "itemDetailDialog", R.id.action_tv);
        clickIn(again, "confirmDialog", R.id.tv_ok);
        waitFor("the renewal", () -> date(myCar(again)).startsWith("Valid until "));
        assertTrue(myCar(again).findViewById(R.id.iv_use).isEnabled());
        // The renewal charges another 300: 1080 - 300 - 300 = 480.
        assertEquals(1080 - 600, server().diamonds(uid()));
    }
}
