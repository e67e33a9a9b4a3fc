/*
 * Binds a list of AddressDetailModel rows, each showing the address, its type and a "view image"
 * link. onCreateViewHolder inflates the row layout. On each bind the holder reads its model from
 * addressList by its own adapterPosition and sets the texts. It also sets a click handler that
 * passes the model's addressUrl to the OnViewImageClickListener.
 */
package com.calrenor.muthootandroidapp.myprofile.controller

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.api.view.configBold
import com.calrenor.muthootandroidapp.myprofile.model.AddressDetailModel

class AddressListAdapter (
    addressList: ArrayList<AddressDetailModel>,
    listener: OnViewImageClickListener) :
    RecyclerView.Adapter<AddressListAdapter.AddressViewHolder>() {

    /**
     * Both are nullable and can be replaced after construction, but getItemCount and
     * getAddressModel dereference addressList with !!, so it has to stay non-null.
     */
    var addressList: ArrayList<AddressDetailModel>? = addressList
    var listener: OnViewImageClickListener? = listener

    inner class AddressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private var textAddress: TextView? = null
        private var textAddressType: TextView? = null
        private var textViewImage: TextView? = null

        init {
            textAddress = itemView.findViewById(R.id.tvAddress)
            textAddress?.configBold()
            textAddressType = itemView.findViewById(R.id.tvAddressType)
            textAddressType?.configBold()
            textViewImage = itemView.findViewById(R.id.tvViewAddressImage)
            textViewImage?.configBold()
        }

        fun configureItems() {
            val addressModel = getAddressModel()
            addressModel?.let {
                configureText(it)
            }
        }

        private fun configureText(addressModel: AddressDetailModel) {
            textAddress?.text = addressModel.address
            textAddressType?.text = addressModel.addressType
            // The click handler is set again on every bind, so a recycled row reports the URL of
            // the address it currently shows.
            textViewImage?.setOnClickListener {
                listener?.onViewImageClick(addressModel.addressUrl!!)
            }
        }

        private fun getAddressModel(): AddressDetailModel? {
            // adapterPosition is -1 when the holder is not bound, so only 0 to size minus 1 is
            // accepted; with 3 addresses that is 0, 1 or 2, and anything else yields null and the
            // row is left unchanged.
            if (adapterPosition >= 0 && adapterPosition <= addressList?.size!! - 1) {
                return addressList!![adapterPosition]
            }
            return null
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.cell_profile_address_list, parent, false)
        return AddressViewHolder(view)
    }

    override fun getItemCount(): Int {
        return addressList?.size!!
    }

    /**
     * The position argument is unused; the holder looks up its model by adapterPosition instead.
     */
    override fun onBindViewHolder(holder: AddressViewHolder, position: Int) {
        holder.configureItems()
    }

    /**
     * Implemented by the screen that shows the list, and receives the image URL of the tapped
     * address.
     */
    interface OnViewImageClickListener {
        fun onViewImageClick(url: String)
    }
}
