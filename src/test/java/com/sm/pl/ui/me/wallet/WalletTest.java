/*
 * Wallet tests. An unpaid billing purchase leaves a CREATEED record and no diamonds, while a paid
 * one is credited and shown. A web channel is chosen by country and method, and its page's close
 * call is reported as a successful recharge without adding diamonds. Charge records are listed
 * newest first. Purchases go through the shared ShopTest helpers, while the web page's result is
 * handed back to the wallet by hand.
 */
package com.sm.pl.ui.me.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.sm.pl.R;
import com.sm.pl.data.model.BillingPurchase;
import com.sm.pl.ui.PageRouter;
import com.sm.pl.ui.me.ShopTest;
import com.sm.pl.ui.js.JsAndroidInterface;
import com.sm.pl.ui.me.wallet.activity.ChargeRecordActivity;
import com.sm.pl.ui.me.wallet.activity.WalletActivity;
import com.sm.pl.ui.webview.WebViewActivity;
import com.sm.pl.ui.widget.EmptyView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The wallet: Play SKUs (unpaid and paid), the web channels, and the charge records. */
public class WalletTest extends ShopTest {

    @Test
    public void unpaidPurchaseAddsNoDiamonds() {
        WalletActivity wallet = openFromMe(signIn("Wallet user"), R.id.me_content_recharge_tv, WalletActivity.class);
        // A new user's wallet shows a balance of 0 once it loads.
        waitFor("the balance", () -> text(wallet, R.id.tvJewelNum).equals("0"));
        // Starting the purchase without paying must create a record in the CREATEED state and
        // credit nothing.
        clickSku(wallet, "diamond_60");
        waitFor("the purchase record", () -> !purchases(BillingPurchase.Status.CREATEED).isEmpty());
        assertEquals(0, server().diamonds(uid()));
        assertEquals("0", text(wallet, R.id.tvJewelNum));
    }

    @Test
    public void paidPurchaseIsAcknowledgedConsumedAndCredited() {
        WalletActivity wallet = openFromMe(signIn("Paying user"), R.id.me_content_recharge_tv, WalletActivity.class);
        buyPaid(wallet, "diamond_60");
        // The paid diamond_60 purchase must end with 160 shown as the balance.
        waitFor("the balance", () -> text(wallet, R.id.tvJewelNum).equals("160"));
    }

    @Test
    public void webChannelOpensThePaymentPageAndItsCloseCountsAsDone() {
        PageRouter.openUrl(signIn("Web payer"), "candylive://charge");
        WalletActivity wallet = follow(WalletActivity.class);
        // The channel row appears only once the wallet's channel data has arrived.
        waitFor("the country row", () -> wallet.findViewById(R.id.rlChannel).isShown());
        wallet.findViewById(R.id.tvCountry).performClick();
        ListView countries = ((AlertDialog) dialog(wallet, "chargeSupportedCountryDialog").getDialog()).getListView();
        // Clicking the first entry of the country dialog selects it; the test expects that entry
        // to be Indonesia.
        countries.performItemClick(countries.getChildAt(0), 0, 0);
        ExpandableListView methods = wallet.findViewById(R.id.expandListview);
        // Two method groups must be loaded for that country.
        waitFor("the charge methods", () -> methods.isShown() && methods.getExpandableListAdapter().getGroupCount() == 2);
        assertEquals("Indonesia", text(wallet, R.id.tvCountry));
        // The group is expanded first because flat list positions count only the children of
        // expanded groups.
        methods.expandGroup(0);
        // The packed position of group 0, child 0 is converted to its flat position and clicked to
        // open that method.
        methods.performItemClick(null, methods.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);

        WebViewActivity page = follow(WebViewActivity.class);
        // The page's WebView is the first child of its container.
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.container_fl)).getChildAt(0);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("/pay.html?transactionId="));
        ((JsAndroidInterface) shadowOf(web).getJavascriptInterface("JsAndroid")).chargeClose();
        waitFor("the page to close", page::isFinishing);
        // The web page's result code and intent are delivered to the wallet through the request it
        // started.
        shadowOf(wallet).receiveResult(shadowOf(wallet).getNextStartedActivityForResult().intent,
                shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        // The wallet reports a successful recharge, yet the server balance stays 0.
        assertEquals(wallet.getString(R.string.recharge_success), ShadowToast.getTextOfLatestToast());
        assertEquals(0, server().diamonds(uid()));
    }

    @Test
    public void chargeRecordsListTheChargesNewestFirst() {
        WalletActivity wallet = openFromMe(signIn("Record user"), R.id.me_content_recharge_tv, WalletActivity.class);
        wallet.findViewById(R.id.tvJewelRecord).performClick();
        ChargeRecordActivity empty = follow(ChargeRecordActivity.class);
        RecyclerView rows = empty.findViewById(R.id.rv_charge_records);
        // Before any purchase, the records list shows the empty view.
        waitFor("the empty view", () -> showsEmpty(rows, EmptyView.class));
        empty.finish();

        buyPaid(wallet, "diamond_300");
        clickSku(wallet, "diamond_60");
        // One paid 300 order and one unpaid 60 order now exist, the unpaid one made last.
        waitFor("the unpaid order", () -> !purchases(BillingPurchase.Status.CREATEED).isEmpty());
        wallet.findViewById(R.id.tvJewelRecord).performClick();
        ChargeRecordActivity records = follow(ChargeRecordActivity.class);
        RecyclerView list = records.findViewById(R.id.rv_charge_records);
        waitFor("two records", () -> list.getAdapter().getItemCount() == 2);
        // Newest first: the later unpaid 60 order is the top row, with the paid 300 below it.
        assertEquals("+60 UNPAID", row(list, 0));
        assertEquals("+300 PAID", row(list, 1));
    }

    private static String row(RecyclerView list, int position) {
        // Joins amount and status with a space, for example "+300 PAID"; the holder at the
        // position must already be bound.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(R.id.tv_record_jewel)).getText() + " "
                + ((TextView) row.findViewById(R.id.tv_record_status)).getText();
    }
}
