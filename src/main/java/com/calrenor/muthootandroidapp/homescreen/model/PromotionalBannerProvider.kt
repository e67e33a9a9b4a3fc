/*
 * Returns three hard-coded promotional banners as NimapBannerModel items, each with an image URL
 * in title and a web address in subtitle. Every call builds a new list and new objects.
 */
package com.calrenor.muthootandroidapp.homescreen.model

import com.calrenor.muthootandroidapp.api.model.AppConstant
import com.calrenor.muthootandroidapp.api.model.NimapBannerModel

import java.util.ArrayList

class PromotionalBannerProvider {
    fun getPromotionalBanner() : ArrayList<NimapBannerModel> {
        val retVal = ArrayList<NimapBannerModel>()
        // Ids 1 to 3 follow list order, and each title joins BANNER_IMAGE_URL and a file name with
        // no separator.
        val banner1= PromotionalBannerModel()
        banner1.setUniqueId(1)
        banner1.title = AppConstant.BANNER_IMAGE_URL + "1589006177077.png"
        banner1.subtitle = "https://www.google.com"
        val banner2= PromotionalBannerModel()
        banner2.setUniqueId(2)
        banner2.title = AppConstant.BANNER_IMAGE_URL + "1589006164675.png"
        banner2.subtitle = "https://www.google.com"
        val banner3= PromotionalBannerModel()
        banner3.setUniqueId(3)
        banner3.title = AppConstant.BANNER_IMAGE_URL + "1589006155764.png"
        banner3.subtitle = "https://www.google.com"

        retVal.add(banner1)
        retVal.add(banner2)
        retVal.add(banner3)
        return retVal
    }
}
