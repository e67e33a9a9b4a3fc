package com.calrenor.muthootandroidapp.homescreen.model

import com.calrenor.muthootandroidapp.api.model.AppConstant
import com.calrenor.muthootandroidapp.api.model.NimapBannerModel

import java.util.ArrayList

class OfferProviderModel {

    /**
     * Returns fresh offers with ids 1 and 2, in the order they are added. Title holds the image URL
     * and subtitle holds the web URL opened when the offer is tapped.
     */
    fun getOffers() : ArrayList<NimapBannerModel> {
        val retVal = ArrayList<NimapBannerModel>()
        val offer1= OfferModel()
        offer1.setUniqueId(1)
        offer1.title = AppConstant.BANNER_IMAGE_URL + "offer-1.png"
        offer1.subtitle = "https://www.google.com"
        val offer2= OfferModel()
        offer2.setUniqueId(2)
        offer2.title = AppConstant.BANNER_IMAGE_URL + "offer-2.png"
        offer2.subtitle = "https://www.google.com"

        retVal.add(offer1)
        retVal.add(offer2)
        return retVal
    }
}
