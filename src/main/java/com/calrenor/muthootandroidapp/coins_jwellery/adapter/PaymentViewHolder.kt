/*
 * Plain holder that only wraps the inflated payment row view.
 */
package com.calrenor.muthootandroidapp.coins_jwellery.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class PaymentViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
}
