/*
 * Works on Home's New tab through a LiveList. One card's panel marks its host not interesting, and
 * another's opens the report dialog, whose reason and remark the server records. Both hosts stay
 * gone after a refresh. A submit with nothing filled in stays disabled, and a cancelled report
 * sends nothing and leaves its host in the list.
 */
package com.sm.pl.ui.home.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.sm.pl.R;
import com.sm.pl.ui.MainActivity;
import com.sm.pl.ui.home.DiscoveryTest;
import com.sm.pl.ui.home.fragment.HomeFragment;
import com.sm.pl.ui.home.fragment.LiveList;
import com.sm.pl.ui.home.fragment.NewLiveFragment;

import org.junit.Test;

import java.util.Collections;

/** A card's panel marks its host not interesting, or reports it through the dialog. */
public class DislikeAndReportDialogTest extends DiscoveryTest {

    @Test
    public void notInterestedAndReportHideTheHostAndTheReportIsRecorded() {
        long dull = server().createLiveHost(unique("Dull"), "Indonesia");
        long rude = server().createLiveHost(unique("Rude"), "Indonesia");
        LiveList list = openNewTab(signIn(unique("Critic")));

        // In the card's panel, cover_layout is the not-interested choice.
        list.panel(dull).findViewById(R.id.cover_layout).performClick();
        waitFor("the card to go", () -> list.indexOf(dull) < 0);

        Dialog dialog = openReport(list, rude);
        dialog.findViewById(R.id.violent_rb).performClick();
        ((EditText) dialog.findViewById(R.id.remarks_et)).setText("shouts at viewers");
        // tap dispatches a real touch down and up to the submit button, unlike performClick.
        tap(dialog.findViewById(R.id.submit_tv));
        waitFor("the report", () -> !server().reportsAbout(rude).isEmpty());
        // The server records the chosen reason and the remark joined as "reason / remark": the
        // violent_rb choice gives "Violence".
        assertEquals(Collections.singletonList("Violence / shouts at viewers"), server().reportsAbout(rude));
        waitFor("the dialog to close", () -> !dialog.isShowing());
        assertTrue(list.indexOf(rude) < 0);

        // neither comes back with a refresh
        list.refresh();
        // Each host is checked separately; a refresh must bring back neither.
        assertTrue(list.indexOf(dull) < 0 && list.indexOf(rude) < 0);
    }

    @Test
    public void submitNeedsAReasonOrARemarkAndCancelSendsNothing() {
        long host = server().createLiveHost(unique("Quiet"), "Indonesia");
        LiveList list = openNewTab(signIn(unique("Hesitant")));

        Dialog dialog = openReport(list, host);
        View submit = dialog.findViewById(R.id.submit_tv);
        tap(submit);
        // With no reason and no remark, the submit button is disabled, and a remark alone enables
        // it.
        assertFalse(submit.isEnabled());
        ((EditText) dialog.findViewById(R.id.remarks_et)).setText("spam");
        assertTrue(submit.isEnabled());
        dialog.findViewById(R.id.cancel_tv).performClick();
        waitFor("the dialog to close", () -> !dialog.isShowing());

        assertTrue(server().reportsAbout(host).isEmpty());
        assertTrue(list.indexOf(host) >= 0);
    }

    private static LiveList openNewTab(MainActivity main) {
        HomeFragment home = home(main);
        click(home.getView(), main.getString(R.string.new_anchor));
        LiveList list = new LiveList(fragment(home.getChildFragmentManager(), NewLiveFragment.class));
        // Refreshing once makes the list load the hosts created just before.
        list.refresh();
        return list;
    }

    private static Dialog openReport(LiveList list, long host) {
        list.panel(host).findViewById(R.id.info_layout).performClick();
        // The dialog is looked up in the list fragment's child fragment manager, not the
        // activity's.
        DislikeAndReportDialog report = fragment(list.fragment.getChildFragmentManager(), DislikeAndReportDialog.class);
        waitFor("the report dialog", () -> report.getDialog() != null && report.getDialog().isShowing());
        return report.getDialog();
    }
}
