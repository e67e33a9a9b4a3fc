/*
 * Draws a top bar with a title, a subtitle, a left button, three right buttons and a cart badge,
 * and passes button taps to a listener set by the host. newInstance puts the texts and four
 * visibility flags into the arguments Bundle. onViewCreated reads them back through configureTitle
 * and configureButtons, so the arguments must be set before the view is created. When the "login"
 * preference is true, it starts one cart-count request, and the didReceivedCartCount callback
 * shows or hides the badge.
 */
package com.calrenor.muthootandroidapp.api.controller

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.afterlogin.model.ShoppingCartCountModel
import com.calrenor.muthootandroidapp.afterlogin.model.ShoppingCartCountParser
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.api.model.PreferenceManager
import com.calrenor.muthootandroidapp.api.view.configAugmontFontIcon
import com.calrenor.muthootandroidapp.api.view.configBold
import com.calrenor.muthootandroidapp.api.view.configColor
import com.calrenor.muthootandroidapp.api.view.configFontIcon
import com.calrenor.muthootandroidapp.api.view.configLight

class NavigationBarFragment : Fragment(), View.OnClickListener, ShoppingCartCountParser.CartCountListener {

    /**
     * Button callbacks. onClick calls one per tap, and only for buttons that configureButtons made
     * clickable.
     */
    interface NavigationButtonListener {
        fun leftButtonPressed()
        fun rightFirstButtonPressed()
        fun rightSecondButtonPressed()
        fun rightThirdButtonPressed()
    }

    /**
     * Called once at the end of onViewCreated, if set, so the host can change the menu button
     * after the bar is configured; assigning it later has no effect for the current view.
     */
    interface ButtonImageChangeListener {
        fun changeMenuButtonImage()
    }

    /**
     * Non-null only while a cart-count request is outstanding. didReceivedCartCount clears it,
     * which allows a later request to start.
     */
    private var shoppingCartCountParser: ShoppingCartCountParser? = null
    /**
     * The JvmName renames the generated setter so its JVM signature does not clash with the
     * explicit setListener below, which has the same name and parameter type.
     */
    @set:JvmName("assignListener")
    var listener: NavigationButtonListener? = null

    fun setListener(listener: NavigationButtonListener?) {
        this.listener = listener
    }

    /**
     * Same renaming as for listener, to avoid a clash with setButtonChangeListener.
     */
    @set:JvmName("assignButtonChangeListener")
    var buttonChangeListener: ButtonImageChangeListener? = null

    fun setButtonChangeListener(buttonChangeListener: ButtonImageChangeListener?) {
        this.buttonChangeListener = buttonChangeListener
    }

    /**
     * Last cart total received; null or 0 keeps the badge hidden.
     */
    var count: Int? = 0



    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_navigation_bar, container, false)
    }

    /**
     * Title and buttons are configured first, so the badge is hidden before the cart request is
     * started and only the reply can make it visible.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        configureTitle()
        configureButtons()


        // The default of false means no request is made when the "login" key is absent.
        if (PreferenceManager.getBooleanForKey(requireContext(), "login", false)) {
            shoppingCartCountParser()
        }

        if (buttonChangeListener != null) {
            buttonChangeListener!!.changeMenuButtonImage()
        }
    }

    /**
     * If a parser already exists, a request is pending and no second one starts. The listener is
     * attached before getCartCount so the reply reaches didReceivedCartCount.
     */
    private fun shoppingCartCountParser() {
        if (shoppingCartCountParser == null) {
            shoppingCartCountParser = ShoppingCartCountParser(requireContext())
            shoppingCartCountParser!!.setListener(this)
            shoppingCartCountParser!!.getCartCount()
        }
    }

    /**
     * Relies on view being non-null, so it may only run after onCreateView has returned a view. A
     * Bundle missing KEY_TITLE or KEY_SUB_TITLE gives null text.
     */
    private fun configureTitle() {
        if (arguments != null) {
            configBold(view!!.findViewById<TextView>(R.id.titleTextView))
            configColor(view!!.findViewById<TextView>(R.id.titleTextView), false)
            view!!.findViewById<TextView>(R.id.titleTextView).text = arguments!!.getString(KEY_TITLE)
            view!!.findViewById<TextView>(R.id.titleTextView).isAllCaps = false
            view!!.findViewById<TextView>(R.id.titleTextView).setTextColor(resources.getColor(R.color.colordarkgrey))
            // The badge is hidden here only when arguments exist; without arguments it keeps the
            // layout's own visibility.
            view!!.findViewById<TextView>(R.id.tvBadgeCount).visibility = View.GONE
            configLight(view!!.findViewById<TextView>(R.id.subtitleTextView))
            configColor(view!!.findViewById<TextView>(R.id.subtitleTextView), false)
            view!!.findViewById<TextView>(R.id.subtitleTextView).text = arguments!!.getString(KEY_SUB_TITLE)
        } else {
            view!!.findViewById<TextView>(R.id.titleTextView).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.subtitleTextView).visibility = View.GONE
        }
    }

    /**
     * Font styling is applied to all four buttons whatever the arguments. The flags then decide
     * visibility and click registration, so a hidden button never reaches onClick.
     */
    private fun configureButtons() {
        configFontIcon(view!!.findViewById<TextView>(R.id.leftButton))
        view!!.findViewById<TextView>(R.id.leftButton).setTextColor(resources.getColor(R.color.colordarkgrey))

        configFontIcon(view!!.findViewById<TextView>(R.id.rightFirstButton))

        configAugmontFontIcon(view!!.findViewById<TextView>(R.id.rightSecondButton))
        view!!.findViewById<TextView>(R.id.rightSecondButton).setTextColor(resources.getColor(R.color.colordarkgrey))

        configAugmontFontIcon(view!!.findViewById<TextView>(R.id.rightThirdButton))
        view!!.findViewById<TextView>(R.id.rightThirdButton).setTextColor(resources.getColor(R.color.colordarkgrey))

        if (arguments != null) {
            // getBoolean returns false for a missing key, so a Bundle without a flag hides that
            // button.
            if (arguments!!.getBoolean(KEY_IS_LEFT)) {
                view!!.findViewById<TextView>(R.id.leftButton).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.leftButton).setOnClickListener(this)
            } else {
                view!!.findViewById<TextView>(R.id.leftButton).visibility = View.GONE
            }

            if (arguments!!.getBoolean(KEY_IS_RIGHT_FIRST)) {
                view!!.findViewById<TextView>(R.id.rightFirstButton).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.rightFirstButton).setOnClickListener(this)
            } else {
                view!!.findViewById<TextView>(R.id.rightFirstButton).visibility = View.GONE
            }

            if (arguments!!.getBoolean(KEY_IS_RIGHT_SECOND)) {
                view!!.findViewById<TextView>(R.id.rightSecondButton).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.rightSecondButton).setOnClickListener(this)
            } else {
                view!!.findViewById<TextView>(R.id.rightSecondButton).visibility = View.GONE
            }

            if (arguments!!.getBoolean(KEY_IS_RIGHT_THIRD)) {
                view!!.findViewById<TextView>(R.id.rightThirdButton).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.rightThirdButton).setOnClickListener(this)
            } else {
                view!!.findViewById<TextView>(R.id.rightThirdButton).visibility = View.GONE
            }
        } else {
            view!!.findViewById<TextView>(R.id.leftButton).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.rightFirstButton).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.rightSecondButton).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.rightThirdButton).visibility = View.GONE
        }
    }

    /**
     * Dispatches by view id. A null view, an unknown id or a null listener makes the tap do
     * nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.leftButton -> {
                if (listener != null) {
                    listener!!.leftButtonPressed()
                }
            }
            R.id.rightFirstButton -> if (listener != null) {
                listener!!.rightFirstButtonPressed()
            }
            R.id.rightSecondButton -> if (listener != null) {
                listener!!.rightSecondButtonPressed()
            }
            R.id.rightThirdButton -> if (listener != null) {
                listener!!.rightThirdButtonPressed()
            }
        }
    }

    /**
     * The parser field is cleared first so a later call can start a new request. On code 200 with
     * a model, a non-zero count becomes the badge text (data 3 shows "3"), and 0 or null hides the
     * badge. If the model is null on 200, nothing changes. An exception inside, such as from
     * view!! once the view is gone, is printed and swallowed. Any other code shows the message as
     * a toast.
     */
    override fun didReceivedCartCount(responseCode: Int, message: String, dataIndex: Int, shoppingCartCountModel: ShoppingCartCountModel?, totalRecords: Int, searchText: String) {
        shoppingCartCountParser = null
        if (responseCode == 200) {
            if (shoppingCartCountModel != null) {
                try {
                    count = shoppingCartCountModel.data
                    if (count != null && count != 0) {
                        view!!.findViewById<TextView>(R.id.tvBadgeCount).text = count.toString()
                        view!!.findViewById<TextView>(R.id.tvBadgeCount).visibility = View.VISIBLE
                    } else {
                        view!!.findViewById<TextView>(R.id.tvBadgeCount).visibility = View.GONE
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else {
            NimapUtils.showToast(message, Application.appContext)
        }
    }

    companion object {

        /**
         * Bundle keys shared by newInstance and the configure methods. Changing a key on only one
         * side makes the lookup return null or false.
         */
        val KEY_TITLE = "title"
        val KEY_SUB_TITLE = "subtitle"
        val KEY_IS_LEFT = "isLeft"
        val KEY_IS_RIGHT_FIRST = "isRightFirst"
        val KEY_IS_RIGHT_SECOND = "isRightSecond"
        val KEY_IS_RIGHT_THIRD = "isRightThird"

        /**
         * Arguments set here are kept by the fragment framework across re-creation, so the bar
         * rebuilds with the same texts and flags.
         */
        fun newInstance(title: String, subtitle: String, isLeft: Boolean, isRightFirst: Boolean, isRightSecond: Boolean, isRightThird: Boolean): NavigationBarFragment {
            val args = Bundle()
            args.putString(KEY_TITLE, title)
            args.putString(KEY_SUB_TITLE, subtitle)
            args.putBoolean(KEY_IS_LEFT, isLeft)
            args.putBoolean(KEY_IS_RIGHT_FIRST, isRightFirst)
            args.putBoolean(KEY_IS_RIGHT_SECOND, isRightSecond)
            args.putBoolean(KEY_IS_RIGHT_THIRD, isRightThird)
            val fragment = NavigationBarFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
