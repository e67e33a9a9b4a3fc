/*
 * Exercises the overflow menu of the home screen shown before sign-in, and the FAQ screens,
 * against the test backend. pick opens the popup from the navigation bar's right button and calls
 * its click listener directly. The tests then follow each result: a PDF downloaded and loaded
 * through the bundled pdf.js viewer, the language screen with its bottom sheet, information pages
 * loaded from the backend, and the FAQ list. chooseHindi is shared by three tests, which differ
 * only in whether the Hindi fetch is made to fail.
 */
package com.calrenor.muthootandroidapp.beforelogin;

import static com.calrenor.muthootandroidapp.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calrenor.muthootandroidapp.R;
import com.calrenor.muthootandroidapp.Screens;
import com.calrenor.muthootandroidapp.api.controller.PDFViewerFragment;
import com.calrenor.muthootandroidapp.api.model.AsyncLoaderNew;
import com.calrenor.muthootandroidapp.api.model.PreferenceManager;
import com.calrenor.muthootandroidapp.beforelogin.controller.BeforeLoginActivity;
import com.calrenor.muthootandroidapp.helpsection.controller.FaqActivity;
import com.calrenor.muthootandroidapp.helpsection.controller.FaqMainActivity;
import com.calrenor.muthootandroidapp.helpsection.model.FaqProvider;
import com.calrenor.muthootandroidapp.languagescreen.controller.LanguageActivity;
import com.calrenor.muthootandroidapp.preferedlanguage.controller.PreferedLanguageListBottomUpDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import standin.Backend;
import standin.Content;

/** The overflow menu before sign-in: trustee certificate, language, information pages; and the FAQ screens. */
@RunWith(RobolectricTestRunner.class)
public class BeforeLoginMenuTest {

    @Before
    public void setUp() {
        Screens.backend();
    }

    private static Activity openHome() {
        Activity home = Screens.startApp();
        assertTrue(home instanceof BeforeLoginActivity);
        return home;
    }

    /** Opens the screen's overflow menu from its navigation bar and taps the item. */
    private static void pick(Activity screen, int item) {
        // The click builds the popup, and ShadowPopupMenu keeps the most recent one, so the menu
        // is read right after the click.
        screen.findViewById(R.id.rightThirdButton).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the menu's listener with the item found by id, as a tap on that item would,
        // without showing the popup.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // RecyclerView creates view holders only during layout, so the list is measured and laid
        // out at 480 by 4000 px, tall enough for the rows read later;
        // findViewHolderForAdapterPosition returns null for rows that aren't laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    @Test
    public void theCertificateIsDownloadedAndShownThroughPdfJs() throws Exception {
        Activity home = openHome();
        pick(home, R.id.certificate);
        // The fragment, its WebView and the loaded URL appear one after another, so each is
        // checked for null before the next is read.
        waitUntil("the viewer", () -> viewer(home) != null && viewer(home).getPdfView() != null
                && shadowOf(viewer(home).getPdfView()).getLastLoadedUrl() != null);

        File saved = new File(home.getFilesDir(), "certificate.pdf");
        // The viewer page gets the saved file's absolute path as its file parameter.
        assertEquals("file:///android_asset/pdfjs/web/viewer.html?file=" + saved.getAbsolutePath(),
                shadowOf(viewer(home).getPdfView()).getLastLoadedUrl());
        // ISO-8859-1 maps each byte to one char, so the binary PDF reads back without decoding
        // errors and its text markers can be searched.
        String pdf = new String(Files.readAllBytes(saved.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(pdf.startsWith("%PDF-1.4") && pdf.contains("(Trustee Certificate) '") && pdf.endsWith("%%EOF\n"));
        // open throws if the asset is absent, so this proves the viewer page named in the URL
        // ships with the app.
        home.getAssets().open("pdfjs/web/viewer.html").close();
    }

    private static PDFViewerFragment viewer(Activity screen) {
        // Returns the first PDFViewerFragment among the activity's fragments, or null while none
        // has been added.
        for (Fragment fragment : ((AppCompatActivity) screen).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PDFViewerFragment) {
                return (PDFViewerFragment) fragment;
            }
        }
        return null;
    }

    /** Opens the language sheet, checks it lists the mobile languages only, and taps Hindi. */
    private static Activity chooseHindi() {
        pick(openHome(), R.id.language);
        Activity language = Screens.next();
        assertTrue(language instanceof LanguageActivity);
        language.findViewById(R.id.tvIDStateIcon).performClick();
        // Idling the main looper runs the sheet's pending fragment transaction, so
        // findFragmentByTag can find it.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment sheet = ((AppCompatActivity) language).getSupportFragmentManager()
                .findFragmentByTag(PreferedLanguageListBottomUpDialogFragment.Companion.getTAG());
        RecyclerView list = sheet.getView().findViewById(R.id.recyclerView);
        waitUntil("the languages", () -> list.getAdapter() != null);
        // Exactly two languages are listed, and the row at position 1 is tapped as Hindi.
        assertEquals(2, list.getAdapter().getItemCount());
        laidOut(list).findViewHolderForAdapterPosition(1).itemView.performClick();
        // Stops on either outcome, the code turning hi or any toast, so the same helper serves the
        // failing-fetch test, where the code stays en.
        waitUntil("the language's reply", () -> "hi".equals(PreferenceManager.getStringForKey(language, "currentlanguagecode", ""))
                || ShadowToast.getTextOfLatestToast() != null);
        return language;
    }

    @Test
    public void choosingHindiChangesTheScreensTexts() {
        Activity language = chooseHindi();
        // Expected texts come from Content for hi, so the screen must show the fetched Hindi table
        // rather than bundled strings.
        assertEquals(Content.text("hi", "language"), text(language, R.id.txtlabelheader));
        assertEquals("हिन्दी", text(language, R.id.edtselectLangauge));

        language.onBackPressed();
        // Going back from the language screen brings up a home screen whose texts are then in
        // Hindi too.
        Activity home = Screens.next();
        assertTrue(home instanceof BeforeLoginActivity);
        assertEquals(Content.text("hi", "buy"), text(home, R.id.txtlabelbuy));
        assertEquals(Content.text("hi", "quickBuy"), text(home, R.id.textQuickBuy));
    }

    @Test
    public void aTextHindiLacksShowsInEnglish() {
        Activity language = chooseHindi();
        // Content has no Hindi selectLanguage, so the label must show the English text instead.
        assertNull(Content.text("hi", "selectLanguage"));
        assertEquals(Content.text("en", "selectLanguage"), text(language, R.id.tvLabelLangauge));
    }

    @Test
    public void aFailedLanguageFetchToastsAndKeepsEnglish() {
        // With the Hindi path failing, chooseHindi returns on the toast, because the code never
        // becomes hi.
        Backend.fail("/customer-api/language/hi");
        Activity language = chooseHindi();
        assertEquals(Content.text("en", "pleaseCheckYourInternetConnectivity"), ShadowToast.getTextOfLatestToast());
        assertEquals("en", PreferenceManager.getStringForKey(language, "currentlanguagecode", ""));
        assertEquals(Content.text("en", "language"), text(language, R.id.txtlabelheader));
    }

    @Test
    public void eachInformationPageLoadsThePageTheStandInServes() {
        Activity home = openHome();
        // items and keys are parallel arrays: the menu item at each index must load the page named
        // by the key at the same index.
        int[] items = {R.id.terms_condition, R.id.privacy_policy, R.id.about_us, R.id.id_faqs, R.id.sip_benefit};
        String[] keys = {"terms-and-conditions", "privacy-policy", "about-us", "faq", "sip-benefits"};
        for (int i = 0; i < items.length; i++) {
            pick(home, items[i]);
            Activity page = Screens.next();
            String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
            // Every URL carries from=mobile and the current language, here en.
            assertEquals("https://app.example/" + keys[i] + "?from=mobile&lang=en", url);
            // The served page's h1 must equal the title the screen shows.
            assertTrue(fetch(url).contains("<h1>" + text(page, R.id.titleTextView) + "</h1>"));
        }
    }

    /** Fetches a URL with the app's own loader, which trusts the stand-in's certificate. */
    private static String fetch(String url) {
        // A one-element array lets the anonymous listener hand back the reply; null means no reply
        // yet, and an error is stored as text so the wait still ends.
        String[] body = new String[1];
        AsyncLoaderNew loader = new AsyncLoaderNew(AsyncLoaderNew.RequestMethod.GET, AsyncLoaderNew.OutputData.TEXT,
                RuntimeEnvironment.getApplication());
        loader.setListener(new AsyncLoaderNew.Listener() {
            public void didReceivedData(byte[] data, int code, int tag) {
                body[0] = new String(data, StandardCharsets.UTF_8);
            }

            public void didReceivedError(AsyncLoaderNew.Status error, int code, int tag) {
                body[0] = "error " + code;
            }

            public void didReceivedProgress(Double progress) {
            }
        });
        loader.executeRequest(url);
        waitUntil("the page", () -> body[0] != null);
        return body[0];
    }

    @Test
    public void theFaqExpandsAnAnswerAndViewMoreShowsAll() {
        // FaqActivity is started directly, not through the menu.
        Activity faq = Screens.start(FaqActivity.class, new Intent(RuntimeEnvironment.getApplication(), FaqActivity.class));
        RecyclerView list = laidOut(faq.findViewById(R.id.faq_recycler));
        // The first FAQ list shows five questions, while the full list opened by View more shows
        // 41.
        assertEquals(5, list.getAdapter().getItemCount());
        TextView answer = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.answer_text_view);
        assertEquals(View.GONE, answer.getVisibility());

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.question_textview).performClick();
        // Idles one second of main-looper time so the click's update completes, then lays the list
        // out again before the row is read, since it may have been rebound.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        answer = laidOut(list).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.answer_text_view);
        assertEquals(View.VISIBLE, answer.getVisibility());
        // The shown answer must equal the first entry of a new FaqProvider.
        assertEquals(new FaqProvider().getFaqList().get(0).getAnswer(), answer.getText().toString());

        faq.findViewById(R.id.ll_viewmore).performClick();
        Activity all = Screens.next();
        assertTrue(all instanceof FaqMainActivity);
        assertEquals(41, ((RecyclerView) all.findViewById(R.id.faq_recycler)).getAdapter().getItemCount());
    }
}
