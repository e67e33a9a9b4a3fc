/*
 * Base screen for a paged list: loading and no-data texts plus a RecyclerView inside a
 * swipe-refresh container, with a navigation bar fragment and an optional search bar child
 * fragment. Subclasses fill masterModels and call loadRecyclerView, which creates the
 * NimapBaseAdapter once and later only updates its end-of-list flag. Pull-to-refresh, global
 * search and the adapter's footer all feed the pagination state and the empty hooks callNewRecords
 * and callNextRecords. configureResults clears old rows on the first page after a reset. Local
 * search filters masterModels by title in memory and swaps the adapter's list.
 */
package com.calrenor.muthootandroidapp.api.controller;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calrenor.muthootandroidapp.R;
import com.calrenor.muthootandroidapp.api.model.AppConstant;
import com.calrenor.muthootandroidapp.api.model.NimapBaseModel;
import com.calrenor.muthootandroidapp.api.model.NimapUIUtlis;

import java.util.ArrayList;

public class NimapBaseFragment extends Fragment implements NimapDialogueActionFragment.ActionListener, NavigationBarFragment.NavigationButtonListener, NavigationBarFragment.ButtonImageChangeListener, NimapSearchBarFragment.SearchListener, NimapBaseAdapter.PaginationListener, NimapBaseAdapter.CheckBoxListener {

    protected TextView titleTextView;
    protected TextView noDataTextView, loadingTextView;
    protected RecyclerView recyclerView;
    protected SwipeRefreshLayout swipeRefreshContainer;
    /**
     * masterModels must be non-null before loadRecyclerView, configureLocalSearch or
     * configureResults, since each dereferences it.
     */
    protected ArrayList<NimapBaseModel> masterModels, searchMasterModels;
    protected NimapBaseAdapter adapter;

    protected NavigationBarFragment navigationBar;
    protected NimapSearchBarFragment searchBarFragment;

    protected boolean isSearchEnable = false;

    public static final int NO_SEARCH = 1;
    public static final int GLOBAL_SEARCH = 2;
    public static final int LOCAL_SEARCH = 3;

    protected int searchMode = NO_SEARCH;

    /**
     * from and to describe a row window of MAX_ROW_COUNT rows starting at 1; this class only
     * resets them, to 1 and 10.
     */
    protected int from = 1;
    protected static final int MAX_ROW_COUNT = 10;
    protected int to = MAX_ROW_COUNT;

    //Flags
    protected boolean needToDeleteData = true;
    protected boolean entireListLoaded = false;
    protected boolean isSubTitleEnable = false;
    protected boolean isMultipleSelection = false;
    protected boolean isPullToRefresh = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_nimap_base, container, false);
        // Must run before any load* state method, because those dereference the views found here.
        loadViews(v);
        return v;
    }


    public void loadViews(View v) {
        noDataTextView = (TextView) v.findViewById(R.id.noDataTextView);
        loadingTextView = (TextView) v.findViewById(R.id.loadingTextView);
        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        swipeRefreshContainer = (SwipeRefreshLayout) v.findViewById(R.id.swipeRefreshContainer);

        noDataTextView.setVisibility(View.GONE);
        loadingTextView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        // Every view starts hidden until a load* method picks loading, no-data or list state.
        swipeRefreshContainer.setVisibility(View.GONE);

        loadNavigationBar();
    }

    public void loadNavigationBar() {
        // Registers this fragment for the bar's button and image callbacks.
        navigationBar = NavigationBarFragment.Companion.newInstance("", "", true, true, true, true);
        navigationBar.setListener(this);
        navigationBar.setButtonChangeListener(this);
    }

    public void loadLoadingTextView() {
        noDataTextView.setVisibility(View.GONE);
        loadingTextView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    public void loadRecyclerView() {
        loadContentList();

        // The adapter is built once, with the flags current at that moment. Afterwards only
        // entireListLoaded is copied across, because the adapter keeps its own copy and would
        // otherwise keep showing or omitting the footer.
        if (adapter == null) {
            NimapBaseAdapter constructorAdapter = new NimapBaseAdapter(masterModels, entireListLoaded, isSubTitleEnable, isMultipleSelection);
            adapter = constructorAdapter;
            configureListParams();
        } else {
            adapter.entireListLoaded = entireListLoaded;
            adapter.notifyDataSetChanged();
        }

        enablePageRefreshing();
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

    public void loadSearchBar() {
        // The bar is added only when search is enabled and a mode other than NO_SEARCH is set;
        // commitSearching relies on it existing.
        if (isSearchEnable && searchMode != NO_SEARCH) {
            searchBarFragment = new NimapSearchBarFragment();
            searchBarFragment.setListener(this);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.nimapSearchBar, searchBarFragment);
            transaction.commit();
        }
    }

    public void unloadAlert() {
        NimapUIUtlis.Companion.unloadNimapAlert();
    }

    public void performRefresh() {
        // Refresh starts again from the first page, with old rows marked for clearing.
        resetPagination();
        callNewRecords(false);
    }

    public void disableRefreshing() {
        if (swipeRefreshContainer != null) {
            swipeRefreshContainer.setRefreshing(false);
            // Removing the listener along with the spinner stops the swipe gesture from starting
            // refreshes.
            swipeRefreshContainer.setOnRefreshListener(null);
        }
    }

    public void enablePageRefreshing() {
        if (isPullToRefresh) {
            if (swipeRefreshContainer != null) {
                swipeRefreshContainer.setVisibility(View.VISIBLE);
                swipeRefreshContainer.setColorSchemeResources(R.color.colorPrimary);
                swipeRefreshContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        //call new service and refresh the content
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

    //region Search
    public void commitSearching(String searchString) {
        // A global search runs only when the bar's text differs from the given string after
        // trimming and ignoring case; for example, "Gold " and "gold" count as equal and do
        // nothing.
        if (!searchBarFragment.getSearchString().trim().equalsIgnoreCase(searchString.trim())) {
            if (searchBarFragment.getSearchString().length() < 1) {
                searchBarFragment.setSearchString("");
            }
            configureGlobalSearch(searchBarFragment.getSearchString());
        }
    }

    public void configureLocalSearch(String searchString) {

        // The same result list is reused across searches, so the adapter, once given it, sees each
        // new filter in place.
        if (searchMasterModels == null) {
            searchMasterModels = new ArrayList<>();
        } else {
            searchMasterModels.clear();
        }

        // Only strings longer than MINIMUM_SEARCH_LIMIT filter; shorter ones restore the full
        // list.
        if (searchString.length() > AppConstant.MINIMUM_SEARCH_LIMIT) {
            for (int i = 0; i < masterModels.size(); i++) {
                NimapBaseModel master = masterModels.get(i);
                // Matching is a case-insensitive substring test on the title only.
                if (master.getTitle().toLowerCase().contains(searchString.toLowerCase())) {
                    searchMasterModels.add(master);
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

    public void configureGlobalSearch(String searchString) {
        resetPagination();
        // An empty query asks for a forced reset, so clearing the search reloads the unfiltered
        // first page.
        if (searchString.isEmpty()) {
            callNewRecords(true);
        } else {
            callNewRecords(false);
        }
    }

    //endregion

    public void resetPagination() {
        // Returning to the first window and clearing the end flag lets the adapter's footer
        // reappear and trigger further pages.
        from = 1;
        to = MAX_ROW_COUNT;
        needToDeleteData = true;
        entireListLoaded = false;
    }

    public void configureListParams() {
        // Listeners are registered before attaching, so the first footer bind can already request
        // a page.
        adapter.setListener(this);
        adapter.setCheckBoxListener(this);
        recyclerView.setAdapter(adapter);
    }

    public void configureResults() {
        // Call this when a page arrives, before adding its rows: the first call after a reset
        // empties the list, and later calls keep existing rows so pages append.
        if (needToDeleteData) {
            masterModels.clear();
        }
        needToDeleteData = false;
    }

    @Override
    public void callNextRecords() {

    }

    /**
     * Hook for loading the first page; forceReset is true when global search was cleared.
     */
    public void callNewRecords(boolean forceReset) {

    }

    @Override
    public void leftButtonPressed() {

    }



    @Override
    public void changeMenuButtonImage() {

    }

    @Override
    public void rightFirstButtonPressed() {

    }

    @Override
    public void rightSecondButtonPressed() {

    }

    @Override
    public void positiveButton(String buttonText) {
        unloadAlert();
        // The pressed button is identified by comparing its text with string resources, ignoring
        // case; the kill-app text closes the hosting activity.
        if (buttonText.equalsIgnoreCase(getResources().getString(R.string.kill_app))) {
            getActivity().finish();
        } else if (buttonText.equalsIgnoreCase(getResources().getString(R.string.alert_unauthorized))) {

        }
    }

    @Override
    public void negativeButton(String buttonText) {
        unloadAlert();
    }

    @Override
    public void rightThirdButtonPressed() {

    }

    @Override
    public void didSearch(String searchText) {
        // Routes by searchMode: local filters memory, global reloads from the first page, and
        // NO_SEARCH ignores input.
        if (searchMode == LOCAL_SEARCH) {
            configureLocalSearch(searchText);
        } else if (searchMode == GLOBAL_SEARCH) {
            configureGlobalSearch(searchText);
        }
    }

    @Override
    public void didClickCheckBox(NimapBaseModel masterModel) {

    }


}
