/*
 * Shows one banner image per entry of bannerList in a RecyclerView. Each entry is a path that is
 * appended to the backend base URL and loaded into the cell's image view with Glide. If the load
 * fails, the error drawable is shown instead. bannerList must be non-null whenever the
 * RecyclerView asks for the count or binds a cell, because both calls use !!.
 */
package com.calrenor.muthootandroidapp.beforelogin.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.calrenor.muthootandroidapp.R

/**
 * Adapter to hold the banner details on API Response
 */
class BannerAdapter(val context: Context, var bannerList: ArrayList<String>?) : RecyclerView.Adapter<BannerAdapter.BannerViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.cell_bannerlayout, parent, false)
        return BannerViewHolder(view)
    }

    /**
     * Load the image and set to the Image view
     */
    override fun onBindViewHolder(holder: BannerViewHolder, position: Int) {
        // Glide is tied to the cell's own context and loads directly into the found view, so a
        // recycled cell's request is replaced when it is bound again.
        Glide.with(holder.itemView.context)
                .load("https://app-backend.example/" + bannerList!![position])
                .error(ContextCompat.getDrawable(holder.itemView.context, R.drawable.error_img))
                .into(holder.itemView.findViewById<ImageView>(R.id.img_banner))


    }

    override fun getItemCount(): Int {
        // The list size alone sets how many banner cells exist, and an empty list shows none.
        return bannerList!!.size
    }

    /**
     * view holder class
     */
    class BannerViewHolder(itemview: View) : RecyclerView.ViewHolder(itemview)
}
