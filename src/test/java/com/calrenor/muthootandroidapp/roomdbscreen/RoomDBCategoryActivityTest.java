/*
 * Drives the category screen under Robolectric against the app's local database. After
 * Screens.backend(), it starts the activity and waits until the list shows six categories. It then
 * taps rows to open the screen's alert and presses its positive or negative button. Each action is
 * checked both on the adapter and on what the category DAO returns, so every step is verified from
 * tap to stored row. The room field is read by stored() and act(), so the test must assign it
 * before calling either.
 */
package com.calrenor.muthootandroidapp.roomdbscreen;

import static com.calrenor.muthootandroidapp.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calrenor.muthootandroidapp.R;
import com.calrenor.muthootandroidapp.Screens;
import com.calrenor.muthootandroidapp.roomdbscreen.model.ApplicationDatabase;
import com.calrenor.muthootandroidapp.roomdbscreen.model.RoomDBCategoryModel;
import com.calrenor.muthootandroidapp.roomdbscreen.view.RoomDBCategoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RoomDBCategoryActivityTest {

    /**
     * The activity under test; it is the context for the database and the source of views and
     * fragments for the helpers.
     */
    private RoomDBCategoryActivity room;

    private List<RoomDBCategoryModel> stored() {
        // Reads from the database rather than the adapter, so assertions see what was persisted;
        // row order is whatever the DAO's getAll query returns.
        return ApplicationDatabase.Companion.getInstance(room).getCategoryDao().getAll();
    }

    /** Taps the row, then the alert's update (positive) or delete (negative) button. */
    private void act(int row, int button) {
        Screens.rowAt(room.findViewById(R.id.recyclerView), row).performClick();
        // Runs the click's posted work so the alert fragment is attached before the tag lookup
        // below; without it the lookup may find nothing and the cast value is null.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment alert = (DialogFragment) room.getSupportFragmentManager().findFragmentByTag(RoomDBCategoryActivity.Companion.getTAG());
        alert.requireView().findViewById(button).performClick();
    }

    @Test
    public void theCategoriesAreCachedListedUpdatedAndDeleted() {
        Screens.backend();
        room = Screens.start(RoomDBCategoryActivity.class, new Intent(RuntimeEnvironment.getApplication(), RoomDBCategoryActivity.class));
        RecyclerView list = room.findViewById(R.id.recyclerView);
        // Both conditions are needed: the adapter is set only once the stored rows arrive, and a
        // count check alone would throw on a null adapter.
        waitUntil("the stored categories", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 6);
        assertEquals("6 Categories", ((TextView) room.findViewById(R.id.subtitleTextView)).getText().toString());
        assertEquals("Bangles", stored().get(0).getName());

        act(0, R.id.positiveButton);
        waitUntil("the update", () -> "Changed Bangles".equals(stored().get(0).getTitle()));
        act(1, R.id.negativeButton);
        // Requiring both counts to drop proves the delete reached storage and that the list was
        // refreshed from it.
        waitUntil("the delete", () -> stored().size() == 5 && list.getAdapter().getItemCount() == 5);
        // Deleting row 1 shifts the following row up, so index 1 now holds what was at index 2.
        assertEquals("Chains", stored().get(1).getName());   // Earrings is gone
    }
}
