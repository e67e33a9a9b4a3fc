package com.calrenor.muthootandroidapp.contactscreen.model

import android.content.Context
import android.os.AsyncTask
import android.provider.ContactsContract
import com.calrenor.muthootandroidapp.api.model.NimapUtils

/**
 * Reads the phone numbers stored in the device's contacts off the main thread and hands them to
 * the listener on the main thread, one ContactModel per number, sorted by name. An AsyncTask runs
 * only once, so every fetch needs a new parser.
 */
class GetContactParser(context: Context) : AsyncTask<Void, Void, ArrayList<ContactModel>?>() {

    private var context: Context? = null
    private var listener: Listener? = null

    companion object {
        val TAG = GetContactParser::class.java.name
    }

    init {
        this.context = context
    }

    interface Listener {
        fun didReceivedContactResult(contactModelArrayList: ArrayList<ContactModel>?)
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun getContacts() {
        this.execute()
    }

    /**
     * A query that fails, for example without the contacts permission, gives a null result.
     */
    override fun doInBackground(vararg params: Void?): ArrayList<ContactModel>? {
        val projection = arrayOf(
            ContactsContract.CommonDataKinds.Phone._ID,
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER
        )
        return try {
            val cursor = context!!.contentResolver.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC"
            ) ?: return null
            val contacts = ArrayList<ContactModel>()
            while (cursor.moveToNext()) {
                val model = ContactModel()
                // The phone row's id keeps each number distinct for selection.
                model.setUniqueId(cursor.getInt(0))
                model.setPhoneId1(cursor.getString(0))
                model.setContactID(cursor.getString(1))
                model.setName(cursor.getString(2))
                model.setContactNumber(cursor.getString(3))
                // The list shows the title.
                model.title = model.getName()
                contacts.add(model)
            }
            cursor.close()
            contacts
        } catch (e: SecurityException) {
            NimapUtils.show(TAG, "SecurityException $e")
            null
        }
    }

    override fun onPostExecute(result: ArrayList<ContactModel>?) {
        super.onPostExecute(result)
        listener?.didReceivedContactResult(result)
    }
}
