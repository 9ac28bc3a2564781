/*
 * One-to-one chat tests between two freshly created accounts. Each test has the app signed in as
 * one account, with the other either kept online as an ImPeer connection or reached by logging out
 * and signing in again. The tests cover profile-to-chat text, offline delivery with unread badges,
 * album image upload and preview, a gift after a first charge, blocking, deleting conversations
 * but not the system one, and official links bound only to their own message. The helpers wait for
 * the IM connection before messaging and poll the peer until a message arrives.
 */
package com.sm.pl.ui.msg;

import static com.sm.pl.Steps.dialog;
import static com.sm.pl.Steps.texts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.sm.pl.AppTest;
import com.sm.pl.R;
import com.sm.pl.Steps;
import com.sm.pl.data.model.ChatUser;
import com.sm.pl.data.model.manager.UnreadCountLiveData;
import com.sm.pl.data.model.manager.UserManager;
import com.sm.pl.ui.MainActivity;
import com.sm.pl.ui.me.MeFragment;
import com.sm.pl.ui.me.info.activity.UserInfoActivity;
import com.sm.pl.ui.me.wallet.activity.WalletActivity;
import com.sm.pl.ui.msg.activity.ChatActivity;
import com.sm.pl.ui.msg.activity.MsgActivity;
import com.sm.pl.ui.msg.activity.PhotoPreviewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

/** One-to-one chat: the other account is a phone of its own (ImPeer), or signs in after a logout. */
public class ChatTest extends AppTest {

    /**
     * Builds the minimal ChatUser, id and name only, that ChatActivity.createIntent needs to open
     * a conversation.
     */
    static ChatUser chatUser(long uid, String name) {
        ChatUser user = new ChatUser();
        user.setId(uid);
        user.setName(name);
        return user;
    }

    static JsonObject receive(ImPeer peer) {
        // A one-element array lets the lambda store the polled message. Each poll takes a message,
        // so the one that ended the wait is the one returned.
        JsonObject[] got = new JsonObject[1];
        waitFor("a chat message to " + peer.uid, () -> (got[0] = peer.poll()) != null);
        return got[0];
    }

    private static MainActivity signInOnline(String phone) {
        MainActivity main = signIn(phone, PASSWORD);
        long uid = UserManager.getInstance().getUser().getUid();
        // Waits until the server sees this account's IM connection, so the messages that follow
        // are sent live.
        waitFor("IM connected", () -> server().imOnline(uid));
        return main;
    }

    private static void send(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.edt_input)).setText(text);
        chat.findViewById(R.id.tv_send).performClick();
    }

    @Test
    public void textFromTheProfileReachesTheOtherAccountAndItsReplyShows() throws Exception {
        String bobPhone = newPhone();
        long bobUid = server().createAccount("Bob", COUNTRY_CODE, bobPhone, PASSWORD);
        String alicePhone = newPhone();
        long aliceUid = server().createAccount("Alice", COUNTRY_CODE, alicePhone, PASSWORD);
        // try-with-resources closes the peer's connection when the test ends, even on failure.
        try (ImPeer bob = new ImPeer(server(), COUNTRY_CODE, bobPhone, PASSWORD)) {
            signInOnline(alicePhone);
            UserInfoActivity profile = launch(UserInfoActivity.class, UserInfoActivity.newIntent(app(), bobUid));
            // The profile list containing the name shows that the other account's profile has
            // loaded.
            waitFor("Bob's profile", () -> texts(profile.findViewById(R.id.rv)).contains("Bob"));
            profile.findViewById(R.id.chat_tv).performClick();
            ChatActivity chat = follow(ChatActivity.class);
            send(chat, "Hi Bob");

            JsonObject got = receive(bob);
            // The received JSON carries payloadType, the text in payload.body, and the sender's id
            // in user.id.
            assertEquals("USER_TEXT", got.get("payloadType").getAsString());
            assertEquals("Hi Bob", got.getAsJsonObject("payload").get("body").getAsString());
            assertEquals(aliceUid, got.getAsJsonObject("user").get("id").getAsLong());

            bob.sendText(aliceUid, "Hi Alice");
            View list = chat.findViewById(R.id.rv_chat);
            // Both the sent and the received text must show in the chat list.
            waitFor("the reply", () -> texts(list).containsAll(Arrays.asList("Hi Alice", "Hi Bob")));
        }
    }

    @Test
    public void messageSentWhileOfflineArrivesAtSignInCountedUnreadUntilOpened() {
        String bobPhone = newPhone();
        long bobUid = server().createAccount("Bob", COUNTRY_CODE, bobPhone, PASSWORD);
        String alicePhone = newPhone();
        long aliceUid = server().createAccount("Alice", COUNTRY_CODE, alicePhone, PASSWORD);
        MainActivity main = signInOnline(alicePhone);
        // The other account has no connection here, so the server must hold the message as
        // pending, with a count of 1.
        send(launch(ChatActivity.class, ChatActivity.createIntent(app(), chatUser(bobUid, "Bob"))), "Are you there?");
        waitFor("sent", () -> server().pendingChats(bobUid) == 1);
        // The app logs out and signs in as the recipient to collect the held message.
        Steps.logOut(main);

        main = signInOnline(bobPhone);
        TextView badge = main.findViewById(R.id.main_unread_count_tv);
        waitFor("unread badge", () -> badge.isShown() && "1".equals(badge.getText().toString()));
        // The pending count dropping to 0 shows the device acknowledged the delivered message.
        waitFor("acknowledged", () -> server().pendingChats(bobUid) == 0);
        MeFragment me = Steps.meTab(main);
        TextView meBadge = me.getView().findViewById(R.id.me_content_unread_count_tv);
        assertEquals("1", meBadge.getText().toString());
        me.getView().findViewById(R.id.messages_iv).performClick();
        RecyclerView list = follow(MsgActivity.class).findViewById(R.id.msg_list);
        // The conversation row shows the sender's name and an unread count of 1.
        waitFor("conversation", () -> texts(list).equals(Arrays.asList("Alice", "1")));
        list.getChildAt(0).performClick();
        ChatActivity chat = follow(ChatActivity.class);
        waitFor("message shown", () -> texts(chat.findViewById(R.id.rv_chat)).contains("Are you there?"));
        // Advances the main looper clock by 200 ms so delayed work posted by opening the chat can
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Reading clears the main and Me badges and removes the count from the row, leaving only
        // the name.
        waitFor("read", () -> !badge.isShown() && !meBadge.isShown() && texts(list).equals(Arrays.asList("Alice")));

        send(chat, "Yes!");
        waitFor("reply sent", () -> server().pendingChats(aliceUid) == 1);
        Steps.logOut(main);
        signInOnline(alicePhone);
        RecyclerView aliceList = launch(MsgActivity.class, MsgActivity.createIntent(app())).findViewById(R.id.msg_list);
        waitFor("Bob's reply", () -> texts(aliceList).equals(Arrays.asList("Bob", "1")));
        aliceList.getChildAt(0).performClick();
        ChatActivity aliceChat = follow(ChatActivity.class);
        // After signing back in, the first sender sees the reply, and the chat holds both
        // messages.
        waitFor("both messages", () -> texts(aliceChat.findViewById(R.id.rv_chat)).containsAll(Arrays.asList("Are you there?", "Yes!")));
    }

    @Test
    public void imageFromTheAlbumIsUploadedAndSentAndAReceivedImageOpensThePreview() throws Exception {
        String bobPhone = newPhone();
        long bobUid = server().createAccount("Bob", COUNTRY_CODE, bobPhone, PASSWORD);
        String alicePhone = newPhone();
        long aliceUid = server().createAccount("Alice", COUNTRY_CODE, alicePhone, PASSWORD);
        try (ImPeer bob = new ImPeer(server(), COUNTRY_CODE, bobPhone, PASSWORD)) {
            signInOnline(alicePhone);
            ChatActivity chat = launch(ChatActivity.class, ChatActivity.createIntent(app(), chatUser(bobUid, "Bob")));
            // This button opens the album picker, checked by the ACTION_PICK assertion.
            chat.findViewById(R.id.iv_checkcode).performClick();
            ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
            File photo = new File(app().getCacheDir(), "beach.jpg");
            // The file holds plain text rather than an image, and only its bytes are compared
            // after upload.
            byte[] bytes = "a picture of the beach".getBytes(StandardCharsets.UTF_8);
            Files.write(photo.toPath(), bytes);
            shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

            JsonObject got = receive(bob);
            assertEquals("USER_IMG", got.get("payloadType").getAsString());
            String url = got.getAsJsonObject("payload").get("imageUrl").getAsString();
            // The server's bytes under the sent URL equal the file's, so the upload kept the
            // content.
            assertArrayEquals(bytes, server().uploaded(url));

            bob.sendImage(aliceUid, url);
            RecyclerView list = chat.findViewById(R.id.rv_chat);
            View[] received = new View[1];
            // Polls until the first row has a received-image view, keeping it in the array for the
            // click.
            waitFor("received image", () -> (received[0] = list.getChildAt(0).findViewById(R.id.iv_host_img)) != null);
            received[0].performClick();
            // The preview screen receives the image URL as its "photo" extra.
            assertEquals(url, follow(PhotoPreviewActivity.class).getIntent().getStringExtra("photo"));
        }
    }

    @Test
    public void giftInTheChatAfterAFirstChargeReachesTheOtherAccountLevelsUpAndShowsInItsGifts() throws Exception {
        String bobPhone = newPhone();
        long bobUid = server().createAccount("Bob", COUNTRY_CODE, bobPhone, PASSWORD);
        String alicePhone = newPhone();
        server().createAccount("Alice", COUNTRY_CODE, alicePhone, PASSWORD);
        try (ImPeer bob = new ImPeer(server(), COUNTRY_CODE, bobPhone, PASSWORD)) {
            signInOnline(alicePhone);
            WalletActivity wallet = Steps.buyDiamonds();
            // After the first charge, a dialog tagged "fcrd" is expected on the wallet.
            dialog(wallet.getSupportFragmentManager(), "fcrd");

            ChatActivity chat = launch(ChatActivity.class, ChatActivity.createIntent(app(), chatUser(bobUid, "Bob")));
            Steps.sendGift(chat, "Crown");

            JsonObject got = receive(bob);
            assertEquals("USER_GIFT", got.get("payloadType").getAsString());
            // The gift message body names the sender, the count and the gift.
            assertEquals("Alice sent you 1 Crown", got.getAsJsonObject("payload").get("body").getAsString());
            RecyclerView list = chat.findViewById(R.id.rv_chat);
            waitFor("gift bubble", () -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.iv_of_gift) != null);
            // After sending the gift, a dialog tagged "lud" is expected in the chat.
            dialog(chat.getSupportFragmentManager(), "lud");

            UserInfoActivity profile = launch(UserInfoActivity.class, UserInfoActivity.newIntent(app(), bobUid));
            // The recipient's profile lists the gift and its count, X1.
            waitFor("Bob's received gifts", () -> texts(profile.findViewById(R.id.rv)).containsAll(Arrays.asList("Crown", "X1")));
        }
    }

    @Test
    public void blockingFromTheChatStopsTheOtherAccountsMessages() throws Exception {
        String bobPhone = newPhone();
        long bobUid = server().createAccount("Bob", COUNTRY_CODE, bobPhone, PASSWORD);
        String alicePhone = newPhone();
        long aliceUid = server().createAccount("Alice", COUNTRY_CODE, alicePhone, PASSWORD);
        try (ImPeer bob = new ImPeer(server(), COUNTRY_CODE, bobPhone, PASSWORD)) {
            signInOnline(alicePhone);
            ChatActivity chat = launch(ChatActivity.class, ChatActivity.createIntent(app(), chatUser(bobUid, "Bob")));
            chat.findViewById(R.id.iv_more).performClick();
            // The more-options dialog lives in the child fragment manager of the fragment tagged
            // chatFragment, not in the activity's own manager.
            FragmentManager chatFragments = chat.getSupportFragmentManager().findFragmentByTag("chatFragment").getChildFragmentManager();
            dialog(chatFragments, "chatMoreDialog").findViewById(R.id.tv_chat_more_black).performClick();
            // Choosing block closes the dialog, which marks the action as done.
            waitFor("blocked", () -> chatFragments.findFragmentByTag("chatMoreDialog") == null);

            bob.sendText(aliceUid, "Let me in");
            // The server takes the blocked account's message, which counts as 1 taken, yet nothing
            // becomes pending for the blocker.
            waitFor("taken by the server", () -> bob.taken.get() == 1);
            assertEquals(0, server().pendingChats(aliceUid));
        }
    }

    @Test
    public void aConversationIsDeletedByALongPressExceptTheSystemOne() throws Exception {
        String bobPhone = newPhone();
        server().createAccount("Bob", COUNTRY_CODE, bobPhone, PASSWORD);
        String alicePhone = newPhone();
        long aliceUid = server().createAccount("Alice", COUNTRY_CODE, alicePhone, PASSWORD);
        try (ImPeer bob = new ImPeer(server(), COUNTRY_CODE, bobPhone, PASSWORD)) {
            signInOnline(alicePhone);
            // An official message starts the system conversation next to the other account's
            // conversation.
            server().sendOfficial(aliceUid, "Welcome");
            bob.sendText(aliceUid, "Hello");
            MsgActivity msgs = launch(MsgActivity.class, MsgActivity.createIntent(app()));
            RecyclerView list = msgs.findViewById(R.id.msg_list);
            String system = app().getString(R.string.live_chat_sys_msg);
            waitFor("two conversations", () -> texts(list).containsAll(Arrays.asList(system, "Bob")));

            // The row order is not fixed, so the other account's row is located by its text.
            int bobRow = texts(list.getChildAt(0)).contains("Bob") ? 0 : 1;
            list.getChildAt(bobRow).performLongClick();
            FragmentManager fm = msgs.getSupportFragmentManager().findFragmentByTag("msgFragment").getChildFragmentManager();
            dialog(fm, "deleteMsgDialog").findViewById(R.id.tv_delete_msg_confirm).performClick();
            // Only the system row remains, with its unread count of 1, and the app-wide unread
            // count drops to match.
            waitFor("deleted", () -> texts(list).equals(Arrays.asList(system, "1")));
            assertEquals(1, (int) UnreadCountLiveData.getInstance().getValue());

            list.getChildAt(0).performLongClick();
            // Idles so that any dialog the long press would add is in place before the check that
            // none was shown.
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(fm.findFragmentByTag("deleteMsgDialog"));
        }
    }

    @Test
    public void anOfficialLinkOpensFromItsOwnMessageOnly() {
        String alicePhone = newPhone();
        long aliceUid = server().createAccount("Alice", COUNTRY_CODE, alicePhone, PASSWORD);
        signInOnline(alicePhone);
        server().sendOfficial(aliceUid, "Top up", "candylive://charge");
        server().sendOfficial(aliceUid, "Welcome");
        MsgActivity msgs = launch(MsgActivity.class, MsgActivity.createIntent(app()));
        RecyclerView conversations = msgs.findViewById(R.id.msg_list);
        // Both official messages land in one system conversation.
        waitFor("the system conversation", () -> conversations.getChildCount() == 1);
        conversations.getChildAt(0).performClick();
        RecyclerView list = follow(ChatActivity.class).findViewById(R.id.rv_chat);
        waitFor("both messages", () -> texts(list).contains("Welcome") && list.getChildCount() == 2);

        // The row order is found at run time, so the linked row is whichever one does not hold
        // "Welcome".
        int linked = texts(list.getChildAt(0)).contains("Welcome") ? 1 : 0;
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(linked);
        row.itemView.findViewById(R.id.tv_host_bubble_text).performClick();
        // Tapping the linked message's text opens the wallet.
        assertEquals(WalletActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        // The row is reused for the plain message, as when the list scrolls
        list.getAdapter().bindViewHolder(row, 1 - linked);
        row.itemView.findViewById(R.id.tv_host_bubble_text).performClick();
        // After rebinding to the plain message, the same tap starts nothing, so the link does not
        // stay with the reused row.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }
}
