package com.sm.pl.ui.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.sm.pl.R;
import com.sm.pl.data.repository.AppConfsRepo;
import com.sm.pl.ui.MainActivity;
import com.sm.pl.ui.SplashActivity;
import com.sm.pl.ui.home.DiscoveryTest;
import com.sm.pl.ui.webview.WebViewDialog;

import org.junit.Test;

/** With the game centre on in the app settings, Home's game icon lists the games; one opens in a dialog. */
public class GameCenterActivityTest extends DiscoveryTest {

    /** A start from the launcher; a splash banner saved by an earlier start is skipped. */
    private static MainActivity startFromLauncher() {
        SplashActivity splash = launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setClassName(app(), SplashActivity.class.getName()));
        View skip = splash.findViewById(R.id.countdown_tv);
        waitFor("Main or the banner", () -> splash.isFinishing() || skip.isShown());
        if (skip.isShown()) {
            skip.performClick();
        }
        return follow(MainActivity.class);
    }

    @Test
    public void theGameIconListsTheGamesAndAGameOpensInADialog() {
        signIn(unique("Player")).finish();
        // the first start fetches the app settings; the next start shows what they allow
        startFromLauncher().finish();
        waitFor("the app settings", () -> new AppConfsRepo().getConfs().showGameCenter());
        MainActivity main = startFromLauncher();
        View icon = home(main).getView().findViewById(R.id.game_icon);
        waitFor("the game icon", icon::isShown);

        icon.performClick();
        GameCenterActivity games = launch(GameCenterActivity.class, nextStarted(GameCenterActivity.class));
        View list = games.findViewById(R.id.rv_Game_page);
        waitFor("the games", () -> texts(list).contains("Lucky wheel") && texts(list).contains("Fruit party"));

        rowShowing(list, "Fruit party").performClick();
        WebViewDialog dialog = fragment(games.getSupportFragmentManager(), WebViewDialog.class);
        String url = dialog.getArguments().getString("url");
        assertTrue(url, url.startsWith(server().h5Url() + "/game_fruit.html"));
    }

    @Test
    public void theGameIconStaysHiddenUntilTheSettingsAllowIt() {
        MainActivity main = signIn(unique("Newcomer"));
        assertEquals(View.GONE, home(main).getView().findViewById(R.id.game_icon).getVisibility());
    }
}
