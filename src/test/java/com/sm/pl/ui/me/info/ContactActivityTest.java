/*
 * Robolectric test of the follows and fans lists opened from the user's own profile. Bob follows
 * Alice through an IM peer, and Alice follows the live host Cleo from Cleo's profile. The test
 * then checks the counts and both pages of the contact screen, and that the pages come back after
 * a recreate. It also checks that following a fan back disables the fan's button, that the fans
 * entry opens on page 1, and that each row's avatar opens either a profile or a live.
 */
package com.sm.pl.ui.me.info;

import static com.sm.pl.Steps.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.sm.pl.AppTest;
import com.sm.pl.R;
import com.sm.pl.data.model.manager.UserManager;
import com.sm.pl.ui.live.activity.LivePlayActivity;
import com.sm.pl.ui.me.info.activity.ContactActivity;
import com.sm.pl.ui.me.info.activity.UserInfoActivity;
import com.sm.pl.ui.msg.ImPeer;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ContactActivityTest extends AppTest {

    /**
     * Takes the fragment at this position from the pager's adapter and returns its contact_rv
     * list. The fragment must already have a view.
     */
    private static RecyclerView page(ContactActivity contacts, int position) {
        ViewPager pager = contacts.findViewById(R.id.view_pager);
        return (RecyclerView) ((androidx.fragment.app.Fragment) pager.getAdapter().instantiateItem(pager, position))
                .getView().findViewById(R.id.contact_rv);
    }

    /**
     * Builds the JSON body of a relation call: the target userId and "on" set to true. This
     * overloads follow(Class), and Java picks the method by the argument's type.
     */
    private static JsonObject follow(long uid) {
        JsonObject params = new JsonObject();
        params.addProperty("userId", uid);
        params.addProperty("on", true);
        return params;
    }

    @Test
    public void followsAndFansListsFromTheOwnProfileFollowBack() throws Exception {
        String bobPhone = newPhone();
        long bobUid = server().createAccount("Bob", COUNTRY_CODE, bobPhone, PASSWORD);
        long cleo = server().createLiveHost("Cleo", "Indonesia");
        signIn("Alice");
        long alice = UserManager.getInstance().getUser().getUid();
        try (ImPeer bob = new ImPeer(server(), COUNTRY_CODE, bobPhone, PASSWORD)) {
            // The same follow is sent twice. The counts below still expect one fan, so a repeated
            // follow must count once.
            bob.call("/relation/follow", follow(alice));
            bob.call("/relation/follow", follow(alice));
        }
        UserInfoActivity cleoProfile = launch(UserInfoActivity.class, UserInfoActivity.newIntent(app(), cleo));
        View followCleo = cleoProfile.findViewById(R.id.follow_tv);
        // The follow button hides once the follow goes through.
        waitFor("Cleo's profile", followCleo::isShown);
        followCleo.performClick();
        waitFor("followed", () -> !followCleo.isShown());

        UserInfoActivity mine = launch(UserInfoActivity.class, UserInfoActivity.newIntent(app(), alice));
        TextView fans = mine.findViewById(R.id.tv_fans_number_fragment_me);
        TextView follows = mine.findViewById(R.id.tv_follow_number_fragment_me);
        // Alice should then have exactly one fan, Bob, and one follow, Cleo.
        waitFor("counts", () -> "1".equals(fans.getText().toString()) && "1".equals(follows.getText().toString()));

        mine.findViewById(R.id.ll_follow_fragment_me).performClick();
        ContactActivity contacts = follow(ContactActivity.class);
        RecyclerView following = page(contacts, 0);
        waitFor("follows", () -> texts(following).contains("Cleo"));
        // Cleo is the only follow at this point, so child 0 is her row and must read "followed".
        assertEquals(app().getString(R.string.followed),
                ((TextView) following.getChildAt(0).findViewById(R.id.contact_follow)).getText().toString());
        // A rotation rebuilds the pages from the saved state, for the same user
        ContactActivity turned = Robolectric.buildActivity(ContactActivity.class, contacts.getIntent()).setup().recreate().get();
        waitFor("follows again", () -> texts(page(turned, 0)).contains("Cleo"));
        ((ViewPager) turned.findViewById(R.id.view_pager)).setCurrentItem(1);
        waitFor("fans again", () -> texts(page(turned, 1)).contains("Bob"));
        ((ViewPager) contacts.findViewById(R.id.view_pager)).setCurrentItem(1);
        RecyclerView fansList = page(contacts, 1);
        waitFor("fans", () -> texts(fansList).contains("Bob"));
        View followBack = fansList.getChildAt(0).findViewById(R.id.contact_follow);
        // Bob follows Alice but Alice does not follow Bob, so his button starts enabled and must
        // turn disabled once the follow-back lands.
        assertTrue(followBack.isEnabled());
        followBack.performClick();
        waitFor("followed back", () -> !followBack.isEnabled());

        mine.findViewById(R.id.ll_fans_fragment_me).performClick();
        ContactActivity again = follow(ContactActivity.class);
        ViewPager pager = again.findViewById(R.id.view_pager);
        // Opening from the fans count must land on page 1 directly.
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        RecyclerView followingNow = page(again, 0);
        waitFor("follows now", () -> texts(followingNow).containsAll(java.util.Arrays.asList("Cleo", "Bob")));
        // The order of the two rows is not fixed, so Bob's index is found by his name and Cleo's
        // row is the other index, 1 minus it.
        int bobRow = texts(followingNow.getChildAt(0)).contains("Bob") ? 0 : 1;
        followingNow.getChildAt(bobRow).findViewById(R.id.contact_avatar_layout).performClick();
        // Bob's avatar opens his profile with his uid as the "uid" extra; Cleo is live, so her
        // avatar opens the live player.
        assertEquals(bobUid, follow(UserInfoActivity.class).getIntent().getLongExtra("uid", 0));
        followingNow.getChildAt(1 - bobRow).findViewById(R.id.contact_avatar_layout).performClick();
        follow(LivePlayActivity.class);
    }
}
