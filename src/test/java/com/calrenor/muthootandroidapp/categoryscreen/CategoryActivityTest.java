/*
 * Tests the category and sub-category list screens against the local backend. Category search
 * filters the loaded rows on the spot, and a second CategoryActivity shows all six rows with no
 * wait. Sub-category search results arrive later, so each query is polled, and a query with no
 * match leaves an empty list. open() starts a screen with an explicit intent, and row() reads a
 * TextView inside a laid-out row.
 */
package com.calrenor.muthootandroidapp.categoryscreen;

import static com.calrenor.muthootandroidapp.Screens.type;
import static com.calrenor.muthootandroidapp.Screens.waitUntil;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrenor.muthootandroidapp.R;
import com.calrenor.muthootandroidapp.Screens;
import com.calrenor.muthootandroidapp.categoryscreen.controller.CategoryActivity;
import com.calrenor.muthootandroidapp.subcategoryscreen.controller.SubCategoryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {

    @Before
    public void setUp() {
        Screens.backend();
    }

    private static <T extends Activity> T open(Class<T> screen) {
        return Screens.start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    private static String row(RecyclerView list, int position, int textId) {
        // The cast assumes the view at textId is a TextView.
        return ((TextView) Screens.rowAt(list, position).findViewById(textId)).getText().toString();
    }

    @Test
    public void theCategoriesAreFetchedSearchedHereAndCachedForTheNextVisit() {
        CategoryActivity categories = open(CategoryActivity.class);
        RecyclerView list = categories.findViewById(R.id.recyclerView);
        // The list is polled until the adapter exists and holds all six categories.
        waitUntil("the categories", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 6);
        assertEquals("6 Categories", ((TextView) categories.findViewById(R.id.subtitleTextView)).getText().toString());

        type(categories.findViewById(R.id.searchEditText), "ring");
        // "ring" leaves 2 of 6 rows, and the second is "Earrings". So matching is by substring,
        // not by prefix.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Earrings", row(list, 1, R.id.titleTextView));

        CategoryActivity again = open(CategoryActivity.class);
        RecyclerView cached = again.findViewById(R.id.recyclerView);
        // No waitUntil here: the second screen has all six rows and the count as soon as it
        // starts.
        assertEquals(6, cached.getAdapter().getItemCount());
        assertEquals("6 Categories", ((TextView) again.findViewById(R.id.subtitleTextView)).getText().toString());
    }

    @Test
    public void theSubCategoriesAreSearchedOnTheServerAndAnEmptyResultListsNothing() {
        SubCategoryActivity subCategories = open(SubCategoryActivity.class);
        RecyclerView list = subCategories.findViewById(R.id.recyclerView);
        waitUntil("the sub-categories", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 6);
        assertEquals("Coins", row(list, 0, R.id.subtitleTextView));
        // Normal rows also carry nothingTextView, and it is empty there.
        assertEquals("", row(list, 0, R.id.nothingTextView));   // shown with the subtitle, and empty

        type(subCategories.findViewById(R.id.searchEditText), "ring");
        // Unlike the category screen, results come back later, so the count is polled.
        waitUntil("the rings", () -> list.getAdapter().getItemCount() == 2);
        assertEquals("Solitaire ring", row(list, 0, R.id.titleTextView));

        type(subCategories.findViewById(R.id.searchEditText), "platinum");
        // An unmatched query shows an empty list.
        waitUntil("no match", () -> list.getAdapter().getItemCount() == 0);
    }
}
