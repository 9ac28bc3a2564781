/*
 * Robolectric tests of another user's profile screen. The first test follows a live host and
 * checks the header's layout and text. It then reports her through the "more" menu, unfollows her
 * and opens her live from the name row. The second test follows a user, blocks her, checks the
 * follow is gone and unblocks her from the blacklist in Settings. The "more" helper reads the
 * labels in the menu dialog and then either picks one by its text or dismisses the menu.
 */
package com.sm.pl.ui.me.info;

import static com.sm.pl.Steps.dialog;
import static com.sm.pl.Steps.texts;
import static com.sm.pl.Steps.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sm.pl.AppTest;
import com.sm.pl.R;
import com.sm.pl.Steps;
import com.sm.pl.ui.MainActivity;
import com.sm.pl.ui.live.activity.LivePlayActivity;
import com.sm.pl.ui.me.info.activity.UserInfoActivity;
import com.sm.pl.ui.me.setting.activity.BlacklistActivity;
import com.sm.pl.ui.me.setting.activity.SettingActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class UserInfoActivityTest extends AppTest {

    /** Opens the profile's "more" menu and picks the entry (or closes it); returns the entries the menu had. */
    private static List<String> more(UserInfoActivity profile, String pick) {
        // The menu is taken as the latest dialog shown, and its labels are collected before any
        // click, since a pick may close it.
        profile.findViewById(R.id.more_img).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        View items = menu.findViewById(R.id.comm_list_items_ll);
        List<String> entries = texts(items);
        // A null pick only reads the labels and dismisses the menu, which lets a test poll the
        // menu's contents.
        if (pick == null) {
            menu.dismiss();
        } else {
            withText(items, pick).performClick();
        }
        return entries;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void profileOfALiveHostFollowsReportsUnfollowsAndOpensTheLive() {
        long hana = server().createLiveHost("Hana", "Indonesia");
        signIn("Finn");
        UserInfoActivity profile = launch(UserInfoActivity.class, UserInfoActivity.newIntent(app(), hana));
        View header = profile.findViewById(R.id.rv);
        View follow = profile.findViewById(R.id.follow_tv);
        // A live host's header shows the living badge, and both it and the follow button must be
        // visible before the checks.
        waitFor("profile", () -> follow.isShown() && header.findViewById(R.id.iv_state_living).isShown());
        assertEquals("Hana", text(header, R.id.userName));
        // no album: the header starts below the title bar
        int[] avatar = new int[2];
        int[] title = new int[2];
        header.findViewById(R.id.avatar_fragment_me).getLocationOnScreen(avatar);
        profile.findViewById(R.id.title_rl).getLocationOnScreen(title);
        // The avatar's top must be at or below the bottom of the title bar, which is its top plus
        // its height.
        assertTrue(avatar[1] >= title[1] + profile.findViewById(R.id.title_rl).getHeight());
        assertEquals("Bio: This user has not written a bio yet.", text(header, R.id.sign_tv_fragment_me));
        assertEquals("0", text(header, R.id.tv_fans_number_fragment_me));

        follow.performClick();
        waitFor("followed", () -> !follow.isShown());
        // The profile is launched again so the fans count is loaded after the follow.
        profile = launch(UserInfoActivity.class, UserInfoActivity.newIntent(app(), hana));
        View again = profile.findViewById(R.id.rv);
        waitFor("fans count", () -> "1".equals(text(again, R.id.tv_fans_number_fragment_me)));

        String report = app().getString(R.string.report);
        // A followed user's menu must list unfollow, report and add-to-blacklist in that order.
        assertEquals(Arrays.asList(app().getString(R.string.unfollow), report, app().getString(R.string.add_blacklist)),
                more(profile, report));
        View reportDialog = dialog(profile.getSupportFragmentManager(), "reportDialog");
        reportDialog.findViewById(R.id.pornographic_rb).performClick();
        waitFor("reason", () -> reportDialog.findViewById(R.id.submit_tv).isEnabled());
        reportDialog.findViewById(R.id.submit_tv).performClick();
        // The reason is read from the radio button's own label. The server is expected to record
        // that label followed by " / ".
        String reason = text(reportDialog, R.id.pornographic_rb);
        waitFor("reported", () -> server().reportsAbout(hana).equals(Collections.singletonList(reason + " / ")));

        more(profile, app().getString(R.string.unfollow));
        View followAgain = profile.findViewById(R.id.follow_tv);
        // Unfollowing brings the follow button back.
        waitFor("unfollowed", followAgain::isShown);

        // The name row of a live host must start the live player.
        again.findViewById(R.id.ll_name_fragment_me).performClick();
        Intent[] next = new Intent[1];
        waitFor("the live", () -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        assertEquals(LivePlayActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void blockedUserLeavesTheFollowsShowsInTheBlacklistAndIsUnblockedThere() {
        long bob = server().createLiveHost("Bob", "Indonesia");
        MainActivity main = signIn("Alice");
        UserInfoActivity profile = launch(UserInfoActivity.class, UserInfoActivity.newIntent(app(), bob));
        View follow = profile.findViewById(R.id.follow_tv);
        waitFor("profile", follow::isShown);
        follow.performClick();
        waitFor("followed", () -> !follow.isShown());

        more(profile, app().getString(R.string.add_blacklist));
        // profile is reassigned below, so this copy is what the lambda captures as effectively
        // final.
        UserInfoActivity blocked = profile;
        // Polls by opening and dismissing the menu until it offers remove-from-blacklist.
        waitFor("blocked", () -> more(blocked, null).contains(app().getString(R.string.remove_blacklist)));
        profile = launch(UserInfoActivity.class, UserInfoActivity.newIntent(app(), bob));
        View follow2 = profile.findViewById(R.id.follow_tv);
        // Blocking must also drop the follow, so a fresh profile shows the follow button again.
        waitFor("not followed any more", follow2::isShown);

        Steps.meTab(main).getView().findViewById(R.id.more_iv).performClick();
        follow(SettingActivity.class).findViewById(R.id.blacklist_view).performClick();
        BlacklistActivity blacklist = follow(BlacklistActivity.class);
        RecyclerView rows = blacklist.findViewById(R.id.blacklistRv);
        waitFor("Bob blocked", () -> texts(rows).contains("Bob"));
        // Bob is the only blocked user, so child 0 is his row.
        rows.getChildAt(0).findViewById(R.id.tvBlackCancel).performClick();
        waitFor("unblocked", () -> !texts(rows).contains("Bob"));
        SwipeRefreshLayout reopened = launch(BlacklistActivity.class, new Intent(app(), BlacklistActivity.class))
                .findViewById(R.id.blacklistRefresh);
        // A fresh launch is awaited until refreshing stops, so the reload has finished before
        // checking that Bob is absent.
        waitFor("blacklist loaded", () -> !reopened.isRefreshing());
        assertFalse(texts(reopened).contains("Bob"));
    }
}
