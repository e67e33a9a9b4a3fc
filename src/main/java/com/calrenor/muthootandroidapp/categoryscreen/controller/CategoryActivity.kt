/*
 * Shows the category list in the navigation-bar screen supplied by NimapBaseActivity, loading
 * pages through CategoryParser. onCreate sets base flags, builds the views and the navigation bar
 * fragment, then requests the first page. The parser field stays non-null while a request is in
 * flight, so further calls to getCategories do nothing until didReceivedCategory clears it. Each
 * successful reply appends to masterModels, sets the subtitle from the server's total and marks
 * the list complete once enough rows are held. The total is kept so changeMenuButtonImage can
 * redraw it when the bar view appears after the reply.
 */
package com.calrenor.muthootandroidapp.categoryscreen.controller

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.api.controller.NimapBaseActivity
import com.calrenor.muthootandroidapp.api.model.NimapBaseModel
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.api.model.PreferenceManager
import com.calrenor.muthootandroidapp.api.view.config
import com.calrenor.muthootandroidapp.api.view.configGreyColor
import com.calrenor.muthootandroidapp.categoryscreen.model.CategoryModel
import com.calrenor.muthootandroidapp.categoryscreen.model.CategoryParser
import com.calrenor.muthootandroidapp.homescreen.controller.NewHomeActivity

class CategoryActivity : NimapBaseActivity(), CategoryParser.CategoryListener {

    /**
     * Non-null only between a request and its reply; getCategories uses it as an in-flight guard.
     */
    var parser: CategoryParser? = null
    /**
     * Null until the first successful reply.
     */
    private var totalRecords: Int? = null

    companion object {
        val TAG = CategoryActivity::class.java.name
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_category)
        loadLocalVariables()
        loadLocalView()
        // Base flags and views are set above before this first request, so a reply, cached ones
        // included, finds them ready.
        getCategories(true)
    }

    private fun loadLocalVariables() {
        isMultipleSelection = false
        searchMode = 3
        isSearchEnable = true
    }

    private fun loadLayoutViews() {
        loadingTextView = findViewById(R.id.loadingTextView)
        loadingTextView!!.config()
        loadingTextView!!.configGreyColor(2)

        noDataTextView = findViewById(R.id.noDataTextView)
        noDataTextView!!.config()
        noDataTextView!!.configGreyColor(2)

        recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        // The list and its refresh container start hidden until results are loaded.
        recyclerView!!.visibility = View.GONE

        swipeRefreshContainer = findViewById<SwipeRefreshLayout>(R.id.swipeRefreshContainer)
        swipeRefreshContainer!!.visibility = View.GONE
    }

    private fun loadLocalView() {
        loadLayoutViews()
        loadLocalNavigationBar()
        loadSearchBar()
    }

    private fun loadLocalNavigationBar() {
        val fragmentManager = supportFragmentManager
        val ft = fragmentManager.beginTransaction()
        // commit schedules the add, so the fragment's view is not there right away, and code that
        // reads navigationBar.view has to allow for null.
        ft.add(R.id.navigationBarLayout, navigationBar!!)
        ft.commit()
    }


    override fun changeMenuButtonImage() {
        super.changeMenuButtonImage()
        val rootView = navigationBar?.view
        rootView!!.findViewById<TextView>(R.id.titleTextView).text =
            resources.getString(R.string.nav_category)
        // Placeholder text. updateNavigationSubtitle writes the same view with the server's count,
        // here too when a cached reply came before this view.
        rootView.findViewById<TextView>(R.id.subtitleTextView).text = "Total 300 designs"
        totalRecords?.let { updateNavigationSubtitle(it) }
        rootView.findViewById<TextView>(R.id.leftButton).text =
            resources.getString(R.string.font_backward)
        rootView.findViewById<TextView>(R.id.rightThirdButton).text =
            resources.getString(R.string.font_tick)
        // The first and second right buttons are hidden, and the third shows the tick handled by
        // rightThirdButtonPressed.
        rootView.findViewById<TextView>(R.id.rightSecondButton).visibility = View.GONE
        rootView.findViewById<TextView>(R.id.rightFirstButton).visibility = View.GONE

    }


    private fun getCategories(showAlert: Boolean) {
        if (parser == null) {
            // With showAlert false, the request runs without the loading text.
            if (showAlert) {
                loadLoadingTextView()
            }

            // An absent search bar fragment or a null search string sends an empty search.
            val searchText = searchBarFragment?.searchString ?: ""
            parser = CategoryParser(this)
            parser!!.setListener(this)
            parser!!.getCategories(searchText, from, to)
        }
    }

    /**
     * 0 shows the no-data text, 1 uses the singular label, and any other count such as 12 gives
     * "12 " followed by the plural label. A cached reply can arrive before the bar has a view;
     * changeMenuButtonImage then shows the kept count.
     */
    private fun updateNavigationSubtitle(totalRecords: Int) {
        this.totalRecords = totalRecords
        if (totalRecords == 0) {
            navigationBar!!.view?.findViewById<TextView>(R.id.subtitleTextView)?.text =
                resources.getString(R.string.no_data)
        } else if (totalRecords == 1) {
            navigationBar!!.view?.findViewById<TextView>(R.id.subtitleTextView)?.text =
                "1 " + resources.getString(R.string.label_category)
        } else {
            navigationBar!!.view?.findViewById<TextView>(R.id.subtitleTextView)?.text =
                "$totalRecords ${
                    resources.getString(R.string.label_categories)
                }"
        }
    }

    override fun callNewRecords(showAlert: Boolean) {
        super.callNewRecords(showAlert)
        // Runs after the base call; if a request is still pending, getCategories does nothing.
        getCategories(showAlert)
    }

    override fun performRefresh() {
        PreferenceManager.saveStringForKey(this, "category", "na")
        super.performRefresh()
    }

    override fun didReceivedCategory(
        responseCode: Int, message: String, dataIndex: Int,
        categories: ArrayList<CategoryModel>?, totalRecords: Int, searchText: String
    ) {
        // Cleared first so a later getCategories can start a request whatever the outcome of this
        // one.
        parser = null
        disableRefreshing()
        if (responseCode == 200) {
            updateNavigationSubtitle(totalRecords)
            if (categories != null) {
                configureResults()
                masterModels.addAll(categories)
                // With 40 rows held and totalRecords 40, the flag is set; with 20 of 40 it stays
                // false.
                if (masterModels.size >= totalRecords) {
                    entireListLoaded = true
                }
                loadRecyclerView()
            } else {
                // A 200 reply without a list shows the no-data alert.
                loadNimapSingleButtonAlert(
                    resources.getString(R.string.alert_tag),
                    resources.getString(R.string.alert),
                    resources.getString(R.string.no_data),
                    resources.getString(R.string.ok), true, NewHomeActivity.TAG
                )
            }
        } else {
            loadNimapSingleButtonAlert(
                resources.getString(R.string.alert_tag),
                resources.getString(R.string.alert), message,
                resources.getString(R.string.ok), true,
                NewHomeActivity.TAG
            )
        }
        // Runs for every reply, passing back the search text that request used.
        commitSearching(searchText)
    }

    /**
     * Only logs how many models the adapter has selected.
     */
    override fun rightThirdButtonPressed() {
        NimapUtils.show(
            NewHomeActivity.TAG,
            "selected data " + adapter.selectedModels.size
        )
    }

    override fun didClickCheckBox(model: NimapBaseModel?) {
        super.didClickCheckBox(model)
        // The cast throws if model is null or not a CategoryModel.
        val cmodel: CategoryModel = model as CategoryModel
        NimapUtils.show(NewHomeActivity.TAG, "selected data " + cmodel.title)
    }

}
