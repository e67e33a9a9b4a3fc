/*
 * Checks paging and search in LiveDataCategoryActivity against Catalog, which gets nine extra
 * "Pendant" categories before the screen starts. The list shows a first page followed by a footer
 * row; laying out the footer fetches the next page, and text typed into the search field replaces
 * the list with the server's matches.
 */
package com.calrenor.muthootandroidapp.livedatascreen;

import static com.calrenor.muthootandroidapp.Screens.type;
import static com.calrenor.muthootandroidapp.Screens.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrenor.muthootandroidapp.R;
import com.calrenor.muthootandroidapp.Screens;
import com.calrenor.muthootandroidapp.livedatascreen.view.LiveDataCategoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Catalog;

@RunWith(RobolectricTestRunner.class)
public class LiveDataCategoryActivityTest {

    /**
     * Set once the screen starts; row reads titles from it.
     */
    private RecyclerView list;

    private String row(int position) {
        return ((TextView) Screens.rowAt(list, position).findViewById(R.id.titleTextView)).getText().toString();
    }

    @Test
    public void theFooterAsksForPagesUntilTheLastAndTheSearchAsksTheServer() {
        Screens.backend();
        for (int i = 1; i <= 9; i++) {
            Catalog.addCategory("Pendant " + i);
        }
        LiveDataCategoryActivity live = Screens.start(LiveDataCategoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LiveDataCategoryActivity.class));
        list = live.findViewById(R.id.recyclerView);
        // At least 11 items means the first page plus the footer at position 10, which the next
        // step lays out.
        waitUntil("the first page and its footer", () -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 11);

        // the footer is laid out, so the next page comes; 15 of 15 is the last one: no footer
        Screens.rowAt(list, 10);
        // 15 is the full count, the nine added categories plus six already in the catalog; on the
        // last page there is no footer, so the count equals the rows.
        waitUntil("the last page", () -> list.getAdapter().getItemCount() == 15);
        assertEquals("Pendant 9", row(14));
        assertEquals("15 Categories", ((TextView) live.findViewById(R.id.subtitleTextView)).getText().toString());

        type(live.findViewById(R.id.searchEditText), "pendant");
        // A count of 9 means only the added categories match "pendant".
        waitUntil("the search", () -> list.getAdapter().getItemCount() == 9);
        assertEquals("Pendant 1", row(0));

        type(live.findViewById(R.id.searchEditText), "");
        // Clearing the search brings back the first page, with "Coins" on top.
        waitUntil("the whole list again", () -> list.getAdapter().getItemCount() >= 11 && "Coins".equals(row(0)));
    }
}
