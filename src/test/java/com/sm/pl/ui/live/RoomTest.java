package com.sm.pl.ui.live;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sm.pl.AppTest;
import com.sm.pl.R;
import com.sm.pl.data.model.Anchor;
import com.sm.pl.data.model.manager.UserManager;
import com.sm.pl.liveplayer.LivePlayer;
import com.sm.pl.ui.MainActivity;
import com.sm.pl.ui.home.fragment.HotLiveFragment;
import com.sm.pl.ui.live.activity.LivePlayActivity;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** A viewer in a room that another account opened on the stand-in server. */
public abstract class RoomTest extends AppTest {

    /** The room last opened, to drive its lifecycle and hand it new intents. */
    protected static ActivityController<LivePlayActivity> room;
    private static final List<ActivityController<LivePlayActivity>> rooms = new ArrayList<>();

    private final List<Peer> peers = new ArrayList<>();
    private final List<Long> hosts = new ArrayList<>();

    @After
    public void closeRooms() {
        // runs what the last taps left queued (ButterKnife re-enables clicks on the next loop)
        shadowOf(Looper.getMainLooper()).idle();
        // rooms left open would still lay out (and watch the keyboard) in the next test
        for (ActivityController<LivePlayActivity> open : rooms) {
            if (!open.get().isDestroyed()) {
                open.destroy();
            }
        }
        rooms.clear();
        room = null;
        peers.forEach(Peer::close);
        hosts.forEach(uid -> server().stopLive(uid));
    }

    /** A host account whose public live is on. */
    protected long host(String name) {
        long uid = server().createLiveHost(name, "Indonesia");
        hosts.add(uid);
        return uid;
    }

    /** A new account signed in, once its IM connection listens, as Main shows it. */
    protected static MainActivity viewer(String name) {
        MainActivity main = signIn(name);
        waitFor("the IM connection", () -> server().imListening(me()));
        return main;
    }

    /** A host account whose private live is on, with its ticket given as key/value pairs. */
    protected long privateHost(String name, Object... ticket) {
        long uid = server().createAccount(name, COUNTRY_CODE, newPhone(), PASSWORD);
        List<Object> params = new ArrayList<>(Arrays.asList("streamName", "s_" + uid, "title", name, "secret", true));
        params.addAll(Arrays.asList(ticket));
        server().callAs(uid, "/live/on", params.toArray());
        hosts.add(uid);
        return uid;
    }

    protected static long me() {
        return UserManager.getInstance().getUser().getUid();
    }

    /** Waits while the app's clock runs on, so the app's timers and animations fire. */
    protected static void await(String what, BooleanSupplier condition) {
        waitFor(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    /** Taps the host's card in the Hot list and opens the room the app starts. */
    protected static LivePlayActivity openFromHot(MainActivity main, long hostUid) {
        View[] card = new View[1];
        waitFor("the host's card in Hot", () -> (card[0] = hotCard(main, hostUid)) != null);
        card[0].performClick();
        return enter();
    }

    /**
     * Opens the room the app starts next. The server waits until the room's first frame is laid
     * out, as a phone lays it out before the entry's answer comes back, so the room's pages are
     * there for the messages the entry sends.
     */
    protected static LivePlayActivity enter() {
        Intent[] next = new Intent[1];
        waitFor("the room", () -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        assertEquals(LivePlayActivity.class.getName(), next[0].getComponent().getClassName());
        synchronized (server()) {
            room = Robolectric.buildActivity(LivePlayActivity.class, next[0]).setup();
            rooms.add(room);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return room.get();
        }
    }

    private static View hotCard(MainActivity main, long hostUid) {
        HotLiveFragment hot = find(main.getSupportFragmentManager(), HotLiveFragment.class);
        if (hot == null || hot.getView() == null) {
            return null;
        }
        for (int id : new int[]{R.id.horizontal_recycler_view, R.id.room_anchor}) {
            RecyclerView rv = hot.getView().getRootView().findViewById(id);
            BaseQuickAdapter<?, ?> adapter = rv == null ? null : (BaseQuickAdapter<?, ?>) rv.getAdapter();
            for (int i = 0; adapter != null && i < adapter.getData().size(); i++) {
                if (((Anchor) adapter.getData().get(i)).getUserBase().getUid() == hostUid) {
                    int position = i + adapter.getHeaderLayoutCount();
                    rv.scrollToPosition(position);
                    rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                    rv.layout(0, 0, 1080, 1920);
                    RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
                    return holder == null ? null : holder.itemView;
                }
            }
        }
        return null;
    }

    /** Waits while the app's clock runs for the next screen the app starts, which must be of the class. */
    protected static Intent started(Class<?> screen) {
        Intent[] next = new Intent[1];
        await(screen.getSimpleName(), () -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** The first fragment of the class anywhere under the manager, or null. */
    protected static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            T child = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** Waits for the fragment (a dialog, a page) to be shown on the screen. */
    protected static <T extends Fragment> T shown(FragmentActivity screen, Class<T> type) {
        Object[] found = new Object[1];
        await(type.getSimpleName(), () -> {
            T f = find(screen.getSupportFragmentManager(), type);
            found[0] = f;
            return f != null && f.isResumed() && (f instanceof DialogFragment
                    ? ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()
                    : f.getView() != null);
        });
        return type.cast(found[0]);
    }

    /** The view with this id in the fragment (in a dialog's window too). */
    @SuppressWarnings("unchecked")
    protected static <V extends View> V view(Fragment f, int id) {
        View v = f.getView() == null ? null : f.getView().findViewById(id);
        if (v == null && f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
            v = ((DialogFragment) f).getDialog().findViewById(id);
        }
        assertNotNull("view " + f.getResources().getResourceEntryName(id), v);
        return (V) v;
    }

    /** The first view of the class under the root, or null. */
    protected static <V extends View> V firstOf(View root, Class<V> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            V v = firstOf(((ViewGroup) root).getChildAt(i), type);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /**
     * Taps the view and lets the main loop run once, as between two real taps (ButterKnife takes
     * one tap per loop).
     */
    protected static void tap(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row of the list that shows the text. */
    protected static void tapRow(RecyclerView list, String text) {
        View[] row = new View[1];
        await("a row with " + text, () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (showsText(list.getChildAt(i), text)) {
                    row[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        row[0].performClick();
    }

    /** The texts shown under the view, in order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            // rows built from HTML: no image marks, plain spaces
            out.add(((TextView) v).getText().toString().replace("\uFFFC", "").replace('\u00A0', ' ').trim());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Whether some text shown under the view contains the part. */
    protected static boolean showsText(View root, String part) {
        return texts(root).stream().anyMatch(t -> t.contains(part));
    }

    /** The address the shared player was last given (null once stopped). */
    protected static String playerUrl() {
        try {
            Field f = LivePlayer.class.getDeclaredField("currentUrl");
            f.setAccessible(true);
            return (String) f.get(LivePlayer.getInstance());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Another account's app on its own IM connection: what it receives and what it says. */
    protected Peer peer(long uid) {
        Peer p = new Peer(uid);
        peers.add(p);
        return p;
    }

    protected static final class Peer {
        final long uid;
        /** The live-room messages it received, oldest first. */
        final List<JsonObject> live = new CopyOnWriteArrayList<>();
        /** The chat messages it received. */
        final List<JsonObject> chat = new CopyOnWriteArrayList<>();
        private final MqttClient client;

        Peer(long uid) {
            this.uid = uid;
            try {
                client = new MqttClient(server().brokerUrl(), "peer_" + uid + "_" + System.nanoTime(), new MemoryPersistence());
                MqttConnectOptions options = new MqttConnectOptions();
                options.setUserName(String.valueOf(uid));
                options.setPassword(server().signInIm(uid).toCharArray());
                client.connect(options);
                client.subscribe("live/" + uid, 1, (t, m) -> live.add(json(m.getPayload())));
                client.subscribe("chat/" + uid, 1, (t, m) -> chat.add(json(m.getPayload())));
            } catch (MqttException e) {
                throw new AssertionError(e);
            }
        }

        private static JsonObject json(byte[] bytes) {
            return JsonParser.parseString(new String(bytes, UTF_8)).getAsJsonObject();
        }

        /** Says the text in the host's room, as the app's public chat sends it. */
        void say(long hostUid, String text) {
            JsonObject body = new JsonObject();
            body.addProperty("body", text);
            try {
                client.publish("live/" + uid + "/" + hostUid, body.toString().getBytes(UTF_8), 1, false);
            } catch (MqttException e) {
                throw new AssertionError(e);
            }
        }

        /** Sends the user a private text, as the app's chat sends it. */
        void chat(long toUid, String text) {
            JsonObject body = new JsonObject();
            body.addProperty("body", text);
            try {
                client.publish("chat/" + uid + "/" + toUid, body.toString().getBytes(UTF_8), 1, false);
            } catch (MqttException e) {
                throw new AssertionError(e);
            }
        }

        /** Whether it received a private message whose payload contains the part. */
        boolean got(String part) {
            return chat.stream().anyMatch(m -> m.has("payload") && m.get("payload").toString().contains(part));
        }

        /** Whether it received a live message of the type whose payload text contains the part. */
        boolean heard(String type, String part) {
            return live.stream().anyMatch(m -> type.equals(m.get("payloadType").getAsString())
                    && m.get("payload").toString().contains(part));
        }

        void close() {
            try {
                client.disconnect();
                client.close();
            } catch (MqttException ignored) {
                // already gone
            }
        }
    }
}
