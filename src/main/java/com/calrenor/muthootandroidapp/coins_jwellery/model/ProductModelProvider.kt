/*
 * Builds a fixed list of sample ProductModel entries with no network or storage access. Each call
 * returns a new list of three items, and the second and third carry identical values, so code
 * keyed on skuCode sees a duplicate.
 */
package com.calrenor.muthootandroidapp.coins_jwellery.model

import java.util.ArrayList

class ProductModelProvider {

    fun getProductList(): ArrayList<ProductModel>{

        var productList = ArrayList<ProductModel>()

        // products is reassigned for each entry so every list element is a separate object.
        var products = ProductModel()
        products.productName="Goldline DG Earring"
        products.skuCode="MEDG65793"
        products.weight="12 Gram"
        products.producttype="Jwellery"
        products.purity="99.9%"
        products.size="5 mm"
        productList.add(products)

        products = ProductModel()
        products.productName="Goldline DG Pedant"
        products.skuCode="MEDG87654"
        products.weight="05 Gram"
        products.producttype="Jwellery"
        products.purity="99.9%"
        products.size="2 mm"
        productList.add(products)

        products = ProductModel()
        products.productName="Goldline DG Pedant"
        products.skuCode="MEDG87654"
        products.weight="05 Gram"
        products.producttype="Jwellery"
        products.purity="99.9%"
        products.size="2 mm"
        productList.add(products)

        return productList

    }

}
