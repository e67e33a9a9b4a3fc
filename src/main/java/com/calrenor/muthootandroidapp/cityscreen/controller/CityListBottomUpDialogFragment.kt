/*
 * Shows a searchable dialog listing the cities of the state named in its arguments and reports the
 * user's pick to a CitySelectionListener. On view creation it reads stateid and cityType, sets up
 * its views and starts a CityParser request. didReceivedCity clears that parser and fills
 * masterModels for the base class to show. With single selection, tapping a row reports a
 * one-element list and dismisses the dialog, while cancelling reports null. The parser field
 * doubles as an in-flight guard, so only one request runs at a time. Build it with newInstance,
 * because loadLocalVariables requires the keys that method puts in the bundle.
 */
package com.calrenor.muthootandroidapp.cityscreen.controller

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.api.controller.NimapBottomUpDialogFragment
import com.calrenor.muthootandroidapp.api.model.LanguageUtils
import com.calrenor.muthootandroidapp.api.model.NimapBaseModel
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.api.view.config
import com.calrenor.muthootandroidapp.api.view.configBold
import com.calrenor.muthootandroidapp.api.view.configFontIcon
import com.calrenor.muthootandroidapp.cityscreen.model.CityModel
import com.calrenor.muthootandroidapp.cityscreen.model.CityParser

class CityListBottomUpDialogFragment : NimapBottomUpDialogFragment(), CityParser.CityListener, View.OnClickListener {
    /**
     * Filled from the arguments in loadLocalVariables; it picks whose cities are requested.
     */
    var stateid = ""
    var cityType = ""
    var parser: CityParser? = null
    /**
     * Renames the generated setter on the JVM so it does not clash with the explicit setListener
     * below.
     */
    @set:JvmName("assignListener")
    var listener: CitySelectionListener? = null

    fun setListener(listener: CitySelectionListener?) {
        this.listener = listener
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Theme 0 makes the DialogFragment use the default theme for STYLE_NORMAL.
        setStyle(STYLE_NORMAL, 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.fragment_city_list, container, false)
        // Constructing KeyboardUtil registers its layout listener straight away, so this view's
        // bottom padding follows the keyboard height.
        KeyboardUtil(activity!!, view)
        loadLocalViews(view)
        return view
    }

    override fun onActivityCreated(arg0: Bundle?) {
        super.onActivityCreated(arg0)
        // Dialog window animation and background
        dialog!!.window!!.attributes.windowAnimations = R.style.dialogueAnimation
        dialog!!.window!!.setBackgroundDrawableResource(R.color.colorImageZoomBG)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Null tells the caller that the dialog closed without a choice.
        listener?.didSelect(null)
    }

    private fun loadLocalViews(view: View) {
        // Order matters: getCities needs stateid and cityType from the arguments, and its result
        // callbacks use the views loaded before it.
        loadLocalVariables()
        loadLayoutViews(view)
        loadSearchBar()
        loadDoneButton()
        getCities(false)
    }

    private fun loadLocalVariables() {
        isMultipleSelection = false
        searchMode = 3
        isSubTitleEnable = false
        isSearchEnable = true
        // The !! throws if the fragment was created without newInstance, since both keys must be
        // present.
        stateid = arguments!!.getString(KEY_STATEID)!!
        cityType = arguments!!.getString(KEY_CITYTYPE)!!
    }

    private fun loadLayoutViews(view: View) {
        loadingTextView = view.findViewById(R.id.loadingTextView)
        loadingTextView.config()
        noDataTextView = view.findViewById(R.id.noData)
        noDataTextView.config()
        titleTextView = view.findViewById(R.id.titleTextView)
        titleTextView.configBold()
        titleTextView.text = LanguageUtils.getLanguageString("selectCity")
        recyclerView = view.findViewById(R.id.recyclerView)
        recyclerView.visibility = View.GONE
        doneButton = view.findViewById(R.id.doneButton)
        doneButton.configFontIcon()
        doneButton.setOnClickListener(this)
    }

    private fun getCities(showAlert: Boolean) {
        // A non-null parser means a request is still running, so repeated calls are ignored until
        // didReceivedCity clears it.
        if (parser == null) {
            if (showAlert) {
                loadLoadingTextView()
            }
            searchBarFragment?.searchString
            // The old list is dropped before the new request, so stale cities are not mixed into
            // the result.
            masterModels = ArrayList()
            parser = CityParser(requireContext())
            parser!!.listener = this
            // City type "1" loads delivery cities
            if (cityType == "1") {
                parser!!.getCitiesDelivery(stateid)
            } else {
                parser!!.getCities(stateid)
            }
            parser!!.listener = this
        }
    }

    override fun callNewRecords(showAlert: Boolean) {
        super.callNewRecords(showAlert)
        getCities(showAlert)
    }

    override fun didReceivedCity(responseCode: Int, message: String, dataIndex: Int, cities: ArrayList<CityModel>?, totalRecords: Int, searchText: String) {
        // Cleared first so that the next callNewRecords can start a new request.
        parser = null
        disableRefreshing()
        if (responseCode == 200) {
            if (cities != null) {
                masterModels = ArrayList()
                masterModels.addAll(cities)
                // Marks the list complete once the received count reaches the server total; for
                // example, 40 cities with totalRecords 40 sets the flag.
                if (masterModels.size >= totalRecords) {
                    entireListLoaded = true
                }
                loadRecyclerView()
            } else {
                // Both a null list and a non-200 code end in the no-data view.
                loadNoDatTextView()
            }
        } else {
            loadNoDatTextView()
        }
    }

    override fun didClickCheckBox(masterModel: NimapBaseModel?) {
        if (listener != null) {
            // loadLocalVariables turns multiple selection off, so a single tap is taken as the
            // final choice and nothing waits for the done button.
            if (!isMultipleSelection) {
                val cities = ArrayList<NimapBaseModel>()
                cities.add(masterModel!!)
                listener!!.didSelect(cities)
                // The keyboard is hidden before dismiss, while this view still exists to look up
                // the layout.
                NimapUtils.hideKeyBoard(activity, view?.findViewById<View>(R.id.linearLayout))
                dismiss()
            }
        }
    }

    override fun multipleItemsSelected() {
        // The done button turns primary-coloured only while at least one row is selected; a null
        // or empty selection leaves it grey.
        if (adapter.selectedModels != null) {
            if (adapter.selectedModels.size > 0) {
                doneButton.setTextColor(Color.parseColor(resources.getString(R.string.colorPrimary)))
            } else {
                doneButton.setTextColor(Color.parseColor(resources.getString(R.string.colorGray)))
            }
        } else {
            doneButton.setTextColor(Color.parseColor(resources.getString(R.string.colorGray)))
        }
    }

    override fun onClick(v: View?) {
        if (listener != null) {
            // The done button reports only with multiple selection and at least one pick; while
            // isMultipleSelection is false, a click here does nothing.
            if (isMultipleSelection) {
                if (adapter.selectedModels.size > 0) {
                    NimapUtils.show(TAG, "onClick")
                    listener!!.didSelect(adapter.selectedModels)
                    NimapUtils.hideKeyBoard(activity, view?.findViewById<View>(R.id.linearLayout))
                    dismiss()
                }
            }
        }
    }

    interface CitySelectionListener {
        fun didSelect(cities: ArrayList<NimapBaseModel>?)
    }

    companion object {
        val TAG = CityListBottomUpDialogFragment::class.java.name
        const val KEY_CITIES = "cities"
        const val KEY_STATEID = "stateid"
        const val KEY_CITYTYPE = "cityType"
        /**
         * stateid and cityType must be set here, because loadLocalVariables reads them with !!;
         * the selected cities go into the bundle under KEY_CITIES.
         */
        fun newInstance(selectedCities: ArrayList<CityModel>?, stateid: String, cityType: String): CityListBottomUpDialogFragment {
            val frag = CityListBottomUpDialogFragment()
            val bundle = Bundle()
            bundle.putParcelableArrayList(KEY_CITIES, selectedCities)
            bundle.putString(KEY_STATEID, stateid)
            bundle.putString(KEY_CITYTYPE, cityType)
            frag.arguments = bundle
            return frag
        }

    }
}
