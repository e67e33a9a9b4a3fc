/*
 * Feeds a RecyclerView menu drawer from a list of NimapMenuModel, picking the row layout from each
 * model's menutype: 0 gives a profile header row and 1 a regular menu row. Each holder finds and
 * configures its views once in init. When onBindViewHolder runs, configureText fills those views
 * from the model at the holder's current adapter position. Taps on either kind of row pass the
 * tapped model to MenuSelectionListener. The menus list is read at bind and click time, so changes
 * to it need the usual RecyclerView notify calls to stay in step with what is shown.
 */
package com.calrenor.muthootandroidapp.api.controller

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.api.model.NimapMenuModel
import com.calrenor.muthootandroidapp.api.view.CircleImageView
import com.calrenor.muthootandroidapp.api.view.config
import com.calrenor.muthootandroidapp.api.view.configFontIcon

class NimapMenuDrawerAadapter(context: Context, models: ArrayList<NimapMenuModel>): androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {

    /**
     * Must stay non-null, because getItemCount, getItemViewType and both holders dereference it
     * with !!.
     */
    var menus:ArrayList<NimapMenuModel>? = models
    var mContext = context
    /**
     * Optional for header taps but required for menu row taps; see MenuViewHolder.onClick.
     */
    var listener: MenuSelectionListener? = null

    companion object {
        val TAG = NimapMenuDrawerAadapter::class.java.simpleName
    }

    interface MenuSelectionListener {
        fun menuSelected(model: NimapMenuModel)
    }

    /**
     * viewType is the menutype returned by getItemViewType. Only 0 and 1 are handled; any other
     * value reaches the null branch, and the trailing !! then throws a NullPointerException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.cell_menu_header, parent, false)
                ProfileViewHolder(view)
            }
            1 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.cell_menu_item, parent, false)
                MenuViewHolder(view)
            }
            else -> {
                null
            }
        }!!
    }

    override fun getItemCount(): Int {
        return menus!!.size
    }

    /**
     * Dispatches on the same view type, so each cast matches the holder that onCreateViewHolder
     * created for that type.
     */
    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            0 -> {
                val tempHolder = holder as ProfileViewHolder
                tempHolder.configureText()
            }
            1 -> {
                val tempHolder = holder as MenuViewHolder
                tempHolder.configureText()
            }
        }
    }


    /**
     * Example: a list whose first model has menutype 0 and whose other models have 1 shows one
     * profile header followed by plain menu rows.
     */
    override fun getItemViewType(position: Int): Int {
        return menus!![position].menutype
    }

    inner class ProfileViewHolder(convertView: View): androidx.recyclerview.widget.RecyclerView.ViewHolder(convertView), View.OnClickListener {
        var profileImageView: ImageView? = null
        var nameTextView: TextView? = null
        var mobileTextView: TextView? = null

        init {
            profileImageView = convertView.findViewById<CircleImageView>(R.id.profileImageView)
            nameTextView = convertView.findViewById<TextView>(R.id.nameTextView)
            nameTextView!!.config()
            mobileTextView = convertView.findViewById<TextView>(R.id.mobileTextView)
            mobileTextView!!.config()

            convertView.setOnClickListener(this)
        }

        /**
         * adapterPosition is -1 (RecyclerView.NO_POSITION) when the holder is not tied to a
         * position; that case returns null, and configureText then leaves the views untouched.
         */
        private fun getMenu(): NimapMenuModel? {
            if (adapterPosition >= 0 && adapterPosition <= menus!!.size) {
                return menus!![adapterPosition]
            }
            return null
        }

        fun configureText() {
            val menu = getMenu()
            if (menu != null) {
                nameTextView!!.text = menu.name
                mobileTextView!!.text = menu.subTitle
            }
        }

        /**
         * With a null listener, header taps are ignored.
         */
        override fun onClick(v: View?) {
            if (listener != null) {
                listener!!.menuSelected(menus!![adapterPosition])
            }
        }

    }

    inner class MenuViewHolder(convertView: View): androidx.recyclerview.widget.RecyclerView.ViewHolder(convertView), View.OnClickListener {

        var titleTextView: TextView? = null
        var subtitleTextView: TextView? = null
        var iconTextView: TextView? = null

        init {
            titleTextView = convertView.findViewById<TextView>(R.id.titleTextView)
            titleTextView!!.config()
            subtitleTextView = convertView.findViewById<TextView>(R.id.subTitleTextView)
            subtitleTextView!!.config()
            iconTextView = convertView.findViewById<TextView>(R.id.iconTextView)
            iconTextView!!.configFontIcon()

            convertView.setOnClickListener(this)
        }

        private fun getMenu(): NimapMenuModel? {
            if (adapterPosition >= 0 && adapterPosition <= menus!!.size) {
                return menus!![adapterPosition]
            }
            return null
        }

        fun configureText() {
            val menu = getMenu()
            if (menu != null) {
                titleTextView!!.text = menu.name
                iconTextView!!.text = menu.fontValue

                // subTitle must be non-null here. An empty subtitle collapses its view with GONE,
                // and the text is still overwritten so a recycled row keeps no subtitle from its
                // previous model.
                if (!menu.subTitle!!.isEmpty()) {
                    subtitleTextView!!.visibility = View.VISIBLE
                    subtitleTextView!!.text = menu.subTitle
                } else {
                    subtitleTextView!!.visibility = View.GONE
                    subtitleTextView!!.text = menu.subTitle
                }
            }
        }

        /**
         * Requires listener to be set; it is dereferenced with !!, so a tap with no listener
         * throws.
         */
        override fun onClick(v: View?) {
            listener!!.menuSelected(menus!![adapterPosition])
        }
    }
}
