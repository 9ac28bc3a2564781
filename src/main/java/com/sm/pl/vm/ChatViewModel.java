package com.sm.pl.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.sm.pl.data.db.AppDatabase;
import com.sm.pl.data.db.DatabaseHolder;
import com.sm.pl.data.im.payload.PayloadType;
import com.sm.pl.data.im.payload.PayloadWrapper;
import com.sm.pl.data.im.payload.chat.ChatOffical;
import com.sm.pl.data.im.payload.chat.ChatOfficalBrocasting;
import com.sm.pl.data.im.payload.chat.ChatSendBody;
import com.sm.pl.data.model.ChatInfo;
import com.sm.pl.data.model.ChatMsg;
import com.sm.pl.data.model.ChatUser;
import com.sm.pl.data.model.manager.ChatListLiveData;
import com.sm.pl.data.model.manager.UnreadCountLiveData;
import com.sm.pl.data.model.manager.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Private chat of the signed-in user, kept in the local database: the conversation list
 * (ChatListLiveData) and the unread count (UnreadCountLiveData), the pages of one conversation
 * (getMessages), and the messages sent from here or received over IM. Reads and writes run on the
 * caller's thread; MessageHandler calls saveMessage from the IM thread, so the shared live data are
 * posted.
 */
public class ChatViewModel extends ViewModel {

    private final MutableLiveData<List<ChatInfo>> messages = new MutableLiveData<>();

    /**
     * The partner of the conversation this view model was made for, 0 when not made for one.
     */
    private final long chatId;

    public ChatViewModel() {
        this(0L);
    }

    public ChatViewModel(long chatId) {
        this.chatId = chatId;
    }

    private static AppDatabase db() {
        return DatabaseHolder.get();
    }

    private static long selfUid() {
        return UserManager.getInstance().getUser().getUid();
    }

    /**
     * Loads the conversation list and the unread count once the user is signed in.
     */
    public void init() {
        loadChatList();
    }

    public void loadChatList() {
        long selfUid = selfUid();
        ChatListLiveData.getInstance().setChatListInfos(db().sessionDao().loadSessions(selfUid));
        refreshUnreadCount(selfUid);
    }

    private void refreshUnreadCount(long selfUid) {
        UnreadCountLiveData.getInstance().setUnreadCount(db().chatMsgDao().countUnread(selfUid));
    }

    /**
     * Marks the conversation read; the list row was already updated by the caller.
     */
    public void clearUnread(long chatUid) {
        long selfUid = selfUid();
        db().chatMsgDao().markRead(selfUid, chatUid);
        refreshUnreadCount(selfUid);
    }

    /**
     * Marks the conversation read from outside the list, so the list is loaded again.
     */
    public void markAsRead(long chatUid) {
        db().chatMsgDao().markRead(selfUid(), chatUid);
        loadChatList();
    }

    /**
     * Deletes every message of the conversation; the list row was already removed by the caller.
     */
    public void deleteChat(long chatUid) {
        long selfUid = selfUid();
        db().chatMsgDao().deleteChat(selfUid, chatUid);
        refreshUnreadCount(selfUid);
    }

    /**
     * A page of one conversation, newest first, published through getMessages.
     */
    public void fetchHistory(long selfUid, long chatUid, int offset, int limit) {
        ChatUser partner = db().chatUserDao().load(chatUid);
        String avatar = partner != null ? partner.getAvatar() : null;
        List<ChatInfo> list = new ArrayList<>();
        for (ChatMsg msg : db().chatMsgDao().loadPage(selfUid, chatUid, offset, limit)) {
            list.add(toChatInfo(msg, avatar));
        }
        messages.setValue(list);
    }

    public LiveData<List<ChatInfo>> getMessages() {
        return messages;
    }

    public void updateMessageState(long id, int state) {
        db().chatMsgDao().updateState(id, state);
    }

    /**
     * Stores a message the signed-in user sends to chatUser and returns its bubble. title is what
     * the message is stored as (the text, or the label of an image or gift); content is what the
     * bubble shows (the text, or the image or gift icon URL).
     */
    public ChatInfo createChatInfo(PayloadType type, ChatUser chatUser, String title, String content, ChatMsg.State state) {
        ChatMsg msg = new ChatMsg();
        msg.setSelfUid(selfUid());
        msg.setChatUid(chatUser.getId());
        msg.setMe(true);
        msg.setPayloadType(type);
        msg.setText(title);
        if (type != PayloadType.USER_TEXT) {
            msg.setImgUrl(content);
        }
        msg.setTime(System.currentTimeMillis());
        msg.setState(state.ordinal());
        msg.setRead(true);
        db().chatUserDao().save(chatUser);
        msg.setId(db().chatMsgDao().insert(msg));
        return toChatInfo(msg, chatUser.getAvatar());
    }

    /**
     * Stores a chat message received over IM as unread, from its sender, and refreshes the list
     * and the unread count. Returns its bubble when withInfo is true, otherwise null.
     */
    public ChatInfo saveMessage(PayloadWrapper<?> wrapper, boolean withInfo) {
        long selfUid = selfUid();
        ChatUser sender = wrapper.getUser();
        ChatMsg msg = new ChatMsg();
        msg.setSelfUid(selfUid);
        msg.setChatUid(sender.getId());
        msg.setMe(false);
        msg.setPayloadType(wrapper.getPayloadType());
        msg.setTime(wrapper.getTime());
        msg.setState(ChatMsg.State.SUCCEED.ordinal());
        msg.setRead(false);

        Object payload = wrapper.getPayload();
        if (payload instanceof ChatOffical) {
            ChatOffical offical = (ChatOffical) payload;
            msg.setText(offical.getText());
            msg.setImgUrl(offical.getImageUrl());
            msg.setDeeplink(offical.getDeeplink());
        } else if (payload instanceof ChatOfficalBrocasting) {
            ChatOfficalBrocasting brocasting = (ChatOfficalBrocasting) payload;
            msg.setText(brocasting.getText());
            msg.setDeeplink(brocasting.getDeeplink());
            msg.setAnchorName(brocasting.getUsername());
            msg.setAnchorAvatar(brocasting.getAvatar());
        } else if (payload instanceof ChatSendBody) {
            // Text: the body. Image: the image URL. Gift: the title and the icon URL.
            ChatSendBody body = (ChatSendBody) payload;
            msg.setText(body.getBody());
            msg.setImgUrl(body.getImageUrl());
        }

        db().chatUserDao().save(sender);
        msg.setId(db().chatMsgDao().insert(msg));
        loadChatList();
        return withInfo ? toChatInfo(msg, sender.getAvatar()) : null;
    }

    /**
     * On image and gift bubbles the text is the picture URL, as ChatAdapter shows it.
     */
    private static ChatInfo toChatInfo(ChatMsg msg, String partnerAvatar) {
        ChatInfo info = new ChatInfo();
        info.setId(msg.getId());
        info.setUid(msg.getChatUid());
        info.setMe(msg.isMe());
        info.setPayloadType(msg.getPayloadType());
        PayloadType type = msg.getPayloadType();
        if (type == PayloadType.USER_IMG || type == PayloadType.USER_GIFT) {
            info.setText(msg.getImgUrl());
        } else {
            info.setText(msg.getText());
        }
        info.setAvatar(partnerAvatar);
        info.setDeeplink(msg.getDeeplink());
        info.setImgUrl(msg.getImgUrl());
        info.setAnchorName(msg.getAnchorName());
        info.setAnchorAvatar(msg.getAnchorAvatar());
        info.setTime(msg.getTime());
        info.setState(msg.getState());
        return info;
    }
}
