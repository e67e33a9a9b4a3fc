/*
 * Shows a list of categories fetched through LiveDataCategoryParser, with an exit alert on back
 * press. onCreate sets the layout, selection and search flags, builds the views and starts the
 * first fetch. getCategories sends a request only when no parser is pending, passing the current
 * search text and the from/to range, then observes the parser's categoryLiveData. Each emission
 * clears the parser so callNewRecords can request more. A 200 response adds its categories to
 * masterModels and updates the subtitle, while other responses show a single-button alert that
 * positiveButton can turn into finish().
 */
package com.calrenor.muthootandroidapp.livedatascreen.view

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.api.controller.NimapBaseActivity
import com.calrenor.muthootandroidapp.api.model.NimapBaseModel
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.api.view.config
import com.calrenor.muthootandroidapp.api.view.configGreyColor
import com.calrenor.muthootandroidapp.categoryscreen.model.CategoryModel
import com.calrenor.muthootandroidapp.homescreen.controller.NewHomeActivity
import com.calrenor.muthootandroidapp.livedatascreen.model.LiveDataCategoryParser
import com.calrenor.muthootandroidapp.livedatascreen.model.LiveDataModel

class LiveDataCategoryActivity : NimapBaseActivity() {
    private val TAG: String = "LiveDataCategory"

    /**
     * Non-null only while a request is pending, so it also works as the guard that stops
     * getCategories from starting overlapping requests.
     */
    private var parser: LiveDataCategoryParser? = null

    /**
     * Back press does not leave at once; it opens a yes/no exit alert whose buttons come back
     * through positiveButton and negativeButton.
     */
    override fun onBackPressed() {
        loadNimapDualButtonAlert(
            getString(R.string.kill_app),
            getString(R.string.alert),
            getString(R.string.exit_alert),
            getString(R.string.yes),
            getString(R.string.no),
            true,
            TAG
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_livedata_category)
        loadLocalVariables()
        loadLocalView()
        // Passing true shows the loading text for this first fetch.
        getCategories(true)
    }

    private fun loadLocalVariables() {
        isMultipleSelection = false
        searchMode = 2
        isSearchEnable = true
    }

    private fun loadLayoutViews() {
        loadingTextView = findViewById(R.id.loadingTextView)
        loadingTextView!!.config()
        loadingTextView!!.configGreyColor(2)

        noDataTextView = findViewById(R.id.noDataTextView)
        noDataTextView!!.config()
        noDataTextView!!.configGreyColor(2)

        recyclerView = findViewById(R.id.recyclerView)
        // The list and its refresh container start hidden.
        recyclerView!!.visibility = View.GONE

        swipeRefreshContainer = findViewById(R.id.swipeRefreshContainer)
        swipeRefreshContainer!!.visibility = View.GONE
    }

    private fun loadLocalView() {
        loadLayoutViews()
        loadLocalNavigationBar()
        loadSearchBar()
    }

    private fun loadLocalNavigationBar() {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.navigationBar, navigationBar)
        transaction.commit()
    }

    override fun changeMenuButtonImage() {
        super.changeMenuButtonImage()

        // Every line here uses navigationBar.view with !!, so this must run after the navigation
        // fragment's view exists, or it throws.
        navigationBar.view!!.findViewById<TextView>(R.id.titleTextView).text =
            resources.getString(R.string.nav_home)
        navigationBar.view!!.findViewById<TextView>(R.id.subtitleTextView).text =
            "Total 300 designs"

        navigationBar.view!!.findViewById<TextView>(R.id.leftButton).text =
            resources.getString(R.string.font_menu)

        navigationBar.view!!.findViewById<TextView>(R.id.rightThirdButton).text =
            resources.getString(R.string.font_tick)

        navigationBar.view!!.findViewById<TextView>(R.id.rightSecondButton).visibility =
            View.GONE

        navigationBar.view!!.findViewById<TextView>(R.id.rightFirstButton).visibility =
            View.GONE
    }

    private fun getCategories(loadLoadingText: Boolean) {
        if (parser == null) {
            if (loadLoadingText) {
                loadLoadingTextView()
            }
            // With no search bar fragment the request is sent with an empty search string.
            val searchText = searchBarFragment?.searchString ?: ""
            parser = LiveDataCategoryParser(this)
            parser!!.getCategories(searchText, from, to)
            // A new observer is attached to each new parser's LiveData, tied to this activity's
            // lifecycle.
            parser!!.categoryLiveData.observe(this) {
                // Cleared first on every response, success or failure, so the next call to
                // getCategories can start a new request.
                parser = null
                disableRefreshing()
                if (it.responseCode == 200) {
                    updateNavigationSubtitle(it.totalRecords)
                    if (it.categories != null) {
                        configureResults()
                        // Results are appended, not replaced, so successive responses build up one
                        // list.
                        masterModels.addAll(it.categories!!)
                        // The rows loaded so far are compared with totalRecords. For example,
                        // 20 categories loaded of a total of 20 marks the whole list as loaded.
                        if (masterModels.size >= it.totalRecords) {
                            entireListLoaded = true
                        }
                        loadRecyclerView()
                    } else {
                        // A 200 response with null categories is treated as "no data" and shown as
                        // an alert.
                        loadNimapSingleButtonAlert(
                            resources.getString(R.string.alert_tag),
                            resources.getString(R.string.alert),
                            resources.getString(R.string.no_data),
                            resources.getString(R.string.ok),
                            true,
                            NewHomeActivity.TAG
                        )
                    }
                } else {
                    loadNimapSingleButtonAlert(
                        resources.getString(R.string.alert_tag),
                        resources.getString(R.string.alert),
                        it.message,
                        resources.getString(R.string.ok),
                        true,
                        TAG
                    )
                }
                // Runs after every response, using the search text that the response carries.
                commitSearching(it.searchText)
            }
        }
    }

    private fun updateNavigationSubtitle(totalCount: Int) {
        // For example, 0 gives the no_data string, 1 gives "1 " plus label_category, and 25 gives
        // "25 " plus label_categories.
        when (totalCount) {
            0 -> {
                navigationBar.view!!.findViewById<TextView>(R.id.subtitleTextView).text =
                    resources.getString(R.string.no_data)
            }
            1 -> {
                navigationBar.view!!.findViewById<TextView>(R.id.subtitleTextView).text =
                    "1 " + resources.getString(R.string.label_category)
            }
            else -> {
                navigationBar.view!!.findViewById<TextView>(R.id.subtitleTextView).text =
                    totalCount.toString() + " " + resources.getString(R.string.label_categories)
            }
        }
    }

    /**
     * Forwards showAlert as the loading-text flag; the call does nothing while an earlier request
     * is still pending.
     */
    override fun callNewRecords(showAlert: Boolean) {
        super.callNewRecords(showAlert)
        getCategories(showAlert)
    }

    /**
     * Every positive press dismisses the alert, but the activity finishes only when the tag equals
     * the alert_tag string.
     */
    override fun positiveButton(alertTag: String) {
        super.positiveButton(alertTag)
        unloadAlert()
        if (alertTag == resources.getString(R.string.alert_tag)) {
            finish()
        }
    }

    /**
     * The negative button only dismisses the alert.
     */
    override fun negativeButton(alertTag: String) {
        super.negativeButton(alertTag)
        unloadAlert()
    }

    override fun rightThirdButtonPressed() {
        // Logs how many rows the adapter currently holds as selected.
        NimapUtils.show(TAG, "selected data " + adapter.selectedModels.size)
    }

    override fun didClickCheckBox(masterModel: NimapBaseModel?) {
        super.didClickCheckBox(masterModel)
        // Logs the title of the clicked row, treating the model as a CategoryModel.
        NimapUtils.show(TAG, "selected data " + (masterModel as CategoryModel).title)
    }
}
