package com.sm.pl.ui.live;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sm.pl.AppTest;
import com.sm.pl.R;
import com.sm.pl.data.model.manager.UserManager;
import com.sm.pl.ui.PageRouter;
import com.sm.pl.ui.live.activity.LivePlayActivity;
import com.sm.pl.ui.me.wallet.activity.WalletActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Helpers for tests in a live room: entering it, buying diamonds, finding views in any window. */
public abstract class LiveRoomTest extends AppTest {

    /** Opens the host's live the way the app's links do (PageRouter), and returns the room. */
    protected static LivePlayActivity enterRoom(FragmentActivity from, long hostUid) {
        PageRouter.openAnchorLive(from, from, hostUid);
        return follow(LivePlayActivity.class);
    }

    protected static long me() {
        return UserManager.getInstance().getUser().getUid();
    }

    /**
     * Buys the first product on the wallet screen the app opened, with the billing stand-in paid
     * for this purchase only; returns the balance the server credited.
     */
    protected static long buyOn(WalletActivity wallet) {
        long uid = me();
        long before = server().diamonds(uid);
        RecyclerView products = wallet.findViewById(R.id.rvBillingItems);
        waitFor("the products", () -> products.getChildCount() > 0);
        BillingClient.setPaidForTests(true);
        try {
            products.getChildAt(0).performClick();
            waitFor("the purchase to be credited", () -> server().diamonds(uid) > before);
        } finally {
            BillingClient.setPaidForTests(false);
        }
        return server().diamonds(uid);
    }

    /** A new account that bought diamonds through the wallet; returns {uid, token}. */
    protected static String[] buyer(String name) {
        signIn(name).finish();
        buyOn(launch(WalletActivity.class, WalletActivity.createIntent(app(), false)));
        return new String[]{String.valueOf(me()), UserManager.getInstance().getUser().getToken()};
    }

    /** A gateway call from another phone signed in as {uid, token}; returns {code, message, data}. */
    protected static JsonObject otherPhone(String[] account, String path, JsonObject params) {
        JsonObject body = new JsonObject();
        body.addProperty("uid", Long.parseLong(account[0]));
        body.addProperty("token", account[1]);
        body.add("params", params);
        Request request = new Request.Builder().url(server().baseUrl() + path)
                .post(RequestBody.create(MediaType.get("application/json"), body.toString())).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The shown view with this id, in the newest window (activity or dialog) that has one. */
    @SuppressWarnings("unchecked")
    protected static <T extends View> T shown(int id) {
        return (T) find(v -> v.getId() == id);
    }

    /** The shown view with this id and text. */
    protected static View shownText(int id, String text) {
        return find(v -> v.getId() == id && v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    protected static <T extends View> T await(String what, int id) {
        waitFor(what, () -> shown(id) != null);
        return shown(id);
    }

    protected static String text(int id) {
        TextView view = shown(id);
        return view == null ? null : view.getText().toString();
    }

    private static View find(Predicate<View> match) {
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View found = find(roots.get(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View find(View view, Predicate<View> match) {
        if (!view.isShown()) {
            return null;
        }
        if (match.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<View> roots() {
        try {
            Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            java.lang.reflect.Field views = global.getClass().getDeclaredField("mViews");
            views.setAccessible(true);
            return new ArrayList<>((List<View>) views.get(global));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
