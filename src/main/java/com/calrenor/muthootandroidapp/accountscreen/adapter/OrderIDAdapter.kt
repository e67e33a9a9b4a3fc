/*
 * Shows a list of order models as rows. Each row displays the model's orderUniqueID in bold, and
 * tapping that text reports the row's adapter position to the OnClickkey given at construction.
 * The caller resolves the position back into its own list.
 */
package com.calrenor.muthootandroidapp.accountscreen.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.accountscreen.model.OrderIDModel
import com.calrenor.muthootandroidapp.api.view.configBold

import java.util.ArrayList

class OrderIDAdapter(val context : Context, val orderidlist : ArrayList<OrderIDModel>, val Itemlistener : OnClickkey) : RecyclerView.Adapter<OrderIDAdapter.OrderIDViewHolder>() {

	class OrderIDViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
	}

	private var listener: OnClickkey? = Itemlistener

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderIDViewHolder {
		return OrderIDViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_orderidadapter, parent, false))
	}

	override fun onBindViewHolder(holder: OrderIDViewHolder, position: Int) {
		holder.itemView.findViewById<TextView>(R.id.orderID).configBold()
		holder.itemView.findViewById<TextView>(R.id.orderID).text =
				orderidlist[position].orderUniqueID
		// The lambda captures the position from this bind. The listener receives an index into
		// orderidlist, not the model itself.
		holder.itemView.findViewById<TextView>(R.id.orderID).setOnClickListener {
			listener?.OnClickonkey(position)
		}
	}


	override fun getItemCount(): Int {
		return orderidlist.size
	}

	interface OnClickkey {
		fun OnClickonkey(position: Int)
	}
}
