/*
 * Supplies an order-history list of two fixed MyOrderModel rows.
 */
package com.calrenor.muthootandroidapp.accountscreen.model

class MyOrderProviderModel {
    /**
     * The getter builds the list anew on every read, so each caller gets its own two-element list.
     */
    val myOrderList: ArrayList<MyOrderModel>
        get() {

            var orderList = ArrayList<MyOrderModel>()

            var ordermodel = MyOrderModel()
            ordermodel.srno = "1"
            ordermodel.orderDate = "31/06/2020"
            ordermodel.orderNumber = "ASDW3232"
            ordermodel.purchaseAmt = "Rs.5500.87"
            ordermodel.purchaseGms = "0.1000 "
            ordermodel.balancedGms = "0.6000"
            ordermodel.invoiceNumber = "--"
            orderList.add(ordermodel)

            // Holds the same values as the first row except srno, which is "2", so the two rows
            // differ only in their serial number.
            var ordermodel1 = MyOrderModel()
            ordermodel1.srno = "2"
            ordermodel1.orderDate = "31/06/2020"
            ordermodel1.orderNumber = "ASDW3232"
            ordermodel1.purchaseAmt = "Rs.5500.87"
            ordermodel1.purchaseGms = "0.1000 "
            ordermodel1.balancedGms = "0.6000"
            ordermodel1.invoiceNumber = "--"
            orderList.add(ordermodel1)

            return orderList
        }
}
