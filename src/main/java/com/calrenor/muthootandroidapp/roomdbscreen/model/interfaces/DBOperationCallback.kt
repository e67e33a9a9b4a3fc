/*
 * Receives whether a database write succeeded and which operation it was.
 */
package com.calrenor.muthootandroidapp.roomdbscreen.model.interfaces

interface DBOperationCallback {
    fun didReceivedOperationStatus(status: Boolean, operation: String)
}
