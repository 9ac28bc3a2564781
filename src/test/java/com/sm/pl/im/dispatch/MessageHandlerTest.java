/*
 * Checks how the IM message handler surfaces two kinds of server push in the UI. An official
 * notice must appear in the message list as one system conversation with an unread count of one,
 * and open into a chat titled with the system name that has no input bar. A followed host going
 * live with remindFans set must raise the reminder dialog on the activity in front, and tapping it
 * must start LivePlayActivity.
 */
package com.sm.pl.im.dispatch;

import static com.sm.pl.Steps.dialog;
import static com.sm.pl.Steps.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.sm.pl.AppTest;
import com.sm.pl.R;
import com.sm.pl.data.model.manager.UserManager;
import com.sm.pl.ui.live.activity.LivePlayActivity;
import com.sm.pl.ui.me.info.activity.UserInfoActivity;
import com.sm.pl.ui.msg.ImPeer;
import com.sm.pl.ui.msg.activity.ChatActivity;
import com.sm.pl.ui.msg.activity.MsgActivity;

import org.junit.Test;

import java.util.Arrays;

public class MessageHandlerTest extends AppTest {

    @Test
    public void officialNoticeIsASystemConversationWithoutAnInputBar() {
        signIn("Nora");
        long uid = UserManager.getInstance().getUser().getUid();
        // The notice is sent only once the connection is online, so it reaches the app over the
        // live connection.
        waitFor("IM connected", () -> server().imOnline(uid));
        server().sendOfficial(uid, "Welcome to the app");

        MsgActivity msgs = launch(MsgActivity.class, MsgActivity.createIntent(app()));
        RecyclerView list = msgs.findViewById(R.id.msg_list);
        String system = app().getString(R.string.live_chat_sys_msg);
        // texts covers the whole list, so equality with exactly the system name and "1" means a
        // single row carrying that title and count.
        waitFor("system conversation", () -> texts(list).equals(Arrays.asList(system, "1")));
        list.getChildAt(0).performClick();
        ChatActivity chat = follow(ChatActivity.class);
        waitFor("notice", () -> texts(chat.findViewById(R.id.rv_chat)).contains("Welcome to the app"));
        // ll_operate holds the input area; GONE means the system conversation cannot be replied
        // to.
        assertEquals(View.GONE, chat.findViewById(R.id.ll_operate).getVisibility());
        assertEquals(system, ((TextView) chat.findViewById(R.id.tv_username)).getText().toString());
    }

    @Test
    public void followedHostGoingLiveShowsTheReminderWhichOpensTheLive() throws Exception {
        String hostPhone = newPhone();
        long hostUid = server().createAccount("Hana", COUNTRY_CODE, hostPhone, PASSWORD);
        // try-with-resources closes the host's IM peer even when an assert fails.
        try (ImPeer host = new ImPeer(server(), COUNTRY_CODE, hostPhone, PASSWORD)) {
            signIn("Finn");
            long uid = UserManager.getInstance().getUser().getUid();
            waitFor("IM connected", () -> server().imOnline(uid));
            UserInfoActivity profile = launch(UserInfoActivity.class, UserInfoActivity.newIntent(app(), hostUid));
            View follow = profile.findViewById(R.id.follow_tv);
            waitFor("profile", () -> follow.isShown());
            follow.performClick();
            // The follow button hides once the follow succeeds; the host must be followed before
            // going live, or no reminder is due.
            waitFor("followed", () -> !follow.isShown());

            JsonObject on = new JsonObject();
            on.addProperty("streamName", "stream_hana");
            on.addProperty("title", "Evening show");
            on.addProperty("remindFans", true);
            // The host goes live through its own IM peer, with remindFans asking for followers to
            // be told.
            host.call("/live/on", on);

            // The reminder arrives as the "lrd" dialog on the profile activity; its text joins the
            // host's name and the show title.
            View remind = dialog(profile.getSupportFragmentManager(), "lrd");
            assertEquals("Hana is live now: Evening show", ((TextView) remind.findViewById(R.id.tv_live_tips)).getText().toString());
            remind.findViewById(R.id.ll_go_live).performClick();
            Intent[] next = new Intent[1];
            // Each call to getNextStartedActivity consumes the intent it returns, so the array
            // cell keeps the one caught by the poll.
            waitFor("the live", () -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
            assertEquals(LivePlayActivity.class.getName(), next[0].getComponent().getClassName());
        }
    }
}
