/*
 * Drives a host's push screen while a second account enters the room, then opens that viewer's
 * card from the audience list and uses its manage popup three times in turn. Each action is
 * checked on the server (mute state, admin list, refused entry), and the last one also on the
 * screen's audience count.
 */
package com.sm.pl.ui.live;

import static com.sm.pl.ui.live.LivePushTest.dialogView;
import static com.sm.pl.ui.live.LivePushTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sm.pl.R;
import com.sm.pl.ui.live.activity.LivePushActivity;
import com.sm.pl.ui.live.dialog.ProfileDialog;

import org.junit.Test;

import java.util.List;

/** The host mutes, makes admin and kicks a viewer from the viewer's card. */
public class ModerationTest extends LiveTest {

    /** The manage menu the card's setting icon opens (a popup window on top of the others). */
    @SuppressWarnings("unchecked")
    private static View manage(LivePushActivity push) throws Exception {
        ProfileDialog card = find(push, ProfileDialog.class);
        dialogView(card).findViewById(R.id.setting_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The popup is a window of its own, outside the activity's views, so the window list is
        // read through reflection on WindowManagerGlobal and the last window added, the popup just
        // opened, is returned.
        Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        List<View> windows = (List<View>) global.getClass().getMethod("getWindowViews").invoke(global);
        return windows.get(windows.size() - 1);
    }

    @Test
    public void theHostMutesPromotesAndKicksAViewer() throws Exception {
        LivePushActivity push = LivePushTest.goLive("Host M", "Rules");
        Peer viewer = LivePushTest.peer("Noisy N");
        viewer.ok("/live/entry", "liveId", push.getLiveId());
        RecyclerView audience = push.findViewById(R.id.live_audience_rv);
        // Waits for the single avatar that the viewer's entry adds before tapping it.
        waitFor("the viewer's avatar", () -> audience.getChildCount() == 1);
        audience.getChildAt(0).performClick();
        waitFor("the viewer's card", () -> find(push, ProfileDialog.class) != null && "Noisy N".contentEquals(
                ((TextView) dialogView(find(push, ProfileDialog.class)).findViewById(R.id.username_tv)).getText()));

        manage(push).findViewById(R.id.profileSettingPopw_ForbidTv).performClick();
        waitFor("muted", () -> server().muted(push.getLiveId(), viewer.uid));

        // Each action reopens the manage menu and looks up the top window again.
        manage(push).findViewById(R.id.profileSettingPopw_AdminTv).performClick();
        waitFor("an admin", () -> viewer.ok("/live/administers", "liveId", push.getLiveId(), "offset", 0, "limit", 10)
                .getAsJsonArray().size() == 1);

        manage(push).findViewById(R.id.profileSettingPopw_KickTv).performClick();
        // After the kick, the viewer's own entry call must answer with code 5 instead of 0, and
        // the audience count must fall to "0".
        waitFor("kicked", () -> viewer.call("/live/entry", "liveId", push.getLiveId()).get("code").getAsInt() == 5);
        waitFor("an empty room", () -> "0".contentEquals(((TextView) push.findViewById(R.id.live_audience_tv)).getText()));
    }
}
