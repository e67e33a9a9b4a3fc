/*
 * Supplies a fixed four-step list of OrderTrackerModel entries for an order tracker display, using
 * no input and keeping no shared state.
 */
package com.calrenor.muthootandroidapp.accountscreen.model

class OrderTrackerModelProvider {

    /**
     * The getter builds a new list and new entries on every read, so changes made to a returned
     * list are not seen by the next caller.
     */
    val orderStatus: ArrayList<OrderTrackerModel>
        get() {
            val orderStatusList = ArrayList<OrderTrackerModel>()
            val order = OrderTrackerModel()
            val confirmOrder = OrderTrackerModel()
            val processingOrder = OrderTrackerModel()
            val deliver = OrderTrackerModel()

            // statusimg is left empty and statusdate is never assigned, so statusdate stays null
            // in all four entries.
            order.statusimg = ""
            order.statuslabel = "Add Photos"
            order.statusdesc = "We have received your order on\n18-September-2020"
            order.orderStatus = false
            order.statusicon = "Order"
            orderStatusList.add(order)

            confirmOrder.statusimg = ""
            confirmOrder.statuslabel = "Edit Photos And Layout"
            confirmOrder.statusdesc = "We have confirmed your order on\n18-September-2020 "
            confirmOrder.orderStatus = false
            confirmOrder.statusicon = "Confirm"
            orderStatusList.add(confirmOrder)

            processingOrder.statusimg = ""
            processingOrder.statuslabel = "Upgrade"
            processingOrder.statusdesc = "We have prepared your order on\n20-September-2020"
            processingOrder.orderStatus = false
            processingOrder.statusicon = "Processed"
            orderStatusList.add(processingOrder)

            deliver.statusimg = ""
            deliver.statuslabel = "Order"
            deliver.statusdesc = "Your Order is getting shipped at\nselected branch"
            deliver.statusicon = "Processed"
            // Only this last entry has orderStatus set to true, and it reuses the icon name of the
            // step before it.
            deliver.orderStatus = true
            orderStatusList.add(deliver)

            return orderStatusList
        }
}
