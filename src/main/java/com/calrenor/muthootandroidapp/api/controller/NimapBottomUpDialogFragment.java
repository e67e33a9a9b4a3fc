/*
 * A bottom-sheet list dialog that shows one of three states (loading text, no-data text, or a
 * RecyclerView of NimapBaseModel rows), with optional pull-to-refresh, a search bar and a done
 * button for multiple selection. onCreateView calls loadViews, which must run before any load* or
 * configure* method because they all dereference the views it finds. Subclasses supply the data
 * through callNewRecords and callNextRecords, which are empty here. The pagination window
 * (from/to), needToDeleteData and entireListLoaded are shared between resetPagination,
 * configureResults and loadRecyclerView. Search either filters masterModels in memory
 * (LOCAL_SEARCH) or resets pagination and fetches again (GLOBAL_SEARCH).
 */
package com.calrenor.muthootandroidapp.api.controller;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calrenor.muthootandroidapp.R;
import com.calrenor.muthootandroidapp.api.model.AppConstant;
import com.calrenor.muthootandroidapp.api.model.NimapBaseModel;
import com.calrenor.muthootandroidapp.api.model.NimapUIUtlis;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

public class NimapBottomUpDialogFragment extends BottomSheetDialogFragment
        implements NimapDialogueActionFragment.ActionListener,
        NavigationBarFragment.NavigationButtonListener,
        NavigationBarFragment.ButtonImageChangeListener,
        NimapSearchBarFragment.SearchListener, NimapBaseAdapter.PaginationListener,
        NimapBaseAdapter.CheckBoxListener, NimapBaseAdapter.MultipleSelectionListener {
    /**
     * Values for searchMode. NO_SEARCH suppresses the search bar even when isSearchEnable is true,
     * and it makes didSearch ignore input.
     */
    public static final int NO_SEARCH = 1;
    public static final int GLOBAL_SEARCH = 2;
    public static final int LOCAL_SEARCH = 3;
    /**
     * Page size; resetPagination restores the window to rows 1 to 10.
     */
    protected static final int MAX_ROW_COUNT = 10;
    protected NimapBaseAdapter adapter;
    protected RecyclerView recyclerView;
    protected SwipeRefreshLayout swipeRefreshContainer;
    protected boolean isSearchEnable = false;
    protected int searchMode = NO_SEARCH;
    protected int from = 1;
    protected int to = MAX_ROW_COUNT;
    protected ArrayList<NimapBaseModel> masterModels;
    protected ArrayList<NimapBaseModel> searchMasterModels;
    /**
     * While true, the next configureResults clears masterModels so fetched rows replace the list;
     * configureResults then sets it false so later pages append.
     */
    protected boolean needToDeleteData = true;
    /**
     * Copied into the adapter on every loadRecyclerView.
     */
    protected boolean entireListLoaded = false;
    protected boolean isSubTitleEnable = false;
    protected boolean isMultipleSelection = false;
    /**
     * If non-null when the adapter is first built, the five-argument adapter constructor is used;
     * configureSelections also reads it.
     */
    protected ArrayList<NimapBaseModel> selectedMasterModels;
    protected TextView titleTextView;
    protected TextView noDataTextView;
    protected TextView loadingTextView;
    protected TextView doneButton;
    protected NimapSearchBarFragment searchBarFragment;
    /**
     * Read by enablePageRefreshing to decide whether to attach or detach the swipe listener.
     */
    protected boolean isPullToRefresh = true;
    private String TAG = NimapBottomUpDialogFragment.class.getSimpleName();

    public NimapBottomUpDialogFragment() {
    }

    public NimapBottomUpDialogFragment newInstance() {
        return new NimapBottomUpDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, 0);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nimap_bottom_sheet_base, container, false);
        loadViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The window animation can only be set once the dialog exists, which is after
        // onCreateView.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.dialogueAnimation;
    }

    @Override
    public void positiveButton(String extra) {
        // The alert is dismissed before the host activity may be finished, so it is not left
        // showing.
        unloadAlert();
        if(extra.equalsIgnoreCase(getResources().getString(R.string.kill_app))) {
            getActivity().finish();
        }else if(extra.equalsIgnoreCase(getResources().getString(R.string.alert_unauthorized))){

        }
    }

    @Override
    public void negativeButton(String extra) {
        unloadAlert();
    }

    @Override
    public void leftButtonPressed() {

    }

    @Override
    public void rightFirstButtonPressed() {

    }

    @Override
    public void rightSecondButtonPressed() {

    }

    @Override
    public void rightThirdButtonPressed() {

    }

    @Override
    public void changeMenuButtonImage() {

    }

    @Override
    public void didClickCheckBox(NimapBaseModel selectedModel) {

    }

    @Override
    public void multipleItemsSelected() {

    }

    @Override
    public void didSearch(String searchString) {
        if (searchMode == LOCAL_SEARCH) {
            configureLocalSearch(searchString);
        } else if (searchMode == GLOBAL_SEARCH) {
            configureGlobalSearch(searchString);
        }
    }

    /**
     * All four views start hidden so nothing shows until a load* call picks a state; the done
     * button is left to loadDoneButton.
     */
    public void loadViews(View rootView) {
        noDataTextView = rootView.findViewById(R.id.noDataTextView);
        loadingTextView = rootView.findViewById(R.id.loadingTextView);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        swipeRefreshContainer = rootView.findViewById(R.id.swipeRefreshContainer);
        doneButton = rootView.findViewById(R.id.doneButton);
        noDataTextView.setVisibility(View.GONE);
        loadingTextView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        swipeRefreshContainer.setVisibility(View.GONE);
    }

    /**
     * loadLoadingTextView, loadNoDatTextView and loadContentList each show exactly one of the
     * loading text, the no-data text and the list, and hide the other two.
     */
    public void loadLoadingTextView() {
        noDataTextView.setVisibility(View.GONE);
        loadingTextView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    public void loadDoneButton() {
        if (isMultipleSelection) {
            doneButton.setVisibility(View.VISIBLE);
        } else {
            doneButton.setVisibility(View.GONE);
        }
    }

    /**
     * The first call builds the adapter and wires its listeners; later calls only push
     * entireListLoaded and notifyDataSetChanged without passing masterModels again.
     * Pull-to-refresh is set up after the adapter exists on both paths.
     */
    public void loadRecyclerView() {
        loadContentList();
        if (adapter == null) {
            if (selectedMasterModels != null) {
                adapter = new NimapBaseAdapter(masterModels, entireListLoaded, isSubTitleEnable, isMultipleSelection, selectedMasterModels);
            } else {
                adapter = new NimapBaseAdapter(masterModels, entireListLoaded, isSubTitleEnable, isMultipleSelection);
            }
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

    /**
     * The search fragment goes into the nimapSearchBar container of the child fragment manager and
     * reports queries back through didSearch.
     */
    public void loadSearchBar() {
        Bundle bundle = new Bundle();
        bundle.putString("hint", "Search");
        if (isSearchEnable && (searchMode != NO_SEARCH)) {
            searchBarFragment = new NimapSearchBarFragment();
            searchBarFragment.setListener(this);
            searchBarFragment.setArguments(bundle);
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.nimapSearchBar, searchBarFragment);
            fragmentTransaction.commit();
        }
    }

    public void unloadAlert() {
        NimapUIUtlis.Companion.unloadNimapAlert();

    }

    /**
     * Starts again from the first page. The false argument matches the non-empty branch of
     * configureGlobalSearch.
     */
    public void performRefresh() {
        resetPagination();
        callNewRecords(false);
    }

    public void disableRefreshing() {
        // The null check allows this to be called before loadViews has found the container.
        if (swipeRefreshContainer != null) {
            swipeRefreshContainer.setRefreshing(false);
            swipeRefreshContainer.setOnRefreshListener(null);
        }
    }

    /**
     * Called at the end of every loadRecyclerView. A pull shows the spinner and runs
     * performRefresh; disableRefreshing is the reverse.
     */
    public void enablePageRefreshing() {
        if (isPullToRefresh) {
            if (swipeRefreshContainer != null) {
                swipeRefreshContainer.setVisibility(View.VISIBLE);
                swipeRefreshContainer.setColorSchemeResources(R.color.colorPrimary);
                swipeRefreshContainer.setOnRefreshListener(
                        new SwipeRefreshLayout.OnRefreshListener() {
                            @Override
                            public void onRefresh() {
                                swipeRefreshContainer.setRefreshing(true);
                                swipeRefreshContainer.setEnabled(true);
                                performRefresh();
                            }
                        }
                );
            }
        } else {
            disableRefreshing();
        }
    }

    /**
     * Searches again only when the trimmed text differs case-insensitively from oldSearchString,
     * so "Gold " after "gold" triggers nothing. This needs searchBarFragment, which loadSearchBar
     * creates only when search is enabled.
     */
    public void commitSearching(String oldSearchString) {
        if (!searchBarFragment.getSearchString().trim().equalsIgnoreCase(oldSearchString.trim())) {
            if (searchBarFragment.getSearchString().length() < 1) {
                searchBarFragment.setSearchString("");
            }
            configureGlobalSearch(searchBarFragment.getSearchString());
        }
    }

    @Override
    public void callNextRecords() {

    }

    /**
     * Must run after the adapter is created; it registers this fragment for the pagination,
     * checkbox and multiple-selection callbacks before attaching the adapter.
     */
    public void configureListParams() {
        adapter.setListener(this);
        adapter.setCheckBoxListener(this);
        adapter.setMultipleSelectionListener(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Meant to be called before fetched rows are added to masterModels, so the first page after a
     * reset replaces the old rows.
     */
    public void configureResults() {
        if (needToDeleteData) {
            masterModels.clear();
        }
        needToDeleteData = false;
    }

    /**
     * The query is applied only when it is longer than MINIMUM_SEARCH_LIMIT (2): "go" shows the
     * full list, while "gol" keeps the titles that contain it, ignoring case. This needs both
     * masterModels and the adapter to exist.
     */
    public void configureLocalSearch(String searchString) {
        if (searchMasterModels == null) {
            searchMasterModels = new ArrayList<>();
        } else {
            searchMasterModels.clear();
        }
        if (searchString.length() > AppConstant.MINIMUM_SEARCH_LIMIT) {
            for (int i = 0; i < masterModels.size(); i++) {
                NimapBaseModel model = masterModels.get(i);
                if (model.getTitle().toLowerCase().contains(searchString.toLowerCase())) {
                    searchMasterModels.add(model);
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

    public void resetPagination() {
        from = 1;
        to = MAX_ROW_COUNT;
        needToDeleteData = true;
        entireListLoaded = false;
    }

    /**
     * Both branches reset pagination. An empty query is passed to callNewRecords as a refresh
     * (true), and any other query as false.
     */
    public void configureGlobalSearch(String searchString) {
        resetPagination();
        if (searchString.isEmpty()) {
            callNewRecords(true);
        } else {
            callNewRecords(false);
        }
    }

    public void callNewRecords(boolean isRefreshing) {

    }

    /**
     * Marks each master row whose getUniqueId equals a selected row's id, stopping at the first
     * match for each selected row. It compares every selected row with every master row and never
     * clears rows that are already marked.
     */
    public void configureSelections() {
        if (selectedMasterModels != null && masterModels != null) {
            for (int selectedPosition = 0; selectedPosition < selectedMasterModels.size(); selectedPosition++) {
                for (int masterPosition = 0; masterPosition < masterModels.size(); masterPosition++) {
                    if (selectedMasterModels.get(selectedPosition).getUniqueId()
                            == masterModels.get(masterPosition).getUniqueId()) {
                        masterModels.get(masterPosition).setSelected(true);
                        break;
                    }
                }
            }
        }
    }
}
