/*
 * Builds a new list of two sample ProductType entries, differing only by name, on each call
 * without reading any data source.
 */
package com.calrenor.muthootandroidapp.coins_jwellery.model

import java.util.ArrayList

class ProductTypeModelProvider {
    fun getProductList(): ArrayList<ProductType>{

        var productTypeList = ArrayList<ProductType>()

        var products = ProductType()
        products.productName="Goldline DG Earring"
        productTypeList.add(products)

        products = ProductType()
        products.productName="Goldline DG Pedant"
        productTypeList.add(products)

        return productTypeList

    }
}
