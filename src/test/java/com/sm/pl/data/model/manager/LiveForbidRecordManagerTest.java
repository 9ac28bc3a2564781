/*
 * Saves a fresh ban for user 7 in room 501 and inserts one for room 502 that is older than
 * EXPIRE_MILLIS. hadForbidden must hold only for that user and room, not for the expired record.
 * deleteExpire must then remove the old row and keep the fresh one.
 */
package com.sm.pl.data.model.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sm.pl.AppTest;
import com.sm.pl.data.db.DatabaseHolder;
import com.sm.pl.data.db.dao.LiveForbidDao;
import com.sm.pl.data.model.LiveForbidRecord;

import org.junit.Test;

/** A chat ban counts in its own room for a day; older ones are deleted. */
public class LiveForbidRecordManagerTest extends AppTest {

    @Test
    public void aBanCountsForADayInItsRoomAndOlderOnesAreDeleted() {
        LiveForbidRecordManager bans = new LiveForbidRecordManager();
        LiveForbidDao dao = DatabaseHolder.get().liveForbidDao();
        bans.save(7, 501);
        LiveForbidRecord old = new LiveForbidRecord();
        old.setUid(7);
        old.setLiveId(502);
        // One minute past the window, so the record is expired even with small clock differences
        // during the test.
        old.setTime(System.currentTimeMillis() - LiveForbidRecordManager.EXPIRE_MILLIS - 60_000);
        dao.insert(old);

        assertTrue(bans.hadForbidden(7, 501));
        assertFalse(bans.hadForbidden(7, 503));
        assertFalse(bans.hadForbidden(8, 501));
        assertFalse(bans.hadForbidden(7, 502));

        bans.deleteExpire();
        assertEquals(0, dao.count(7, 502, 0));
        assertEquals(1, dao.count(7, 501, 0));
        assertTrue(bans.hadForbidden(7, 501));
    }
}
