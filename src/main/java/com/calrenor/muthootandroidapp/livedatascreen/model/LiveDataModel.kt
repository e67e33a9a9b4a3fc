/*
 * Carries one category request result to observers: status code, message, index, parsed items,
 * total count and the search text.
 */
package com.calrenor.muthootandroidapp.livedatascreen.model

import com.calrenor.muthootandroidapp.api.model.NimapBaseModel

import java.util.ArrayList

data class LiveDataModel(
    var responseCode: Int = -2,
    var message: String = "",
    var dataIndex: Int  = 0,
    var categories: ArrayList<out NimapBaseModel>? = null,
    var totalRecords: Int = 0,
    var searchText: String = ""
)
