/*
 * Lists the categories stored in Room, fed by a LiveData from RoomDBRepository and filtered by
 * local search. onCreate builds the database, repository, views and navigation bar, then starts
 * observing. Each emission either rebuilds masterModels and the list, or, when the table is empty,
 * shows the no-data state and starts a RoomDBCategoryParser fetch. Ticking a row's checkbox
 * remembers that category and opens a two-button alert. The alert's buttons then update the
 * category's title or delete it through the repository.
 */
package com.calrenor.muthootandroidapp.roomdbscreen.view

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.lifecycle.LiveData
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.api.controller.NimapBaseActivity
import com.calrenor.muthootandroidapp.api.model.NimapBaseModel
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.api.view.config
import com.calrenor.muthootandroidapp.api.view.configGreyColor
import com.calrenor.muthootandroidapp.livedatascreen.repositories.RoomDBRepository
import com.calrenor.muthootandroidapp.roomdbscreen.model.ApplicationDatabase
import com.calrenor.muthootandroidapp.roomdbscreen.model.RoomDBCategoryModel
import com.calrenor.muthootandroidapp.roomdbscreen.model.RoomDBCategoryParser

class RoomDBCategoryActivity : NimapBaseActivity() {

    companion object {
        /**
         * Used as the log tag and also passed as the alert tag when the action alert opens.
         */
        val TAG = RoomDBCategoryActivity::class.java.getName()
    }
    /**
     * Set when an empty table triggers a fetch, and cleared once data arrives, so a later empty
     * emission can start a fresh fetch.
     */
    private var parser: RoomDBCategoryParser? = null
    private var categoryLiveData: LiveData<List<RoomDBCategoryModel>>? = null

    private var db : ApplicationDatabase? = null
    private var roomDBRepository : RoomDBRepository? = null

    /**
     * Category whose checkbox was clicked last; both alert buttons act on it, and they do nothing
     * while it is still null.
     */
    private var category: RoomDBCategoryModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_roomdb_category)
        // Must run before getCategories, which dereferences roomDBRepository with !!.
        loadLocalVariables()
        loadLocalView()
        getCategories(true)
    }

    private fun loadLocalVariables(){
        db = ApplicationDatabase.getInstance(this)
        roomDBRepository = RoomDBRepository(this, db!!)
        // Sets flags held by the base activity: single selection, with search turned on.
        isMultipleSelection = false
        searchMode = 3
        isSearchEnable = true
    }

    private fun loadLayoutViews() {
        // loading view
        loadingTextView = findViewById(R.id.loadingTextView) as TextView
        loadingTextView.config()
        loadingTextView.configGreyColor(2)

        // no data view
        noDataTextView = findViewById(R.id.noDataTextView) as TextView
        noDataTextView.config()
        noDataTextView.configGreyColor(2)

        // main recyclerview
        recyclerView = findViewById(R.id.recyclerView) as RecyclerView
        recyclerView.visibility = View.GONE

        swipeRefreshContainer = findViewById(R.id.swipeRefreshContainer) as SwipeRefreshLayout
        swipeRefreshContainer.visibility = View.GONE
    }

    private fun loadLocalView() {
        // The views are bound first, before the navigation bar and search bar are added.
        loadLayoutViews()
        loadLocalNavigationBar()
        loadSearchBar()
    }

    private fun loadLocalNavigationBar() {
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        // navigationBar belongs to the base activity; it is hosted in topFragmentLayout.
        fragmentTransaction.add(R.id.topFragmentLayout, navigationBar)
        fragmentTransaction.commit()
    }

    override fun changeMenuButtonImage() {
        super.changeMenuButtonImage()
        (navigationBar.getView()?.findViewById<View>(R.id.titleTextView) as TextView).text = resources.getString(R.string.nav_home)
        (navigationBar.getView()?.findViewById<View>(R.id.subtitleTextView) as TextView).text = "Total 300 designs"
        (navigationBar.getView()?.findViewById<View>(R.id.leftButton) as TextView).text = resources.getString(R.string.font_menu)
        (navigationBar.getView()?.findViewById<View>(R.id.rightThirdButton) as TextView).text = resources.getString(R.string.font_tick)
        (navigationBar.getView()?.findViewById<View>(R.id.rightSecondButton) as TextView).visibility = View.GONE
        (navigationBar.getView()?.findViewById<View>(R.id.rightFirstButton) as TextView).visibility = View.GONE
    }

    /**
     * isReset is captured by the observer lambda and later decides whether commitLocalSearching
     * shows the loading text.
     */
    private fun getCategories(isReset: Boolean) {
        // Observe live data changes
        categoryLiveData = roomDBRepository!!.categorieLiveData
        categoryLiveData!!.observe(
            this
        ) { listRes: List<RoomDBCategoryModel>? ->
            if (listRes!!.toList().size > 0) {
                parser = null
                resetData()
                masterModels.addAll(listRes.toList())
                entireListLoaded = true
                Log.e(TAG, masterModels.toString())
                loadRecyclerView()
                // Runs after the list is loaded so the current search text also filters the newly
                // arrived rows.
                commitLocalSearching(isReset)
                // The count is the size of the emitted list, not the filtered one; 5 rows give "5"
                // plus the plural label.
                updateNavigationSubtitle(listRes.toList().size)

            } else {
                resetData()
                // masterModels is the adapter's list: tell the adapter it is now empty
                adapter?.let {
                    it.notifyDataSetChanged()
                    loadNoDatTextView()
                }
                updateNavigationSubtitle(0)
                // The fetch starts only when no parser exists, so repeated empty emissions do not
                // start more fetches.
                if (parser == null) {
                    parser = RoomDBCategoryParser(this)
                    roomDBRepository?.let {
                        // The fetch gets an empty search string, the base class's from and to
                        // range, and the repository.
                        parser!!.getCategories(
                            "",
                            from, to,
                            it
                        )
                    }
                }
            }
        }
    }

    private fun resetData() {
        needToDeleteData = true
        configureResults()
    }

    /**
     * Shows the loading text only when showAlert is true, then reapplies the current search
     * string, using an empty query if the fragment returns null.
     */
    fun commitLocalSearching(showAlert: Boolean) {
        if (showAlert)
            loadLoadingTextView()
        if (searchBarFragment != null)
            configureLocalSearch(searchBarFragment.getSearchString() ?: "")
    }

    private fun updateNavigationSubtitle(totalRecords: Int) {

        // For example, 0 shows the no_data text, 1 shows "1" with the singular label, and 7 shows
        // "7" with the plural label.
        when (totalRecords) {
            0 -> (navigationBar.getView()?.findViewById<View>(R.id.subtitleTextView) as TextView).text = resources.getString(R.string.no_data)
            1 -> (navigationBar.view?.findViewById<View>(R.id.subtitleTextView) as TextView).text = "1 ${resources.getString(R.string.label_category)}"
            else -> (navigationBar.getView()?.findViewById<View>(R.id.subtitleTextView) as TextView).text = "$totalRecords ${resources.getString(R.string.label_categories)}"
        }
    }

    override fun callNewRecords(showAlert: Boolean) {
        super.callNewRecords(showAlert)
        // Observes the repository's LiveData again, passing showAlert on as the reset flag.
        getCategories(showAlert)
    }

    /**
     * The positive button is labelled update. It prefixes the in-memory title before saving, so
     * "Gold" is stored as "Changed Gold".
     */
    override fun positiveButton(alertTag: String) {
        super.positiveButton(alertTag)
        unloadAlert()
        if (category != null){
            category!!.title = "Changed "+category!!.title
            roomDBRepository!!.updateCategory(category!!)
        }
    }

    /**
     * The negative button is labelled delete and removes the remembered category.
     */
    override fun negativeButton(alertTag: String) {
        super.negativeButton(alertTag)
        unloadAlert()
        if (category != null){
            roomDBRepository!!.deleteCategory(category!!)
        }
    }

    override fun rightThirdButtonPressed() {
        // Logs only how many models the adapter has selected.
        NimapUtils.show(TAG, "selected data "+adapter.selectedModels.size)
    }

    override fun didClickCheckBox(masterModel: NimapBaseModel?) {
        super.didClickCheckBox(masterModel)
        // The cast requires a RoomDBCategoryModel; a null or any other model type throws here.
        category = masterModel as RoomDBCategoryModel
        // The update and delete labels map to positiveButton and negativeButton, and TAG
        // identifies this alert.
        loadNimapDualButtonAlert(
            resources.getString(R.string.room_tag),
            resources.getString(R.string.alert),
            "Choose Action",
            resources.getString(R.string.update),
            resources.getString(R.string.delete),
            true,
            TAG
        )
    }

}
