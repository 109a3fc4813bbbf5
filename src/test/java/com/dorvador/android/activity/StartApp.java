package com.dorvador.android.activity;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's start command, not a test (surefire's default names don't pick it up): with the
 * marketplace stand-in running, it starts the app as a fresh install would, under Robolectric, and
 * prints each screen's activity and visible texts: the tutorial, then the home after Skip.
 */
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TutorialActivity tutorial = next(main, TutorialActivity.class);
        print(tutorial);

        System.out.println("-- tap Skip");
        tutorial.buttonSkip.performClick();
        MainActivity home = next(tutorial, MainActivity.class);
        waitUntil(() -> home.listViewFilterFields.getChildCount() > 0);
        print(home);
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
