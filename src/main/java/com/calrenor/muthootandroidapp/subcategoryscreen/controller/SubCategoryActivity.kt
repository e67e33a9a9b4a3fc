/*
 * Shows subcategories fetched from the server page by page, on top of NimapBaseActivity, which
 * holds the list views, search bar, paging range and result list. onCreate sets the screen flags,
 * finds the views, adds the navigation bar and starts the first fetch. Each fetch creates a
 * SubCategoryParser with the current search string and the from/to range. The parser field acts as
 * an in-flight guard and is cleared when the reply arrives. Results are appended to masterModels,
 * and entireListLoaded is set once their count reaches the server's total.
 */
package com.calrenor.muthootandroidapp.subcategoryscreen.controller

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.api.controller.NimapBaseActivity
import com.calrenor.muthootandroidapp.api.view.config
import com.calrenor.muthootandroidapp.api.view.configGreyColor
import com.calrenor.muthootandroidapp.homescreen.controller.NewHomeActivity
import com.calrenor.muthootandroidapp.subcategoryscreen.model.SubCategoryModel
import com.calrenor.muthootandroidapp.subcategoryscreen.model.SubCategoryParser

class SubCategoryActivity : NimapBaseActivity(), SubCategoryParser.SubCategoryListener {

    companion object {
        val TAG = SubCategoryActivity::class.java.name
    }

    var parser: SubCategoryParser? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sub_category)

        loadLocalVariables()
        loadLocalView()

        getSubCategories(false)
    }

    private fun loadLocalVariables() {
        // Single selection, subtitles shown and the search bar enabled; searchMode 2 also makes
        // getSubCategories call getUpdatedValues before each fetch.
        this.isMultipleSelection = false
        this.isSubTitleEnable = true
        // search is done on the server
        this.searchMode = 2
        this.isSearchEnable = true
    }

    private fun loadLocalView() {
        loadLayoutViews()
        loadLocalNavigationBar()
        loadSearchBar()
    }

    private fun loadLayoutViews() {
        loadingTextView = findViewById(R.id.loadingTextView)
        loadingTextView.config()
        loadingTextView.configGreyColor(2)

        noDataTextView = findViewById(R.id.noDataTextView)
        noDataTextView.config()
        noDataTextView.configGreyColor(2)

        // The list and its refresh container start hidden here.
        recyclerView = findViewById(R.id.recyclerView)
        recyclerView.visibility = View.GONE
        swipeRefreshContainer = findViewById(R.id.swipeRefreshContainer)
        swipeRefreshContainer.visibility = View.GONE
    }

    private fun loadLocalNavigationBar() {
        // navigationBar is the inherited fragment; it is placed in this layout's container.
        supportFragmentManager.beginTransaction().add(R.id.navigationBarContainer, navigationBar).commit()
    }

    override fun changeMenuButtonImage() {
        // After the base setup, sets the title, back glyph and tick glyph from string resources
        // and hides the other two buttons and the subtitle.
        super.changeMenuButtonImage()

        (navigationBar.getView()?.findViewById(R.id.titleTextView) as TextView).text = getString(R.string.nav_sub_category)
        (navigationBar.getView()?.findViewById(R.id.leftButton) as TextView).text = resources.getString(R.string.font_backward)
        (navigationBar.getView()?.findViewById(R.id.rightThirdButton) as TextView).text = resources.getString(R.string.font_tick)

        (navigationBar.getView()?.findViewById(R.id.rightSecondButton) as TextView).visibility = View.GONE
        (navigationBar.getView()?.findViewById(R.id.rightFirstButton) as TextView).visibility = View.GONE

        (navigationBar.getView()?.findViewById(R.id.subtitleTextView) as TextView).visibility = View.GONE
    }

    private fun getSubCategories(showAlert: Boolean) {
        // A non-null parser means a request is pending, so refresh or paging calls made in the
        // meantime are dropped.
        if (parser == null) {
            if (showAlert) {
                loadLoadingTextView()
            }

            // Without a search bar fragment, the search string is empty.
            val searchString = searchBarFragment?.getSearchString() ?: ""

            if (searchMode == 2) {
                getUpdatedValues()
            }

            parser = SubCategoryParser(this)
            parser?.getSubCategories(searchString, from, to)
            parser?.setListener(this)
        }
    }

    /**
     * Base-class hook for loading more or refreshing; after the base logic runs, it starts a
     * fetch.
     */
    override fun callNewRecords(showAlert: Boolean) {
        super.callNewRecords(showAlert)

        getSubCategories(showAlert)
    }

    override fun didReceivedSubCategory(responseCode: Int, message: String, dataIndex: Int, subcategories: ArrayList<SubCategoryModel>?, totalRecords: Int, searchText: String) {
        // The guard is cleared first so that a later fetch can start even when this reply is an
        // error.
        parser = null
        disableRefreshing()

        val isOneButton = true

        if (responseCode == 200) {
            if (subcategories != null) {
                this.configureResults()
                this.masterModels.addAll(subcategories)

                // For example, with a total of 45 and pages of 20, 20 and 5, the size reaches 45
                // on the third page and paging stops; using >= also covers a total that shrinks
                // between pages.
                if (this.masterModels.size >= totalRecords) {
                    this.entireListLoaded = true
                }

                loadRecyclerView()
            } else {
                // A 200 reply without a list is shown as a no-data alert, whereas any other code
                // shows the server's message.
                loadNimapSingleButtonAlert(resources.getString(R.string.alert_tag) , resources.getString(R.string.alert) , resources.getString(R.string.no_data) , resources.getString(R.string.ok) , isOneButton, NewHomeActivity.TAG)
            }
        } else {
            loadNimapSingleButtonAlert(resources.getString(R.string.alert_tag) , resources.getString(R.string.alert) , message , resources.getString(R.string.ok) , isOneButton, NewHomeActivity.TAG)
        }

        // Runs for every outcome, using the search text echoed back by the parser.
        commitSearching(searchText)
    }
}
