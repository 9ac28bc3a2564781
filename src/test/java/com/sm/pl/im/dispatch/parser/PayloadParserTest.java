/*
 * Feeds raw IM JSON through PayloadParser's two entry points, parseLive and parseChat, and checks
 * the typed payload each PayloadType maps to. Wrapper fields such as msgId, anchorUid and user
 * come from the envelope that message builds, while the typed object comes from its nested payload
 * field. Several types share one payload class: kick, forbid and admin all give Onoff, and PK
 * begin and board both give PkBoard. A type passed to the entry point for the other family gives
 * null.
 */
package com.sm.pl.im.dispatch.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sm.pl.data.im.payload.Onoff;
import com.sm.pl.data.im.payload.PayloadType;
import com.sm.pl.data.im.payload.PayloadWrapper;
import com.sm.pl.data.im.payload.chat.ChatOffical;
import com.sm.pl.data.im.payload.chat.ChatOfficalBrocasting;
import com.sm.pl.data.im.payload.chat.ChatSendBody;
import com.sm.pl.data.im.payload.chat.ChatUserLevelUp;
import com.sm.pl.data.im.payload.live.LiveComplete;
import com.sm.pl.data.im.payload.pk.PkBoard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** IM message text as the server sends it, turned into the payloads MessageHandler switches on. */
@RunWith(RobolectricTestRunner.class)
public class PayloadParserTest {

    /**
     * Fixes msgId "m7", anchorUid 10001 and envelope user id 10002 so each test can check the
     * wrapper; the type string is written into payloadType while the parser also receives the enum
     * separately.
     */
    private static String message(String type, String payload) {
        return "{\"msgId\":\"m7\",\"payloadType\":\"" + type + "\",\"anchorUid\":10001,\"time\":1700000000000,"
                + "\"user\":{\"id\":10002,\"name\":\"Viewer\"},\"payload\":" + payload + "}";
    }

    @Test
    public void liveStatesTheHandlerActsOn() {
        PayloadWrapper<?> complete = PayloadParser.parseLive(message("LIVE_STREAMING_COMPLETE",
                "{\"title\":\"Evening\",\"audienceCount\":3,\"diamondCount\":40,\"stopTime\":9,"
                        + "\"user\":{\"uid\":10001,\"name\":\"Host A\"},\"quiet\":false}"), PayloadType.LIVE_STREAMING_COMPLETE);
        LiveComplete end = (LiveComplete) complete.getPayload();
        assertEquals(PayloadType.LIVE_STREAMING_COMPLETE, complete.getPayloadType());
        assertEquals(10001, complete.getAnchorUid());
        assertEquals("m7", complete.getMsgId());
        assertEquals(3, end.getAudienceCount());
        // The payload carries its own user object ("Host A"), separate from the envelope user
        // ("Viewer").
        assertEquals("Host A", end.getUser().getName());
        assertFalse(end.quiet());

        // All three types share the Onoff shape, so the same {"on":true} body must parse for each.
        for (PayloadType onoff : new PayloadType[]{PayloadType.LIVE_KICK, PayloadType.LIVE_FORBID, PayloadType.LIVE_ADMIN}) {
            assertTrue(((Onoff) PayloadParser.parseLive(message(onoff.name(), "{\"on\":true}"), onoff).getPayload()).isOn());
        }

        for (PayloadType pk : new PayloadType[]{PayloadType.LIVE_PK_BEGIN, PayloadType.LIVE_PK_BOARD}) {
            // Begin and board use the same JSON; the opponent's name is read through getUsername
            // although its JSON key is "name", like the self side's.
            PkBoard board = (PkBoard) PayloadParser.parseLive(message(pk.name(), "{\"pkId\":12,\"countdown\":300,"
                    + "\"self\":{\"uid\":10001,\"name\":\"Host A\",\"score\":5},\"opponent\":{\"uid\":10003,\"name\":\"Host C\"}}"), pk).getPayload();
            assertEquals(12, board.getPkId());
            assertEquals(5, board.getSelf().getScore());
            assertEquals("Host C", board.getOpponent().getUsername());
        }
        // An empty payload object still yields a wrapper carrying its type.
        PayloadWrapper<?> pkEnd = PayloadParser.parseLive(message("LIVE_PK_END", "{}"), PayloadType.LIVE_PK_END);
        assertEquals(PayloadType.LIVE_PK_END, pkEnd.getPayloadType());
    }

    @Test
    public void chatMessagesTheHandlerShowsOrSaves() {
        assertEquals(7, ((ChatUserLevelUp) PayloadParser.parseChat(message("USER_LEVEL_UP", "{\"level\":7}"),
                PayloadType.USER_LEVEL_UP).getPayload()).getLevel());

        // Both the plain text and its textI18n key are kept as separate fields.
        ChatOffical official = (ChatOffical) PayloadParser.parseChat(message("OFFICIAL",
                "{\"text\":\"You got 100 diamonds\",\"textI18n\":\"TEXT_FIRST_CHARGE_100_DIAMOND\"}"), PayloadType.OFFICIAL).getPayload();
        assertEquals("You got 100 diamonds", official.getText());
        assertEquals("TEXT_FIRST_CHARGE_100_DIAMOND", official.getTextI18n());

        PayloadWrapper<?> live = PayloadParser.parseChat(message("OFFICIAL_BROADCASTING",
                "{\"name\":\"Host A\",\"text\":\"Host A is live\",\"deeplink\":\"candylive://live?tid=10001\"}"), PayloadType.OFFICIAL_BROADCASTING);
        assertEquals("candylive://live?tid=10001", ((ChatOfficalBrocasting) live.getPayload()).getDeeplink());
        // getUser reads the envelope user, id 10002, not anything inside the payload.
        assertEquals(10002, live.getUser().getId());

        assertEquals("hi", ((ChatSendBody) PayloadParser.parseChat(message("USER_TEXT", "{\"body\":\"hi\"}"),
                PayloadType.USER_TEXT).getPayload()).getBody());
    }

    @Test
    public void aTypeOffItsPathIsDropped() {
        // OFFICIAL through parseLive and LIVE_KICK through parseChat give null, while the same
        // LIVE_KICK message through parseLive does not, so the null comes from the entry point and
        // not from the JSON.
        assertNull(PayloadParser.parseLive(message("OFFICIAL", "{\"text\":\"x\"}"), PayloadType.OFFICIAL));
        assertNull(PayloadParser.parseChat(message("LIVE_KICK", "{\"on\":true}"), PayloadType.LIVE_KICK));
        assertNotNull(PayloadParser.parseLive(message("LIVE_KICK", "{\"on\":true}"), PayloadType.LIVE_KICK));
    }
}
