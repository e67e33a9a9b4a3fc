/*
 * Base activity for a paged, searchable list screen with a navigation bar and alert dialogs.
 * onCreate sets the layout, creates masterModels and the navigation bar fragment, then records the
 * lifecycle state. loadView must run before any show or hide method, because those methods
 * dereference the views it looks up. Paging state (from, to, needToDeleteData, entireListLoaded)
 * is shared: resetPagination or getUpdatedValues sets the window, callNewRecords fetches it, and
 * configureResults clears masterModels once before the first page is appended. Each user
 * interaction and onDestroy store the current time under "session_time".
 */
package com.calrenor.muthootandroidapp.api.controller;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calrenor.muthootandroidapp.MainActivity;
import com.calrenor.muthootandroidapp.R;
import com.calrenor.muthootandroidapp.api.model.AppConstant;
import com.calrenor.muthootandroidapp.api.model.NimapBaseModel;
import com.calrenor.muthootandroidapp.api.model.NimapUIUtlis;
import com.calrenor.muthootandroidapp.api.model.NimapUtils;
import com.calrenor.muthootandroidapp.api.model.PreferenceManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class NimapBaseActivity extends AppCompatActivity implements NimapDialogueActionFragment.ActionListener, NavigationBarFragment.NavigationButtonListener, NavigationBarFragment.ButtonImageChangeListener, NimapSearchBarFragment.SearchListener, NimapBaseAdapter.PaginationListener, NimapBaseAdapter.CheckBoxListener {

    /**
     * Values held in state, numbered 1, 2 and 3 in lifecycle order.
     */
    public static final int ON_CREATE = 1;
    public static final int ON_RESUME = ON_CREATE + 1;
    public static final int ON_PAUSE = ON_RESUME + 1;
    /**
     * Values for searchMode. With NO_SEARCH, loadSearchBar hides the search bar and didSearch
     * ignores any input.
     */
    public static final int NO_SEARCH = 1;
    public static final int GLOBAL_SEARCH = 2;
    public static final int LOCAL_SEARCH = 3;
    public static final String TAG = NimapBaseActivity.class.getName();
    /**
     * Page size used to compute the from/to row window.
     */
    protected static final int MAX_ROW_COUNT = 10;
    protected NavigationBarFragment navigationBar;
    protected NimapSearchBarFragment searchBarFragment;
    protected TextView noDataTextView;
    protected TextView loadingTextView;
    protected RecyclerView recyclerView;
    protected SwipeRefreshLayout swipeRefreshContainer;
    protected NimapBaseAdapter adapter;
    protected ArrayList<NimapBaseModel> masterModels;
    protected ArrayList<NimapBaseModel> searchMasterModels;
    protected boolean isSearchEnable = false;
    protected int searchMode = NO_SEARCH;
    /**
     * 1-based index of the first row to request. Reset to 1 whenever the list starts over.
     */
    protected int from = 1;
    protected int to = MAX_ROW_COUNT;
    /**
     * True means the next results replace masterModels instead of being appended. configureResults
     * reads it once and then sets it to false.
     */
    protected boolean needToDeleteData = true;
    protected boolean entireListLoaded = false;
    protected int state;
    protected boolean isSubTitleEnable = false;
    protected boolean isMultipleSelection = false;
    protected boolean isPullToRefresh = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nimap_base);
        loadVariables();
        loadNavigationBar();
        state = ON_CREATE;
    }

    @Override
    protected void onResume() {
        super.onResume();
        state = ON_RESUME;
    }

    @Override
    protected void onPause() {
        super.onPause();
        state = ON_PAUSE;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void loadVariables() {
        masterModels = new ArrayList<>();
    }

    /**
     * Every list view starts hidden. The loadNoDatTextView, loadContentList and
     * loadLoadingTextView methods then show exactly one of the three content views.
     */
    public void loadView() {
        noDataTextView = findViewById(R.id.noDataTextView);
        noDataTextView.setTypeface(Application.Companion.getApp_Regular_Font());
        loadingTextView = findViewById(R.id.loadingTextView);
        loadingTextView.setTypeface(Application.Companion.getApp_Regular_Font());
        recyclerView = findViewById(R.id.recyclerView);
        swipeRefreshContainer = findViewById(R.id.swipeRefreshContainer);
        noDataTextView.setVisibility(View.GONE);
        loadingTextView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        swipeRefreshContainer.setVisibility(View.GONE);
    }

    public void loadNavigationBar() {
        navigationBar = NavigationBarFragment.Companion.newInstance("", "", true, true, true, true);
        // Routes the bar's button callbacks to leftButtonPressed and the right-button handlers
        // below.
        navigationBar.setListener(this);
        navigationBar.setButtonChangeListener(this);
    }

    public void loadSearchBar() {
        // isSearchEnable and searchMode must both be set before this call. Otherwise the container
        // is hidden and searchBarFragment stays null.
        if (isSearchEnable && (searchMode != NO_SEARCH)) {
            searchBarFragment = new NimapSearchBarFragment();
            searchBarFragment.setListener(this);
            FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
            trans.add(R.id.nimapSearchBar, searchBarFragment);
            trans.commit();
        } else {
            findViewById(R.id.nimapSearchBar).setVisibility(View.GONE);
        }
    }

    public void loadNimapSingleButtonAlert(String title, String messageStr, String buttonTitle, String exit, Boolean isException, String type) {
        NimapUIUtlis.Companion.loadNimapSingleButtonAlert(this, this, title, messageStr, buttonTitle, exit, isException, type);
    }

    public void loadNimapDualButtonAlert(String title, String messageStr, String leftButtonStr, String rightFirstButtonStr, String rightSecondButtonStr, Boolean isCancelable, String type) {
        NimapUIUtlis.Companion.loadNimapDualButtonAlert(this, this, title, messageStr, leftButtonStr, rightFirstButtonStr, rightSecondButtonStr, isCancelable, type);
    }

    public void loadNoDatTextView() {
        noDataTextView.setVisibility(View.VISIBLE);
        loadingTextView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }

    public void loadContentList() {
        noDataTextView.setVisibility(View.GONE);
        loadingTextView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    public void loadLoadingTextView() {
        noDataTextView.setVisibility(View.GONE);
        loadingTextView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * The first call builds the adapter and wires its listeners. Later calls only pass on
     * entireListLoaded and redraw, so the adapter must keep seeing masterModels.
     */
    public void loadRecyclerView() {
        loadContentList();
        if (adapter == null) {
            Log.e(TAG, ":master:" + masterModels.toString());
            adapter = new NimapBaseAdapter(masterModels, this.entireListLoaded, this.isSubTitleEnable, this.isMultipleSelection);
            configureListParams();
        } else {
            adapter.entireListLoaded = entireListLoaded;
            adapter.notifyDataSetChanged();
        }
        enablePageRefreshing();
    }

    /**
     * If an adapter already exists, nAdapter is ignored and only the current one is refreshed.
     */
    public void loadRecyclerView(NimapBaseAdapter nAdapter) {
        loadContentList();
        if (adapter == null) {
            this.adapter = nAdapter;
            configureListParams();
        } else {
            adapter.entireListLoaded = entireListLoaded;
            adapter.notifyDataSetChanged();
        }
        enablePageRefreshing();
    }

    public void unloadAlert() {
        NimapUIUtlis.Companion.unloadNimapAlert();
    }

    /**
     * Filters masterModels by case-insensitive title substring. The query length must be strictly
     * greater than MINIMUM_SEARCH_LIMIT, and a shorter query restores the full list. The adapter
     * must already exist.
     */
    public void configureLocalSearch(String searchStr) {
        if (searchMasterModels == null) {
            searchMasterModels = new ArrayList<>();
        } else {
            searchMasterModels.clear();
        }
        if (searchStr.length() > AppConstant.MINIMUM_SEARCH_LIMIT) {
            for (int i = 0; i < masterModels.size(); i++) {
                NimapBaseModel obj = masterModels.get(i);
                if (obj.getTitle().toLowerCase().contains(searchStr.toLowerCase())) {
                    searchMasterModels.add(obj);
                }
            }
            if (searchMasterModels.size() == 0) {
                loadNoDatTextView();
            } else {
                loadContentList();
                adapter.getSearchList(searchMasterModels);
            }
        } else {
            loadContentList();
            adapter.getSearchList(masterModels);
        }
    }

    /**
     * A cleared query reloads with clearExisting true. Any other query restarts paging and fetches
     * with false.
     */
    public void configureGlobalSearch(String searchStr) {
        resetPagination();
        if (searchStr.isEmpty()) {
            callNewRecords(true);
        } else {
            callNewRecords(false);
        }
    }

    /**
     * Puts the window back to rows 1 to MAX_ROW_COUNT and marks the next results as a replacement.
     */
    public void resetPagination() {
        from = 1;
        to = MAX_ROW_COUNT;
        needToDeleteData = true;
        entireListLoaded = false;
    }

    public void performRefresh() {
        resetPagination();
        callNewRecords(false);
    }

    /**
     * Removing the listener also stops the pull gesture from calling performRefresh.
     */
    public void disableRefreshing() {
        if (swipeRefreshContainer != null) {
            swipeRefreshContainer.setRefreshing(false);
            swipeRefreshContainer.setOnRefreshListener(null);
        }
    }

    public void enablePageRefreshing() {
        if (isPullToRefresh) {
            if (swipeRefreshContainer != null) {
                swipeRefreshContainer.setVisibility(View.VISIBLE);
                swipeRefreshContainer.setColorSchemeResources(R.color.colorPrimary);
                // Each pull restarts paging from row 1 through performRefresh.
                swipeRefreshContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        swipeRefreshContainer.setRefreshing(true);
                        swipeRefreshContainer.setEnabled(true);
                        performRefresh();
                    }
                });
            }
        } else {
            disableRefreshing();
        }
    }

    /**
     * For example, with 10 rows loaded and needToDeleteData false, from becomes 11 and to becomes
     * 21. After a reset, from is 1, to is 11, and entireListLoaded is cleared.
     */
    public void getUpdatedValues() {
        if (needToDeleteData) {
            from = 1;
        } else {
            from = masterModels.size() + 1;
        }
        to = from + MAX_ROW_COUNT;

        if (from == 1) {
            entireListLoaded = false;
        }
    }

    public void commitSearching(String searchString) {
        // Acts only when the text differs, ignoring case and surrounding whitespace.
        // searchBarFragment must exist, which requires that loadSearchBar has added it.
        if (!searchBarFragment.getSearchString().trim().equalsIgnoreCase(searchString.trim())) {
            if (searchBarFragment.getSearchString().length() < 1) {
                searchBarFragment.setSearchString("");
            }
            configureGlobalSearch(searchBarFragment.getSearchString());
        }
    }

    public void configureListParams() {
        adapter.setListener(this);
        adapter.setCheckBoxListener(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Subclasses call this before adding fetched rows. The first batch after a reset clears the
     * list, and later batches append to it.
     */
    public void configureResults() {
        if (needToDeleteData) {
            masterModels.clear();
        }
        needToDeleteData = false;
    }

    @Override
    public void positiveButton(String type) {
        unloadAlert();
        // The alert type is matched against string resources. kill_app closes this screen, and
        // types that match neither only dismiss the alert.
        if (type.equalsIgnoreCase(getResources().getString(R.string.kill_app))) {
            finish();
        } else if (type.equalsIgnoreCase(getResources().getString(R.string.alert_unauthorized))) {
            // Clears the stored verified flag, then returns to MainActivity with
            // FLAG_ACTIVITY_CLEAR_TOP and an "exit" extra.
            PreferenceManager.saveBooleanForKey(this, "isVerified", false);
            Intent intent = new Intent(NimapBaseActivity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("exit", true);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void negativeButton(String type) {
        unloadAlert();
    }

    @Override
    public void leftButtonPressed() {
        onBackPressed();
    }

    @Override
    public void rightFirstButtonPressed() {
        NimapUtils.show(TAG, "rightFirstButtonPressed");
    }

    @Override
    public void rightSecondButtonPressed() {
        NimapUtils.show(TAG, "rightSecondButtonPressed");
    }

    @Override
    public void rightThirdButtonPressed() {
        NimapUtils.show(TAG, "rightThirdButtonPressed");
    }

    @Override
    public void callNextRecords() {
        getUpdatedValues();
        callNewRecords(false);
    }

    @Override
    public void changeMenuButtonImage() {

    }

    @Override
    public void didClickCheckBox(NimapBaseModel model) {

    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        Calendar cal = Calendar.getInstance();
        Date currentLocalTime = cal.getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault());
        PreferenceManager.saveStringForKey(this, "session_time", dateFormat.format(currentLocalTime));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Calendar cal = Calendar.getInstance();
        Date currentLocalTime = cal.getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault());
        PreferenceManager.saveStringForKey(this, "session_time", dateFormat.format(currentLocalTime));
    }

    @Override
    public void didSearch(String searchStr) {
        if (searchMode == LOCAL_SEARCH) {
            configureLocalSearch(searchStr);
        } else if (searchMode == GLOBAL_SEARCH) {
            configureGlobalSearch(searchStr);
        }
    }

    /**
     * Empty here. Subclasses override it to fetch rows from..to, and clearExisting is true only
     * when a global search query was cleared.
     */
    public void callNewRecords(boolean clearExisting) {
        // this has to override according to response
    }

}
