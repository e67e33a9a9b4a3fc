/*
 * Boots the Backend, then runs the app under Robolectric from MainActivity and moves the main
 * looper's clock past the four-second splash. It starts whichever activity the splash asked for,
 * giving it the same intent, and lets it run about two seconds. Then it prints the screen's class
 * name, each visible non-empty text in its view tree, and the latest toast if there is one. It
 * makes no assertions, so it reports what a cold start reaches and checks nothing.
 */
package com.calrenor.muthootandroidapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.Backend;

/**
 * Starts the backend stand-in, then the app as Android would, under Robolectric: MainActivity
 * with the app's Application, the 4-second splash, then the screen it routes to; prints that
 * screen and the texts it shows.
 * Run it with the start command in the README.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Started before MainActivity is built, so the Backend is already running when the routed
        // screen is set up.
        Backend.start();
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainActivity.class).setup();
        // idleFor advances the main looper's virtual clock by four seconds and runs every delayed
        // message that falls due, which includes the splash's timed hand-off.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // This pops the intent the splash passed to startActivity. If the splash started nothing,
        // it is null and the next line throws.
        Intent next = shadowOf(app).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(screen, next).setup().get();
        // Twenty rounds of a real 100 ms sleep followed by 100 ms of looper time. Each sleep lets
        // work off the main thread move on, and each idle runs whatever it posted back, for about
        // two seconds of both.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        System.out.println("Screen reached: " + screen.getSimpleName());
        print(activity.getWindow().getDecorView());
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * Depth-first walk. An INVISIBLE or GONE view ends the walk for its whole subtree, so hidden
     * children print nothing. EditTexts are TextViews, so typed text prints too.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
