/*
 * Checks AnchorViewRecorder through its shared preferences file. Recording stores each uid as a
 * string in a set, so repeats collapse, and remove drops one. Views recorded before sign-in are
 * sent on the first IM connect and then cleared; calling report directly after the connect sends
 * what is recorded but leaves it saved.
 */
package com.sm.pl.im.dispatch.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sm.pl.AppTest;
import com.sm.pl.data.model.manager.UserManager;

import org.junit.Test;

import java.util.Collections;
import java.util.Set;

/** The rooms the user views are kept across runs and reported on the first IM connect, then cleared. */
public class AnchorViewRecorderTest extends AppTest {

    private static Set<String> saved() {
        // Reads the stored set straight from preferences in private mode (0); a missing key gives
        // an empty set.
        return app().getSharedPreferences("anchor_view_recorder", 0).getStringSet("uids", Collections.emptySet());
    }

    @Test
    public void viewsKeptFromAnEarlierRunAreReportedOnTheFirstConnectThenCleared() {
        AnchorViewRecorder.record(5001);
        AnchorViewRecorder.record(5002);
        AnchorViewRecorder.record(5002);
        AnchorViewRecorder.remove(5001);
        // Three records of two uids and one removal leave only 5002, stored once and as a string.
        assertEquals(Collections.singleton("5002"), saved());

        signIn("Viewer");
        long me = UserManager.getInstance().getUser().getUid();
        waitFor("the report", () -> !server().watchedBy(me).isEmpty());
        assertEquals(Collections.singleton(5002L), server().watchedBy(me));
        waitFor("the records to clear", () -> saved().isEmpty());
    }

    @Test
    public void aReportAfterTheConnectSendsWhatIsRecordedNow() {
        signIn("Viewer");
        long me = UserManager.getInstance().getUser().getUid();
        waitFor("the IM connection", () -> server().imListening(me));
        AnchorViewRecorder.record(6001);
        AnchorViewRecorder.record(6002);
        AnchorViewRecorder.report();
        waitFor("the report", () -> server().watchedBy(me).size() == 2);
        assertTrue(server().watchedBy(me).contains(6001L) && server().watchedBy(me).contains(6002L));
        // Both uids are still saved after this direct report.
        assertEquals(2, saved().size());
    }
}
