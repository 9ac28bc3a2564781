/*
 * Follows the app for at most five screens after the launcher intent, stopping early when a screen
 * starts nothing else within the 30 seconds waitFor allows. Each step has the main looper run once
 * and then prints the screen's texts and draws its window. It then drains the next started intent,
 * which becomes the screen of the following step. Pictures are numbered by step, so a run's order
 * can be read from the file names.
 */
package com.sm.pl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sm.pl.ui.SplashActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The start, as a person would see it: the launcher intent opens SplashActivity, and every screen
 * the app starts next is opened in turn. Each screen's activity and visible texts are printed and
 * its picture is saved under target/screens/. Run with the README's start command.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample extends AppTest {

    @Test
    public void start() throws IOException {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app(), SplashActivity.class.getName());
        File dir = new File("target/screens");
        dir.mkdirs();
        // The intent becomes null once a screen starts nothing, which ends the loop before the
        // fifth step.
        for (int i = 1; intent != null && i <= 5; i++) {
            Activity screen = launchScreen(intent);
            // An already true condition makes waitFor idle the main looper once and return, so
            // work the screen posted runs before it is drawn.
            waitFor("the screen to settle", () -> true);
            // The first step writes, for example, 1-SplashActivity.png.
            show(screen, new File(dir, i + "-" + screen.getClass().getSimpleName() + ".png"));
            Intent[] next = new Intent[1];
            try {
                // The timeout's AssertionError is caught below, so next[0] stays null.
                waitFor("the next screen", () -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
            } catch (AssertionError none) {
                // the app stays on this screen
            }
            intent = next[0];
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity launchScreen(Intent intent) {
        try {
            // The class comes from the intent's component name, and the same intent is passed on
            // so its extras reach the screen.
            return launch((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void show(Activity screen, File picture) throws IOException {
        View root = screen.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("SCREEN " + screen.getClass().getName() + " " + texts);
        // The decor view is sized by the earlier layout, so the bitmap covers the whole window.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("SCREENSHOT " + picture.getPath());
    }

    private static void collectTexts(View view, List<String> texts) {
        // A hidden view ends the walk for its whole subtree.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are skipped, and the list keeps depth-first layout order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
