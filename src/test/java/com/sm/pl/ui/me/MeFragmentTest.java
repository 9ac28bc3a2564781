/*
 * Robolectric tests of the Me tab. The first test signs in a new user and checks the name, a zero
 * balance and the non-VIP tip. It then clicks each entry and checks which activity class that
 * click starts, and ends on the level screen's starting values. The second test has a fan send a
 * gift to a live host, then signs in as that host and reads the live time and revenue pages.
 * Server state, read through server(), tells the test when the app has caught up.
 */
package com.sm.pl.ui.me;

import static com.sm.pl.Steps.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.sm.pl.AppTest;
import com.sm.pl.R;
import com.sm.pl.Steps;
import com.sm.pl.data.model.ChatUser;
import com.sm.pl.ui.MainActivity;
import com.sm.pl.ui.me.account.activity.LiveTimeRevenueActivity;
import com.sm.pl.ui.me.info.activity.UserInfoActivity;
import com.sm.pl.ui.me.level.MyLevelActivity;
import com.sm.pl.ui.me.setting.activity.SettingActivity;
import com.sm.pl.ui.me.store.MyItemActivity;
import com.sm.pl.ui.me.store.StoreActivity;
import com.sm.pl.ui.me.vip.VipActivity;
import com.sm.pl.ui.me.wallet.activity.WalletActivity;
import com.sm.pl.ui.msg.activity.ChatActivity;
import com.sm.pl.ui.msg.activity.MsgActivity;
import com.sm.pl.ui.webview.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MeFragmentTest extends AppTest {

    /**
     * Reads the text of the TextView with this id under any root view. A missing id gives a
     * NullPointerException, and a view that is not a TextView gives a ClassCastException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Asks the pager's adapter for the fragment at this position and returns its record_rv list.
     * getView is null until the fragment has a view, so this is only called once the screen is set
     * up.
     */
    private static View page(ViewPager pager, int position) {
        return ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView().findViewById(R.id.record_rv);
    }

    @Test
    public void meShowsTheProfileAndBalanceAndOpensItsEntries() {
        MainActivity main = signIn("Mia Me");
        MeFragment me = Steps.meTab(main);
        View view = me.getView();
        // The balance fills in after a load, so the asserts wait until it is non-empty rather than
        // compare against a blank view.
        waitFor("balance", () -> text(view, R.id.me_content_balance_tv).length() > 0);
        assertEquals("Mia Me", text(view, R.id.me_content_username_tv));
        assertEquals("0", text(view, R.id.me_content_balance_tv));
        assertEquals(app().getString(R.string.non_vip), text(view, R.id.me_content_vip_tips_tv));

        // Each row pairs a clickable view id with the activity its click must start. The loop
        // casts element 0 to Integer and element 1 to Class, so new rows must keep that order.
        Object[][] entries = {{R.id.messages_iv, MsgActivity.class}, {R.id.me_content_avatar_av, UserInfoActivity.class},
                {R.id.more_iv, SettingActivity.class}, {R.id.me_content_recharge_tv, WalletActivity.class},
                {R.id.my_store_tv, StoreActivity.class}, {R.id.my_item_tv, MyItemActivity.class},
                {R.id.me_content_vip_tv, VipActivity.class}, {R.id.me_content_live_tv, LiveTimeRevenueActivity.class},
                {R.id.feedback_tv, WebViewActivity.class}};
        for (Object[] entry : entries) {
            view.findViewById((Integer) entry[0]).performClick();
            // The one-slot array lets the lambda keep the intent it polls for.
            // getNextStartedActivity removes that intent from Robolectric's queue, so each click
            // is matched only against its own intent.
            Intent[] next = new Intent[1];
            waitFor("the entry's screen", () -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
            assertEquals(((Class<?>) entry[1]).getName(), next[0].getComponent().getClassName());
        }
        // The level entry is followed into, not just matched by class name, because its values are
        // read from the running screen.
        view.findViewById(R.id.my_level_tv).performClick();
        MyLevelActivity level = follow(MyLevelActivity.class);
        // A new user is expected at level 1, with level 2 next, 100 experience still needed and
        // progress 0.
        waitFor("level", () -> text(level.getWindow().getDecorView(), R.id.cur_level_tv)
                .equals(String.format(app().getString(R.string.level_template), 1)));
        assertEquals(String.format(app().getString(R.string.level_template), 2), text(level.getWindow().getDecorView(), R.id.next_level_tv));
        assertEquals(String.format(app().getString(R.string.next_level_exp_template), 100),
                text(level.getWindow().getDecorView(), R.id.next_level_exp_tv));
        assertEquals(0, ((ProgressBar) level.findViewById(R.id.progress_pbr)).getProgress());
    }

    @Test
    public void hostSeesTodaysLiveTimeAndTheRevenueOfAGift() {
        // The phone number is kept so the second half can sign in as the host with PASSWORD.
        String hostPhone = newPhone();
        long host = server().createAccount("Hana", COUNTRY_CODE, hostPhone, PASSWORD);
        server().startLive(host, "Morning show");
        MainActivity main = signIn("Fan");
        Steps.buyDiamonds();
        ChatUser hana = new ChatUser();
        hana.setId(host);
        hana.setName("Hana");
        Steps.sendGift(launch(ChatActivity.class, ChatActivity.createIntent(app(), hana)), "Teddy bear");
        // The teddy bear must credit the host 50 diamonds. The revenue page is later searched for
        // the same 50, so both numbers change together.
        waitFor("gift received", () -> server().diamonds(host) == 50);
        // Logging the fan out lets the host sign into the same app.
        Steps.logOut(main);

        MeFragment me = Steps.meTab(signIn(hostPhone, PASSWORD));
        me.getView().findViewById(R.id.me_content_live_tv).performClick();
        LiveTimeRevenueActivity records = follow(LiveTimeRevenueActivity.class);
        // Locale.ROOT keeps the expected date in year-month-day with ASCII digits, whatever the
        // default locale is.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
        // The unit reading "min" marks the live time as loaded; only after that is page 0 searched
        // for today's row.
        waitFor("live time", () -> "min".equals(text(records.getWindow().getDecorView(), R.id.time_unit_tv)));
        ViewPager pager = records.findViewById(R.id.view_pager);
        assertTrue(texts(page(pager, 0)).contains(today));

        pager.setCurrentItem(1);
        // Page 1 holds revenue. Its total of 50 is awaited before its rows are checked for today's
        // date and the amount.
        waitFor("revenue", () -> "50".equals(text(records.getWindow().getDecorView(), R.id.revenue_tv)));
        assertTrue(texts(page(pager, 1)).containsAll(java.util.Arrays.asList(today, "50")));

        // A rotation rebuilds the screen and its pages from the saved state
        LiveTimeRevenueActivity turned = Robolectric.buildActivity(LiveTimeRevenueActivity.class, records.getIntent())
                .setup().recreate().get();
        // The rebuilt screen must load again on its own; the same unit text shows it got there.
        waitFor("live time again", () -> "min".equals(text(turned.getWindow().getDecorView(), R.id.time_unit_tv)));
    }
}
