package com.sm.pl;

import static com.sm.pl.AppTest.follow;
import static com.sm.pl.AppTest.launch;
import static com.sm.pl.AppTest.server;
import static com.sm.pl.AppTest.waitFor;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.sm.pl.R;
import com.sm.pl.data.model.BillingPurchase;
import com.sm.pl.data.model.manager.UserManager;
import com.sm.pl.data.repository.BillingPurchaseRepo;
import com.sm.pl.ui.MainActivity;
import com.sm.pl.ui.login.activity.LoginActivity;
import com.sm.pl.ui.me.MeFragment;
import com.sm.pl.ui.me.setting.activity.SettingActivity;
import com.sm.pl.ui.me.wallet.activity.WalletActivity;
import com.sm.pl.ui.msg.activity.ChatActivity;

import java.util.ArrayList;
import java.util.List;

/** What a user does on several screens, and what the user reads there. */
public final class Steps {

    private Steps() {
    }

    /** The shown texts under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The shown view with this text under root, or null. */
    public static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The dialog's view once the dialog fragment with this tag shows. */
    public static View dialog(FragmentManager fm, String tag) {
        DialogFragment[] shown = new DialogFragment[1];
        waitFor("dialog " + tag, () -> (shown[0] = (DialogFragment) fm.findFragmentByTag(tag)) != null
                && shown[0].getDialog() != null && shown[0].getDialog().isShowing());
        return shown[0].getDialog().getWindow().getDecorView();
    }

    /** Opens the Me tab and waits for the profile and the balance it loads. */
    public static MeFragment meTab(MainActivity main) {
        main.findViewById(R.id.main_me_iv).performClick();
        MeFragment[] me = new MeFragment[1];
        waitFor("Me tab", () -> main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MeFragment && f.isVisible()).peek(f -> me[0] = (MeFragment) f).count() > 0
                && !me[0].getView().findViewById(R.id.me_content_vip_level_iv).isShown()
                && ((TextView) me[0].getView().findViewById(R.id.me_content_balance_tv)).getText().length() > 0);
        return me[0];
    }

    /** Logs out: Me, settings, log out, confirm; ends on the login screen. */
    public static LoginActivity logOut(MainActivity main) {
        meTab(main).getView().findViewById(R.id.more_iv).performClick();
        SettingActivity settings = follow(SettingActivity.class);
        settings.findViewById(R.id.logout_view).performClick();
        dialog(settings.getSupportFragmentManager(), "confirmDialog").findViewById(R.id.tv_ok).performClick();
        return follow(LoginActivity.class);
    }

    /** Buys diamonds in the wallet opened for it, as a paid Play purchase; returns the wallet. */
    public static WalletActivity buyDiamonds() {
        WalletActivity wallet = launch(WalletActivity.class, new Intent(AppTest.app(), WalletActivity.class));
        buyDiamonds(wallet);
        return wallet;
    }

    /**
     * Buys the wallet's last offer, the most diamonds, with billing paid for this purchase alone;
     * returns the balance once the purchase is credited and consumed.
     */
    public static long buyDiamonds(WalletActivity wallet) {
        long uid = UserManager.getInstance().getUser().getUid();
        long before = server().diamonds(uid);
        RecyclerView offers = wallet.findViewById(R.id.rvBillingItems);
        waitFor("the store's offers", () -> offers.getChildCount() > 0);
        int largest = offers.getAdapter().getItemCount() - 1;
        offers.scrollToPosition(largest);
        waitFor("the largest offer", () -> offers.findViewHolderForAdapterPosition(largest) != null);
        BillingClient.setPaidForTests(true);
        try {
            offers.findViewHolderForAdapterPosition(largest).itemView.performClick();
            waitFor("the purchase to be credited and consumed", () -> server().diamonds(uid) > before
                    && new BillingPurchaseRepo().loadPurchases(uid, BillingPurchase.Status.values()).isEmpty());
        } finally {
            BillingClient.setPaidForTests(false);
        }
        return server().diamonds(uid);
    }

    /** Sends the named gift from the chat's gift panel. */
    public static void sendGift(ChatActivity chat, String gift) {
        chat.findViewById(R.id.iv_request_location).performClick();
        View gifts = dialog(chat.getSupportFragmentManager().findFragmentByTag("chatFragment").getChildFragmentManager(), "giftDialog");
        View[] name = new View[1];
        waitFor("the gifts", () -> (name[0] = withText(gifts, gift)) != null);
        ((View) name[0].getParent()).findViewById(R.id.gti_gift_iv).performClick();
    }
}
