/*
 * Builds the fixed side-menu list, in display order, on each call. The first entry has menutype 0
 * and carries a person's name and a number in subtitle. Every later entry has menutype 1, a label,
 * a clickMenuType code and the same font_home string as fontValue.
 */
package com.calrenor.muthootandroidapp.api.model

import android.content.Context
import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.api.controller.Application

class NimapMenuProviderModel {

    fun getMenuItems(context: Context):ArrayList<NimapMenuModel>{

        val list = ArrayList<NimapMenuModel>()

        // Header row: fontValue and iconHexColor keep their empty-string defaults.
        var model = NimapMenuModel()
        model.name = "Jane Doe"
        model.subTitle = "1234567890"
        model.menutype = 0
        model.clickMenuType = 0

        list.add(model)

        model = NimapMenuModel()
        model.name = "Home"
        model.menutype = 1
        model.clickMenuType = 1
        model.fontValue = Application.appContext.resources.getString(R.string.font_home)
        list.add(model)

        model = NimapMenuModel()
        model.name = "My Loan"
        model.menutype = 1
        model.clickMenuType = 2
        model.fontValue = Application.appContext.resources.getString(R.string.font_home)
        list.add(model)

        model = NimapMenuModel()
        model.name = "My Profile"
        model.menutype = 1
        // The codes do not follow list order (1, 2, 16, 3, 4, 14, 15), so an entry's position is
        // not its clickMenuType.
        model.clickMenuType = 16
        model.fontValue = Application.appContext.resources.getString(R.string.font_home)
        list.add(model)

        model = NimapMenuModel()
        model.name = "Schemes"
        model.menutype = 1
        model.clickMenuType = 3
        model.fontValue = Application.appContext.resources.getString(R.string.font_home)
        list.add(model)


        model = NimapMenuModel()
        model.name = "Contact Us"
        model.menutype = 1
        model.clickMenuType = 4
        model.fontValue = Application.appContext.resources.getString(R.string.font_home)
        list.add(model)

        model = NimapMenuModel()
        model.name = "Image Picker"
        model.menutype = 1
        model.clickMenuType = 14
        model.fontValue = Application.appContext.resources.getString(R.string.font_home)
        list.add(model)

        model = NimapMenuModel()
        model.name = "Zoom Image Demo"
        model.menutype = 1
        model.clickMenuType = 15
        model.fontValue = Application.appContext.resources.getString(R.string.font_home)
        list.add(model)




        // A new list and new models are created on every call, so changing the returned items does
        // not affect later calls.
        return list;
    }
}
