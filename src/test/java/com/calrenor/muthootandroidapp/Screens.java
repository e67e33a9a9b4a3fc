package com.calrenor.muthootandroidapp;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calrenor.muthootandroidapp.api.model.LanguageUtils;
import com.calrenor.muthootandroidapp.api.controller.PDFViewerFragment;
import com.calrenor.muthootandroidapp.api.model.PreferenceManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.Accounts;
import standin.Backend;

/** Test helpers: the stand-in, starting screens as Android does, and waiting for replies. */
public final class Screens {

    private Screens() {
    }

    /** Starts the backend stand-in once per JVM and puts its state back to the start. */
    public static void backend() {
        Backend.start();
        Backend.reset();
    }

    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Starts the app from MainActivity and returns the screen the splash leads to. */
    public static Activity startApp() {
        start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return next();
    }

    /** Starts the screen the last one asked for, as Android would. */
    @SuppressWarnings("unchecked")
    public static Activity next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("no screen was started", intent != null);
        try {
            return start((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper while the app's requests go to the stand-in, until the condition holds. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Types into a field the way a user does: it takes the focus, then gets the text. */
    public static void type(EditText field, String text) {
        field.requestFocus();
        field.setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the screen's overflow menu (the bar's "more" button) and taps the item. */
    public static void menu(Activity screen, int itemId) {
        screen.findViewById(R.id.rightThirdButton).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the open picker sheet to list its rows, then taps the row with this title. */
    public static void pick(FragmentActivity screen, String title) {
        waitUntil("the row " + title, () -> row(screen, title) != null);
        row(screen, title).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(FragmentActivity screen, String title) {
        for (Fragment sheet : screen.getSupportFragmentManager().getFragments()) {
            RecyclerView list = sheet instanceof DialogFragment && sheet.getView() != null
                    ? sheet.getView().findViewById(R.id.recyclerView) : null;
            if (list == null) {
                continue;
            }
            layOut(list);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView text = list.getChildAt(i).findViewById(R.id.titleTextView);
                if (text != null && title.contentEquals(text.getText())) {
                    return list.getChildAt(i);
                }
            }
        }
        return null;
    }

    /** Closes every open sheet without a choice, as a tap outside it does. */
    public static void closeSheets(FragmentActivity screen) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment sheet : screen.getSupportFragmentManager().getFragments()) {
            if (sheet instanceof DialogFragment) {
                ((DialogFragment) sheet).getDialog().cancel();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row at this position of a list, laid out first: sheets and drawers get no layout pass here. */
    public static View rowAt(RecyclerView list, int position) {
        layOut(list);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        assertTrue("no row " + position, row != null);
        return row.itemView;
    }

    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /**
     * Registers a customer on the stand-in and signs them in as SignInActivity leaves the
     * preferences (after MainActivity's default language); returns the customer id.
     */
    public static String signIn(String mobile, String pin) {
        String id = Accounts.register(mobile, mobile + "@mail.example", pin);
        Context app = RuntimeEnvironment.getApplication();
        LanguageUtils.Companion.setDefaultLanguage(app);
        PreferenceManager.saveStringForKey(app, "userToken", Accounts.login(id));
        PreferenceManager.saveStringForKey(app, "currentlanguageid", "1");
        PreferenceManager.saveBooleanForKey(app, "login", true);
        return id;
    }

    /** Waits until the screen shows a fragment of this type, and returns it. */
    public static <T extends Fragment> T shown(FragmentActivity screen, Class<T> type) {
        waitUntil(type.getSimpleName(), () -> find(screen, type) != null);
        return find(screen, type);
    }

    /** The fragment of this type the screen shows now, or null. */
    public static <T extends Fragment> T find(FragmentActivity screen, Class<T> type) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null && !fragment.isRemoving()) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** The text of the PDF the screen's viewer loads, once it has saved the file and opened it. */
    public static String pdf(FragmentActivity screen) throws IOException {
        WebView viewer = shown(screen, PDFViewerFragment.class).getView().findViewById(R.id.webView);
        waitUntil("the PDF", () -> shadowOf(viewer).getLastLoadedUrl() != null);
        String url = shadowOf(viewer).getLastLoadedUrl();
        return new String(Files.readAllBytes(Paths.get(url.substring(url.indexOf("file=") + 5))), StandardCharsets.ISO_8859_1);
    }
}
