/*
 * Returns a fixed sample list of two ProductTypeDetails with preformatted text values and status
 * false. Both entries share the same skucode, weight and amounts and differ only in productName,
 * so nothing in the list is computed. A fresh list is built on every call.
 */
package com.calrenor.muthootandroidapp.coins_jwellery.model

import java.util.ArrayList

class ProductTypeDetailsProvider {

    fun getProductList(): ArrayList<ProductTypeDetails> {

        var productList = ArrayList<ProductTypeDetails>()

        var products = ProductTypeDetails()
        products.status=false
        products.productName="Goldline DG Earring"
        products.productType="Jewellery"
        products.skucode="MEDG65793"
        products.weight="12"
        products.size="4 mm"
        products.qty="1"
        products.makingchgs="Rs.1700.60"
        products.gstper="18%"
        products.gstamt="Rs.486.30"
        products.cessamt="Rs.300"
        products.totalamt="Rs.3,224.50"

        productList.add(products)

        // A new object is needed here; reusing the first one would make both list entries the same
        // instance.
        products = ProductTypeDetails()

        products.status=false
        products.productName="Goldline DG Pedant"
        products.productType="Jewellery"
        products.skucode="MEDG65793"
        products.weight="12"
        products.size="4 mm"
        products.qty="1"
        products.makingchgs="Rs.1700.60"
        products.gstper="18%"
        products.gstamt="Rs.486.30"
        products.cessamt="Rs.300"
        products.totalamt="Rs.3,224.50"
        productList.add(products)
        return productList


    }


}
