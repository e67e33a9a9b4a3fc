/*
 * Builds fixed city lists in memory without any network call. Each call creates new CityModel
 * objects and fills in hexColor and initials through NimapUtils, using the application context and
 * the title.
 */
package com.calrenor.muthootandroidapp.cityscreen.model

import com.calrenor.muthootandroidapp.api.controller.Application
import com.calrenor.muthootandroidapp.api.model.NimapUtils

class CityProviderModel {

    fun getDefaultCity(): ArrayList<CityModel> {

        val list = ArrayList<CityModel>()

            val citymodel = CityModel()
            citymodel.uniqueId = 1
            citymodel.title = "Mumbai"
            citymodel.cityCode = "022"

            citymodel.hexColor = NimapUtils.getRandomHexColor(Application.getAppContext())
            citymodel.initialText = NimapUtils.getInitials(citymodel.title)
            list.add(citymodel)

        return list
    }

    /**
     * The JvmName lets this getter exist beside the getCities function, since both would otherwise
     * map to the same JVM method. Each read builds a new list.
     */
    val cities: ArrayList<CityModel>
        @JvmName("cities") get() = getCities()

    /**
     * Returns three cities with uniqueId 1 to 3, in a fixed order.
     */
    fun getCities(): ArrayList<CityModel> {

        val list = ArrayList<CityModel>()

        var city = CityModel()
        city.uniqueId=1
        city.title="Mumbai"
        city.cityCode=("10")

        city.hexColor=NimapUtils.getRandomHexColor(Application.getAppContext())
        city.initialText=(NimapUtils.getInitials(city.title))
        list.add(city)

        city = CityModel()
        city.uniqueId=2
        city.title="Banglore"
        city.cityCode=("11")

        city.hexColor=NimapUtils.getRandomHexColor(Application.getAppContext())
        city.initialText=(NimapUtils.getInitials(city.title))
        list.add(city)

        city = CityModel()
        city.uniqueId=3
        city.title="Delhi"
        city.cityCode=("11")

        city.hexColor=NimapUtils.getRandomHexColor(Application.getAppContext())
        city.initialText=(NimapUtils.getInitials(city.title))
        list.add(city)



        return list
    }




}
