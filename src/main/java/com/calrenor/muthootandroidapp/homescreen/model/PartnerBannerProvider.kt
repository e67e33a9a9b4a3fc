/*
 * Returns two hard-coded partner banners typed as NimapBannerModel, where title holds an image URL
 * and subtitle a web address. Ids run 1 and 2 in list order.
 */
package com.calrenor.muthootandroidapp.homescreen.model

import com.calrenor.muthootandroidapp.api.model.AppConstant
import com.calrenor.muthootandroidapp.api.model.NimapBannerModel

import java.util.ArrayList

class PartnerBannerProvider {

    fun getBannerList() : ArrayList<NimapBannerModel> {
        val retVal = ArrayList<NimapBannerModel>()
        val banner1= PartnerBannerModel()
        banner1.setUniqueId(1)
        // Plain concatenation adds no separator, so BANNER_IMAGE_URL has to end where a file name
        // can follow directly.
        banner1.title = AppConstant.BANNER_IMAGE_URL + "1589008015634.png"
        banner1.subtitle = "https://www.google.com"
        val banner2= PartnerBannerModel()
        banner2.setUniqueId(2)
        banner2.title = AppConstant.BANNER_IMAGE_URL + "1589008027148.png"
        banner2.subtitle = "https://www.google.com"

        retVal.add(banner1)
        retVal.add(banner2)
        return retVal
    }
}
