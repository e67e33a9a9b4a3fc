/*
 * Shows a search field with a hint taken from the fragment arguments, and passes every text change
 * to an optional listener. Each edit copies the text into searchString, switches the icon between
 * a search glyph and a cross glyph, and then calls didSearch. Tapping the icon while text is
 * present clears the field. That clear fires onTextChanged again, so the listener also receives
 * the empty string.
 */
package com.calrenor.muthootandroidapp.api.controller

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.api.view.configFontIcon
import com.calrenor.muthootandroidapp.api.view.configGreyColor
import com.calrenor.muthootandroidapp.api.view.configMedium
import kotlinx.android.synthetic.main.fragment_nimap_search_bar.*

class NimapSearchBarFragment : Fragment(), View.OnClickListener, TextWatcher {

    // Called after every edit with the full current text, including "" when the field is cleared.
    interface SearchListener {
        fun didSearch(text: String)
    }

    var listener: SearchListener? = null
    // Renames the generated getter to searchString() so it does not clash on the JVM with the
    // explicit getSearchString() below.
    @get:JvmName("searchString")
    var searchString = ""

    fun getSearchString(): String = searchString

    // Default hint, replaced in onCreate before onViewCreated puts it on the edit text.
    var hintString = "Search"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // When arguments are supplied they must hold a "hint" string, otherwise the !! throws.
            hintString = it.getString("hint")!!
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_nimap_search_bar, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        configureSubViews()
    }

    private fun configureSubViews() {
        cardView.isFocusableInTouchMode = true
        cardView.requestFocus()
        searchIconTextView.configFontIcon()
        searchIconTextView.configGreyColor(1)
        // The field starts empty, so the search glyph is shown first.
        searchIconTextView.text = activity!!.resources.getString(R.string.font_search)
        searchIconTextView.setOnClickListener(this)

        searchEditText.hint = hintString
        searchEditText.configMedium()
        searchEditText.addTextChangedListener(this)
    }

    // Unlike hintString, this writes straight to the edit text, so the view must already exist.
    fun setSearchHint(hint: String) {
        searchEditText.hint = hint
    }

    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    // Example: typing "a" sets searchString to "a", shows the cross, then calls didSearch("a");
    // deleting it back to "" restores the search glyph and calls didSearch("").
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        searchString = s.toString()
        if (s.toString().isEmpty())
            searchIconTextView.text = activity!!.resources.getString(R.string.font_search)
        else
            searchIconTextView.text = activity!!.resources.getString(R.string.font_cross)
        listener?.didSearch(searchString)
    }

    // The icon acts as a clear button only when there is text; with an empty field a tap does
    // nothing.
    override fun onClick(v: View?) {
        if (searchString.isNotEmpty()) {
            searchIconTextView.text = activity!!.resources.getString(R.string.font_search)
            searchString = ""
            searchEditText.setText(searchString)
        }
    }
}
