/*
 * Shows a list of strings in a bottom sheet and reports the user's choice to one
 * OptionClickListener. newInstance puts the list in the arguments, the caller registers a listener
 * with setInterface, and onViewCreated then builds a RecyclerView whose adapter binds one row per
 * string. Tapping a row dismisses the sheet and passes that row's text to the listener, while any
 * cancel, including collapsing the sheet by dragging, passes null instead. onCreateDialog opens
 * the sheet fully expanded and turns a collapse into a cancel.
 */
package com.calrenor.muthootandroidapp.newcustomer.controller

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.api.view.configBold
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class StringOptionBottomSheetFragment : BottomSheetDialogFragment() {

    /**
     * Held only in memory, not in the arguments, so a fragment the system recreates starts with
     * this null and dismisses itself in loadLayoutView.
     */
    private var optionClickListener : OptionClickListener? = null
    /**
     * Both of these are assigned only inside the show listener, so reading them before the dialog
     * has been shown throws.
     */
    private lateinit var bottomSheetFrame:FrameLayout
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>

    /**
     * Must be called before the view is created, because loadLayoutView passes this listener to
     * the adapter and dismisses the sheet when it is missing.
     */
    fun setInterface(optionClickListener: OptionClickListener)
    {
        this.optionClickListener = optionClickListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // STYLE_NO_FRAME with theme 0 leaves the dialog without a frame and uses the default theme
        // for that style.
        setStyle(DialogFragment.STYLE_NO_FRAME, 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        return inflater.inflate(R.layout.fragment_image_option_bottom_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        loadLayoutView()
    }

    private fun loadLayoutView()
    {
        // Starts empty, so with no arguments the sheet shows no rows.
        var optionsList = arrayListOf<String>()
        if (arguments != null)
        {
            // Reads the same literal that KEY_OPTIONS holds in newInstance, and if arguments exist
            // but hold no list under that key, the !! throws.
            optionsList = this.arguments!!.getStringArrayList("optionsList")!!
        }

        // Init Options Title
        configBold(requireView().findViewById(R.id.textViewTitle))

        val recyclerViewImageOptions: RecyclerView = requireView().findViewById(R.id.recyclerViewOption)
        recyclerViewImageOptions.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        // The elvis return leaves the RecyclerView without any adapter when no listener was set.
        recyclerViewImageOptions.adapter = OptionListAdapter(optionsList, optionClickListener ?: return dismiss())
    }

    override fun onActivityCreated(arg0: Bundle?)
    {
        super.onActivityCreated(arg0)
        // The dialog already exists here because onCreateDialog runs before the view, so its
        // window can take the animation style and background.
        dialog!!.window!!.attributes.windowAnimations = R.style.dialogueAnimation
        dialog!!.window!!.setBackgroundDrawableResource(R.color.colorImageZoomBG)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog
    {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog

        //Allow input from edittext (Shift UP Full Screen)
        dialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        dialog.setOnShowListener { dialogInterface ->
            val bottomSheetDialog = dialogInterface as BottomSheetDialog
            // This is the frame the material dialog wraps the content in, and its
            // BottomSheetBehavior drives the sheet's states.
            bottomSheetFrame = bottomSheetDialog.findViewById(R.id.design_bottom_sheet)!!
            bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetFrame)
            // With a peek height of 0 and hiding turned off, a downward drag ends in
            // STATE_COLLAPSED with nothing visible instead of STATE_HIDDEN, and the callback below
            // turns that into a cancel.
            bottomSheetBehavior.peekHeight = 0
            bottomSheetBehavior.isHideable=false
            // Opens at full height so the whole list shows at once.
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            // Dismiss the dialog once the sheet is collapsed
            bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int)
                {
                    if (newState == BottomSheetBehavior.STATE_COLLAPSED)
                    {
                        // This goes through cancel, so onCancel runs and the listener gets null.
                        dialogInterface.cancel()
                    }
                }
                // Nothing needs to follow the drag offset, since only the end state matters.
                override fun onSlide(bottomSheet: View, slideOffset: Float)
                {

                }
            })
        }

        return dialog

    }

    /**
     * It is an inner class so row clicks can call the fragment's dismiss, and the listener is
     * passed in non-null, so rows never see a missing listener.
     */
    inner class OptionListAdapter(private var optionsList:ArrayList<String>, var listener: OptionClickListener):RecyclerView.Adapter<OptionListAdapter.OptionViewHolder>()
    {
        inner class OptionViewHolder(view:View):RecyclerView.ViewHolder(view)
        {
            private val optionCell:RelativeLayout = view.findViewById(R.id.relativeOptionCell)
            private val optionTitle:TextView = view.findViewById(R.id.textOptionTitle)

            init
            {
                // Init Option Cell Title
                configBold(optionTitle)
            }

            /**
             * A fresh click listener is set on each bind, so a recycled row reports the text it
             * shows now rather than an earlier one.
             */
            fun configureItems(optionText:String)
            {
                optionTitle.text = optionText

                optionCell.setOnClickListener {
                    // dismiss does not go through onCancel, so a tap delivers only the chosen text
                    // and never an extra null.
                    dismiss()
                    listener.onOptionClick(optionText)
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder
        {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.cell_choose_option_list, parent, false)
            return OptionViewHolder(view)
        }

        override fun getItemCount(): Int
        {
            return optionsList.size
        }

        override fun onBindViewHolder(holder: OptionViewHolder, position: Int)
        {
            holder.configureItems(optionsList[position])
        }
    }

    interface OptionClickListener
    {
        // Gets the chosen text, or null when the sheet was cancelled without a choice.
        fun onOptionClick(selectedOption:String?)

    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Runs for any cancel, such as a back press or the collapse above, so callers can treat
        // null as no choice.
        optionClickListener?.onOptionClick(null)
    }

    companion object
    {
        // Fully qualified class name of this fragment.
        val TAG:String = StringOptionBottomSheetFragment::class.java.name

        private const val KEY_OPTIONS = "optionsList"

        // Stores the list in the arguments under KEY_OPTIONS, where loadLayoutView reads it back
        // when the view is created.
        fun newInstance(optionsList: ArrayList<String>): StringOptionBottomSheetFragment
        {
            val fragment = StringOptionBottomSheetFragment()
            val args = Bundle()
            args.putStringArrayList(KEY_OPTIONS, optionsList)
            fragment.arguments = args
            return fragment
        }
    }
}
