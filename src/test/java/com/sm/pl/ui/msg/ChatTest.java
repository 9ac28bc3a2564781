package com.sm.pl.ui.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sm.pl.AppTest;
import com.sm.pl.R;
import com.sm.pl.data.model.ChatUser;
import com.sm.pl.data.model.manager.UserManager;
import com.sm.pl.im.dispatch.IMConnectorTest;
import com.sm.pl.ui.MainActivity;
import com.sm.pl.ui.me.MeFragment;
import com.sm.pl.ui.me.MeFragmentTest;
import com.sm.pl.ui.msg.activity.MsgActivity;
import com.sm.pl.ui.me.info.activity.UserInfoActivity;
import com.sm.pl.ui.msg.activity.ChatActivity;

import org.junit.Test;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChatTest extends AppTest {

    static List<String> texts(View view) {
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

    static ChatUser chatUser(long uid, String name) {
        ChatUser user = new ChatUser();
        user.setId(uid);
        user.setName(name);
        return user;
    }

    @Test
    public void textGoesToTheOtherAccountAndItsReplyShowsInTheChat() throws Exception {
        String bobPhone = newPhone();
        long bobUid = server().createAccount("Bob", COUNTRY_CODE, bobPhone, PASSWORD);
        try (ImPeer bob = new ImPeer(server(), COUNTRY_CODE, bobPhone, PASSWORD)) {
            signIn("Alice");
            waitFor("IM connected", () -> server().imOnline(UserManager.getInstance().getUser().getUid()));
            UserInfoActivity profile = launch(UserInfoActivity.class, UserInfoActivity.newIntent(app(), bobUid));
            waitFor("Bob's profile", () -> texts(profile.findViewById(R.id.rv)).contains("Bob"));
            profile.findViewById(R.id.chat_tv).performClick();
            ChatActivity chat = follow(ChatActivity.class);
            ((EditText) chat.findViewById(R.id.edt_input)).setText("Hi Bob");
            chat.findViewById(R.id.tv_send).performClick();

            JsonObject got = bob.next();
            assertEquals("USER_TEXT", got.get("payloadType").getAsString());
            assertEquals("Hi Bob", got.getAsJsonObject("payload").get("body").getAsString());

            bob.sendText(got.getAsJsonObject("user").get("id").getAsLong(), "Hi Alice");
            View list = chat.findViewById(R.id.rv_chat);
            waitFor("the reply", () -> texts(list).contains("Hi Alice"));
            assertTrue(texts(list).contains("Hi Bob"));
        }
    }

    @Test
    public void messageSentWhileOfflineArrivesAtSignInCountedUnreadUntilOpened() {
        String bobPhone = newPhone();
        long bobUid = server().createAccount("Bob", COUNTRY_CODE, bobPhone, PASSWORD);
        String alicePhone = newPhone();
        server().createAccount("Alice", COUNTRY_CODE, alicePhone, PASSWORD);
        MainActivity main = signIn(alicePhone, PASSWORD);
        waitFor("IM connected", () -> server().imOnline(UserManager.getInstance().getUser().getUid()));
        ChatActivity chat = launch(ChatActivity.class, ChatActivity.createIntent(app(), chatUser(bobUid, "Bob")));
        ((EditText) chat.findViewById(R.id.edt_input)).setText("Are you there?");
        chat.findViewById(R.id.tv_send).performClick();
        waitFor("sent", () -> server().pendingChats(bobUid) == 1);
        IMConnectorTest.logOut(main);

        main = signIn(bobPhone, PASSWORD);
        TextView badge = main.findViewById(R.id.main_unread_count_tv);
        waitFor("unread badge", () -> badge.isShown() && "1".equals(badge.getText().toString()));
        waitFor("acknowledged", () -> server().pendingChats(bobUid) == 0);
        MeFragment me = MeFragmentTest.meTab(main);
        TextView meBadge = me.getView().findViewById(R.id.me_content_unread_count_tv);
        assertEquals("1", meBadge.getText().toString());
        me.getView().findViewById(R.id.messages_iv).performClick();
        MsgActivity msgs = follow(MsgActivity.class);
        RecyclerView list = msgs.findViewById(R.id.msg_list);
        waitFor("conversation", () -> texts(list).contains("Alice"));
        assertEquals(Arrays.asList("Alice", "1"), texts(list));
        list.getChildAt(0).performClick();
        ChatActivity opened = follow(ChatActivity.class);
        waitFor("message shown", () -> texts(opened.findViewById(R.id.rv_chat)).contains("Are you there?"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        waitFor("read", () -> !badge.isShown() && !meBadge.isShown() && texts(list).equals(Arrays.asList("Alice")));

        ((EditText) opened.findViewById(R.id.edt_input)).setText("Yes!");
        opened.findViewById(R.id.tv_send).performClick();
        long aliceUid = server().uidOfPhone(COUNTRY_CODE, alicePhone);
        waitFor("reply sent", () -> server().pendingChats(aliceUid) == 1);
        IMConnectorTest.logOut(main);
        main = signIn(alicePhone, PASSWORD);
        MsgActivity aliceMsgs = launch(MsgActivity.class, MsgActivity.createIntent(app()));
        RecyclerView aliceList = aliceMsgs.findViewById(R.id.msg_list);
        waitFor("Bob's reply", () -> texts(aliceList).equals(Arrays.asList("Bob", "1")));
        aliceList.getChildAt(0).performClick();
        ChatActivity aliceChat = follow(ChatActivity.class);
        waitFor("both messages", () -> texts(aliceChat.findViewById(R.id.rv_chat)).containsAll(Arrays.asList("Are you there?", "Yes!")));
    }
}
