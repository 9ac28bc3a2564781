/*
 * Checks the first-charge reward from start to finish. A new account sees the reward offer on
 * Main, buys a paid diamond pack in the wallet, and then gets a thank-you dialog on the wallet
 * screen. After a cold start from the launcher, the reward endpoint answers with success and no
 * data, and Main opens no reward dialog. Each dialog is read and closed through shown before the
 * next step runs.
 */
package com.sm.pl.ui.home.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.sm.pl.R;
import com.sm.pl.data.model.FirstChargeReward;
import com.sm.pl.net.api.result.ApiResult;
import com.sm.pl.ui.MainActivity;
import com.sm.pl.ui.SplashActivity;
import com.sm.pl.ui.me.ShopTest;
import com.sm.pl.ui.me.wallet.activity.WalletActivity;
import com.sm.pl.vm.MiscViewModel;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The first-charge reward: offered when Main opens, and told by the official IM notice after the first charge. */
public class FirstChargeRewardDialogTest extends ShopTest {

    /**
     * Waits until a fragment with this tag is attached and its dialog is on screen, reads the
     * reward text, then taps OK so the dialog is gone before the caller goes on.
     */
    private static String shown(FragmentActivity screen, String tag) {
        // A one-element array lets the wait lambda keep the fragment it found, because a lambda
        // cannot assign a local variable.
        DialogFragment[] dialog = new DialogFragment[1];
        waitFor(tag, () -> (dialog[0] = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag)) != null
                && dialog[0].getDialog() != null && dialog[0].getDialog().isShowing());
        // The dialog's layout must hold both reward_tv and ok_tv, or these lookups return null and
        // the test fails with a NullPointerException.
        String text = ((TextView) dialog[0].getDialog().findViewById(R.id.reward_tv)).getText().toString();
        dialog[0].getDialog().findViewById(R.id.ok_tv).performClick();
        return text;
    }

    @Test
    public void offeredAtStartThenToldByTheNoticeAndNoLongerOffered() {
        MainActivity main = signIn("First charger");
        assertEquals("First recharge reward: 100 diamonds", shown(main, "firstChargeRewardDialog"));

        WalletActivity wallet = openFromMe(main, R.id.me_content_recharge_tv, WalletActivity.class);
        buyPaid(wallet, "diamond_60");
        assertEquals("Thanks for your first charge! 100 diamonds were added as a reward.", shown(wallet, "fcrd"));

        // An explicit launcher intent for SplashActivity repeats a cold start, so Main's start-up
        // checks run again for an account that has now charged.
        launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app(), SplashActivity.class.getName()));
        MainActivity again = follow(MainActivity.class);
        // The observer fires later on the main thread, so answers are collected in a list and the
        // wait polls until one arrives.
        List<ApiResult<FirstChargeReward>> reward = new ArrayList<>();
        new MiscViewModel().fetchFirstChargeReward2().observe(again, reward::add);
        waitFor("the reward answer", () -> !reward.isEmpty());
        assertTrue(reward.get(0).isSuccess());
        // Success with null data is the "no longer offered" answer, and the next line checks that
        // Main did not open the dialog anyway.
        assertNull(reward.get(0).getData());
        assertNull(again.getSupportFragmentManager().findFragmentByTag("firstChargeRewardDialog"));
    }
}
