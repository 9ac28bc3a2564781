package com.sm.pl.ui.me;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sm.pl.AppTest;
import com.sm.pl.R;
import com.sm.pl.data.model.BillingPurchase;
import com.sm.pl.data.model.manager.BillingPurchaseManager;
import com.sm.pl.data.model.manager.UserManager;
import com.sm.pl.data.repository.BillingPurchaseRepo;
import com.sm.pl.ui.MainActivity;
import com.sm.pl.ui.me.wallet.activity.WalletActivity;

import org.junit.After;
import org.junit.Before;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** Wallet, store and VIP tests: the Me tab's entries, and diamonds bought through the wallet. */
public abstract class ShopTest extends AppTest {

    @Before
    @After
    public void newProcess() throws Exception {
        BillingClient.setPaidForTests(false);
        killBilling();
    }

    /**
     * The purchase manager is one per process: a new test (or a restart) starts a new one, and
     * the old one does no more work.
     */
    protected static void killBilling() throws Exception {
        Field instance = BillingPurchaseManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        Object old = instance.get(null);
        if (old != null) {
            Field executor = BillingPurchaseManager.class.getDeclaredField("mExecutorService");
            executor.setAccessible(true);
            ExecutorService dead = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<>(), new ThreadPoolExecutor.DiscardPolicy());
            dead.shutdown();
            ((ExecutorService) executor.get(old)).shutdownNow();
            executor.set(old, dead);
        }
        instance.set(null, null);
    }

    protected static long uid() {
        return UserManager.getInstance().getUser().getUid();
    }

    protected static List<BillingPurchase> purchases(BillingPurchase.Status... statuses) {
        return new BillingPurchaseRepo().loadPurchases(uid(), statuses);
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Opens the Me tab and clicks one of its entries; returns the screen it opens. */
    protected static <T extends Activity> T openFromMe(MainActivity main, int entry, Class<T> screen) {
        main.findViewById(R.id.main_me_iv).performClick();
        View[] view = new View[1];
        waitFor("the Me tab", () -> (view[0] = main.findViewById(entry)) != null && view[0].isShown());
        view[0].performClick();
        return follow(screen);
    }

    /** Clicks the row at the position in a list once it has that many rows. */
    protected static void clickRow(RecyclerView list, int position, int childId) {
        waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (childId == 0 ? row : row.findViewById(childId)).performClick();
    }

    /** Clicks the wallet's row of the SKU once the SKUs are listed. */
    protected static void clickSku(WalletActivity wallet, String sku) {
        RecyclerView list = wallet.findViewById(R.id.rvBillingItems);
        waitFor("the SKUs", () -> list.getAdapter().getItemCount() == 4);
        for (int i = 0; i < 4; i++) {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            if (((TextView) row.itemView.findViewById(R.id.tv_sku_name)).getText().toString().equals(sku)) {
                row.itemView.performClick();
                return;
            }
        }
        throw new AssertionError("no SKU " + sku);
    }

    /** Buys the SKU in the wallet with billing paid, and waits until it is credited and consumed. */
    protected static void buyPaid(WalletActivity wallet, String sku) {
        long before = server().diamonds(uid());
        BillingClient.setPaidForTests(true);
        clickSku(wallet, sku);
        waitFor("the diamonds", () -> server().diamonds(uid()) > before
                && purchases(BillingPurchase.Status.values()).isEmpty());
        BillingClient.setPaidForTests(false);
    }

    /** Whether the list shows the adapter's empty row holding a view of this kind. */
    protected static boolean showsEmpty(RecyclerView list, Class<? extends View> kind) {
        View empty = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getEmptyView();
        return empty != null && empty.isShown() && kind.isInstance(((ViewGroup) empty).getChildAt(0));
    }

    /** Waits for the dialog with this tag, in the screen or any of its fragments, to show. */
    protected static DialogFragment dialog(FragmentActivity screen, String tag) {
        DialogFragment[] found = new DialogFragment[1];
        waitFor(tag, () -> (found[0] = find(screen.getSupportFragmentManager(), tag)) != null
                && found[0].getDialog() != null && found[0].getDialog().isShowing());
        return found[0];
    }

    private static DialogFragment find(FragmentManager fm, String tag) {
        if (fm.findFragmentByTag(tag) instanceof DialogFragment) {
            return (DialogFragment) fm.findFragmentByTag(tag);
        }
        for (Fragment f : fm.getFragments()) {
            DialogFragment inner = f.isAdded() ? find(f.getChildFragmentManager(), tag) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** Clicks the view in the dialog with this tag once it shows. */
    protected static void clickIn(FragmentActivity screen, String tag, int id) {
        dialog(screen, tag).getDialog().findViewById(id).performClick();
    }

    /** Buys diamonds for a test through the wallet with billing paid: opens the wallet from Me and goes back. */
    protected static void buyDiamonds(MainActivity main, String sku) {
        WalletActivity wallet = openFromMe(main, R.id.me_content_recharge_tv, WalletActivity.class);
        buyPaid(wallet, sku);
        wallet.finish();
    }
}
