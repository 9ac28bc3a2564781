/*
 * Parses IM message JSON with one shared Gson instance. The payload class comes from one of two
 * static tables keyed by PayloadType, one for live-room messages and one for chat messages.
 * parseLive and parseChat differ only in which table they look in. Both go through parse, which
 * builds a parameterized PayloadWrapper type for Gson and then stamps the routing type onto the
 * result. The tables are filled once in the static block and only read afterwards.
 */
package com.sm.pl.im.dispatch.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sm.pl.data.im.payload.Onoff;
import com.sm.pl.data.im.payload.PayloadType;
import com.sm.pl.data.im.payload.PayloadWrapper;
import com.sm.pl.data.im.payload.blindbox.BlindboxNotification;
import com.sm.pl.data.im.payload.blindbox.BlindboxOpen;
import com.sm.pl.data.im.payload.blindbox.BlindboxSend;
import com.sm.pl.data.im.payload.blindbox.BlindboxVote;
import com.sm.pl.data.im.payload.blindbox.BlindboxVoteStart;
import com.sm.pl.data.im.payload.chat.ChatOffical;
import com.sm.pl.data.im.payload.chat.ChatOfficalBrocasting;
import com.sm.pl.data.im.payload.chat.ChatSendBody;
import com.sm.pl.data.im.payload.chat.ChatUserLevelUp;
import com.sm.pl.data.im.payload.guestlive.GuestLiveBoard;
import com.sm.pl.data.im.payload.guestlive.GuestLiveCount;
import com.sm.pl.data.im.payload.guestlive.GuestLiveHello;
import com.sm.pl.data.im.payload.live.LiveAction;
import com.sm.pl.data.im.payload.live.LiveAudience;
import com.sm.pl.data.im.payload.live.LiveChat;
import com.sm.pl.data.im.payload.live.LiveComplete;
import com.sm.pl.data.im.payload.live.LiveEntry;
import com.sm.pl.data.im.payload.live.LiveFollow;
import com.sm.pl.data.im.payload.live.LiveGift;
import com.sm.pl.data.im.payload.live.LiveLuckGift;
import com.sm.pl.data.im.payload.live.LiveNotification;
import com.sm.pl.data.im.payload.live.LiveRecommendCard;
import com.sm.pl.data.im.payload.live.LiveStatistics;
import com.sm.pl.data.im.payload.live.LiveText;
import com.sm.pl.data.im.payload.live.LiveTextJump;
import com.sm.pl.data.im.payload.live.LiveTransform;
import com.sm.pl.data.im.payload.live.LiveVipEntry;
import com.sm.pl.data.im.payload.pk.PkBoard;
import com.sm.pl.data.im.payload.pk.PkCountdown;
import com.sm.pl.data.im.payload.pk.PkInvitation;
import com.sm.pl.data.im.payload.pk.PkResult;

import java.lang.reflect.Type;
import java.util.EnumMap;
import java.util.Map;

/**
 * Turns the JSON text of an IM message into a PayloadWrapper whose payload has the class its type
 * carries. The message is
 * {"msgId":..., "payloadType":..., "anchorUid":..., "time":..., "user":{...}, "payload":{...}}.
 * A type that does not belong to the path (live or chat) gives null, so the message is dropped.
 */
public final class PayloadParser {

    /**
     * Gson is thread-safe for fromJson, so one instance serves all calls.
     */
    private static final Gson GSON = new Gson();

    /**
     * EnumMap keyed by the enum. get returns null for any type not put below, and parse treats
     * that as a message to drop.
     */
    private static final Map<PayloadType, Class<?>> LIVE_PAYLOADS = new EnumMap<>(PayloadType.class);

    /**
     * Chat table. A live-only type such as LIVE_USER_CHAT is absent here, so parseChat returns
     * null for it.
     */
    private static final Map<PayloadType, Class<?>> CHAT_PAYLOADS = new EnumMap<>(PayloadType.class);

    static {
        LIVE_PAYLOADS.put(PayloadType.LIVE_SYS_TEXT, LiveText.class);
        LIVE_PAYLOADS.put(PayloadType.LIVE_SYS_TEXT_SUPPORT_JUMP, LiveTextJump.class);
        // Warnings share the LiveText payload shape with system text. The type kept on the wrapper
        // is what tells them apart.
        LIVE_PAYLOADS.put(PayloadType.LIVE_WARN, LiveText.class);
        LIVE_PAYLOADS.put(PayloadType.LIVE_USER_CHAT, LiveChat.class);
        LIVE_PAYLOADS.put(PayloadType.LIVE_USER_ACTION, LiveEntry.class);
        LIVE_PAYLOADS.put(PayloadType.LIVE_USER_OTHER, LiveAction.class);
        LIVE_PAYLOADS.put(PayloadType.LIVE_USER_CAR, LiveVipEntry.class);
        LIVE_PAYLOADS.put(PayloadType.LIVE_USER_GIFT, LiveGift.class);
        LIVE_PAYLOADS.put(PayloadType.LIVE_USER_GIFT_LUCK, LiveLuckGift.class);
        LIVE_PAYLOADS.put(PayloadType.LIVE_FOLLOW_TIPS, LiveFollow.class);
        LIVE_PAYLOADS.put(PayloadType.LIVE_HUODONG_WORLD, LiveNotification.class);
        LIVE_PAYLOADS.put(PayloadType.LIVE_RECOMMEND_CARD, LiveRecommendCard.class);
        LIVE_PAYLOADS.put(PayloadType.LIVE_STREAMING_COMPLETE, LiveComplete.class);
        LIVE_PAYLOADS.put(PayloadType.LIVE_TRANSFORM, LiveTransform.class);
        LIVE_PAYLOADS.put(PayloadType.LIVE_DIAMOND_CHANGE, LiveStatistics.class);
        LIVE_PAYLOADS.put(PayloadType.LIVE_AUDIENCE_CHANGE, LiveAudience.class);
        // Kick, forbid and admin all carry an Onoff payload, so only the payload type says which
        // of the three a message is.
        LIVE_PAYLOADS.put(PayloadType.LIVE_KICK, Onoff.class);
        LIVE_PAYLOADS.put(PayloadType.LIVE_FORBID, Onoff.class);
        LIVE_PAYLOADS.put(PayloadType.LIVE_ADMIN, Onoff.class);
        // The four invitation stages share PkInvitation, so handlers have to switch on the
        // wrapper's type, not on the payload class.
        LIVE_PAYLOADS.put(PayloadType.LIVE_PK_INVITED, PkInvitation.class);
        LIVE_PAYLOADS.put(PayloadType.LIVE_PK_INVITE_ACCEPT, PkInvitation.class);
        LIVE_PAYLOADS.put(PayloadType.LIVE_PK_INVITE_REJECT, PkInvitation.class);
        LIVE_PAYLOADS.put(PayloadType.LIVE_PK_INVITE_CANCEL, PkInvitation.class);
        LIVE_PAYLOADS.put(PayloadType.LIVE_PK_BEGIN, PkBoard.class);
        LIVE_PAYLOADS.put(PayloadType.LIVE_PK_BOARD, PkBoard.class);
        LIVE_PAYLOADS.put(PayloadType.LIVE_PK_RUSH, PkCountdown.class);
        LIVE_PAYLOADS.put(PayloadType.LIVE_PK_WIN, PkResult.class);
        LIVE_PAYLOADS.put(PayloadType.LIVE_RTC_COUNT, GuestLiveCount.class);
        LIVE_PAYLOADS.put(PayloadType.LIVE_RTC_HELO, GuestLiveHello.class);
        LIVE_PAYLOADS.put(PayloadType.LIVE_RTC_ACCEPT, GuestLiveHello.class);
        LIVE_PAYLOADS.put(PayloadType.LIVE_RTC_BOARD, GuestLiveBoard.class);
        LIVE_PAYLOADS.put(PayloadType.LIVE_PROP_BLINDBOX_SEND, BlindboxSend.class);
        LIVE_PAYLOADS.put(PayloadType.LIVE_PROP_BLINDBOX_WORLD, BlindboxNotification.class);
        LIVE_PAYLOADS.put(PayloadType.LIVE_PROP_BLINDBOX_OPEN, BlindboxOpen.class);
        LIVE_PAYLOADS.put(PayloadType.LIVE_PROP_BLINDBOX_VOTE_START, BlindboxVoteStart.class);
        LIVE_PAYLOADS.put(PayloadType.LIVE_PROP_BLINDBOX_VOTE, BlindboxVote.class);
        // Signals whose payload nobody reads.
        LIVE_PAYLOADS.put(PayloadType.LIVE_PK_END, Object.class);
        // Mapping to Object.class still makes the type known, so parseLive returns a wrapper
        // instead of null. Gson then reads any payload into its generic map or list form.
        LIVE_PAYLOADS.put(PayloadType.LIVE_RTC_HANGUP, Object.class);

        CHAT_PAYLOADS.put(PayloadType.OFFICIAL, ChatOffical.class);
        CHAT_PAYLOADS.put(PayloadType.OFFICIAL_BROADCASTING, ChatOfficalBrocasting.class);
        CHAT_PAYLOADS.put(PayloadType.USER_LEVEL_UP, ChatUserLevelUp.class);
        // Text, image and gift chat messages all use ChatSendBody, so only the wrapper's type
        // distinguishes them.
        CHAT_PAYLOADS.put(PayloadType.USER_TEXT, ChatSendBody.class);
        CHAT_PAYLOADS.put(PayloadType.USER_IMG, ChatSendBody.class);
        CHAT_PAYLOADS.put(PayloadType.USER_GIFT, ChatSendBody.class);
    }

    /**
     * Private constructor: the class is used only through its static methods.
     */
    private PayloadParser() {
    }

    /**
     * Looks only in the live table. For example, LIVE_PK_RUSH maps to PkCountdown, while a chat
     * type such as USER_TEXT finds no entry and gives null.
     */
    public static PayloadWrapper<?> parseLive(String msgText, PayloadType type) {
        return parse(msgText, type, LIVE_PAYLOADS.get(type));
    }

    public static PayloadWrapper<?> parseChat(String msgText, PayloadType type) {
        return parse(msgText, type, CHAT_PAYLOADS.get(type));
    }

    /**
     * The wrapper is read with its payload type bound to the given class. The type passed in is
     * the one the message was routed on, and it is what the wrapper then carries.
     */
    private static PayloadWrapper<?> parse(String msgText, PayloadType type, Class<?> payloadClass) {
        // An unmapped type returns before any parsing, so its JSON is never read.
        if (payloadClass == null) {
            return null;
        }
        // Building PayloadWrapper<payloadClass> at runtime lets Gson create the payload field as
        // that class rather than as a generic map.
        Type wrapperType = TypeToken.getParameterized(PayloadWrapper.class, payloadClass).getType();
        // Malformed JSON makes Gson throw JsonSyntaxException out to the caller. A null result is
        // passed on as is.
        PayloadWrapper<?> wrapper = GSON.fromJson(msgText, wrapperType);
        if (wrapper != null) {
            // Whatever payloadType the JSON held is replaced, so later switches on the type agree
            // with the class chosen for the payload.
            wrapper.setPayloadType(type);
        }
        return wrapper;
    }
}
