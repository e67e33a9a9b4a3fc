/*
 * Holds one customer's account profile and carries it between screens. The JSON constructor fills
 * fields from a server reply that has a top-level message and a data object, flattening the nested
 * identityType, state, city and company objects into their names. The Parcel constructor and
 * writeToParcel must handle the same fields in the same order, because a Parcel stores no field
 * names and a mismatch shifts every later value. UpdateViewAccountParser reads the address,
 * location, nominee, language, user, company and answer fields back out to build its update body.
 */
package com.calrenor.muthootandroidapp.accountscreen.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

class ViewAccountModel() : Parcelable {

    /**
     * Every key read with getString or getJSONObject is required: a missing key throws
     * JSONException and the model is not built. The nested objects identityType, state and city
     * must each have a name. getString turns numbers into text, so numeric ids arrive as strings.
     * The optional secondary address and nominee fields stay null when the server sends null.
     */
    constructor(jsonObject: JSONObject):this(){

        message = jsonObject.getString("message")
        val dataObj: JSONObject = jsonObject.getJSONObject("data")
        id = dataObj.getString("id")
        customerUniqueId = dataObj.getString("customerUniqueId")
        name = dataObj.getString("name")
        gender = dataObj.getString("gender")
        dob = dataObj.getString("dob")
        identityTypeId = dataObj.getString("identityTypeId")
        idNumber = dataObj.getString("idNumber")
        idProofImgUrl = dataObj.getString("idProofImgUrl")
        panNumber = dataObj.getString("panNumber")
        address = dataObj.getString("address")
        // getString still needs the key to exist but does not reject a JSON null; for that case
        // takeUnless swaps the returned text for a Kotlin null.
        secondaryAddress = dataObj.getString("secondaryAddress").takeUnless { dataObj.isNull("secondaryAddress") }
        stateId = dataObj.getString("stateId")
        cityId = dataObj.getString("cityId")
        pincode = dataObj.getString("pincode")
        mobileNumber = dataObj.getString("mobileNumber")
        email = dataObj.getString("email")
        nomineeName = dataObj.getString("nomineeName").takeUnless { dataObj.isNull("nomineeName") }
        nomineeRelation = dataObj.getString("nomineeRelation").takeUnless { dataObj.isNull("nomineeRelation") }
        nomineeContactNumber = dataObj.getString("nomineeContactNumber").takeUnless { dataObj.isNull("nomineeContactNumber") }
        languageId = dataObj.getString("languageId")
        augmontCustomerAddressId = dataObj.getString("augmontCustomerAddressId")
        identityTypeName = dataObj.getJSONObject("identityType").getString("name")
        stateName = dataObj.getJSONObject("state").getString("name")
        cityName = dataObj.getJSONObject("city").getString("name")

        // When the key is absent the field keeps its null default.
        if(dataObj.has("alternateContactNumber")){
            alternatecontactnumber = dataObj.optString("alternateContactNumber")
        }
        // optJSONObject gives null when company is missing or is not an object, so the name is
        // read only from a real nested object and company otherwise stays null.
        if(dataObj.optJSONObject("company")!= null ){
            company = dataObj.getJSONObject("company").getString("name")
        }

        // optInt coerces the value, so 42 or "42" both end up as "42"; a value that cannot be read
        // as a number gives 0, stored as "0".
        if(dataObj.has("userId")){
            userid = dataObj.optInt("userId").toString()
        }
        // An absent key leaves companyID null; a present but non-numeric value gives 0, which is
        // later sent as companyId in the update body.
        if(dataObj.has("companyId")){
            companyID = dataObj.optInt("companyId")
        }

        // getString throws when userUniqueId is missing, so this key is in effect required; user
        // and userUniqueID both receive the same text.
        if(dataObj.getString("userUniqueId") != null){
            user = dataObj.getString("userUniqueId")
        }

        if(dataObj.getString("userUniqueId") != null){
            userUniqueID = dataObj.getString("userUniqueId")
        }

        // answer keeps false when the key is absent; a value that cannot be read as a boolean
        // makes getBoolean throw and the model is not built.
        if(dataObj.has("isMpgEmployee")){
            answer = dataObj.getBoolean("isMpgEmployee")
        }

    }

    var message: String? = null

    /**
     * The JSON constructor never assigns data, totalBalance or languagecode; they hold only what
     * callers set and what a Parcel restores.
     */
    var data: String? = null

    var id: String? = null

    var customerUniqueId: String? = null

    var name: String? = null

    var gender: String? = null

    var dob: String? = null

    var identityTypeId: String? = null

    var idNumber: String? = null

    var idProofImgUrl: String? = null

    var panNumber: String? = null

    var address: String? = null

    var secondaryAddress: String? = null

    var stateId: String? = null

    var cityId: String? = null

    var pincode: String? = null

    var mobileNumber: String? = null

    var email: String? = null

    /**
     * Renames the generated getter on the JVM so the explicit getNomineeName below keeps its own
     * signature.
     */
    @get:JvmName("nomineeName")
    var nomineeName: String? = null

    fun getNomineeName(): String? = nomineeName


    @get:JvmName("nomineeRelation")
    var nomineeRelation: String? = null

    fun getNomineeRelation(): String? = nomineeRelation


    /**
     * Both accessors are renamed so the explicit getter and setter below can keep the plain bean
     * names without a signature clash.
     */
    @get:JvmName("nomineeContactNumber")
    @set:JvmName("assignNomineeContactNumber")
    var nomineeContactNumber: String? = null

    fun getNomineeContactNumber(): String? = nomineeContactNumber

    fun setNomineeContactNumber(nomineeContactNumber: String?) {
        this.nomineeContactNumber = nomineeContactNumber
    }


    var languageId: String? = null

    /**
     * Same renaming as the nominee fields, leaving the name getLanguagecode free for the explicit
     * function.
     */
    @get:JvmName("languagecode")
    var languagecode: String? = null

    fun getLanguagecode(): String? = languagecode


    var augmontCustomerAddressId: String? = null

    var identityTypeName: String? = null

    var stateName: String? = null

    var cityName: String? = null

    var totalBalance: String? = null

    var alternatecontactnumber: String? = null

    var company: String? = null

    var user: String? = null

    var userid: String? = null

    var userUniqueID: String? = null

    /**
     * Nullable so a profile without companyId stays distinct from one whose id was parsed as 0.
     */
    var companyID: Int? = null

    var answer : Boolean = false


    /**
     * Each read must match writeToParcel one for one; adding a field to only one of them misreads
     * every value after it.
     */
    constructor(parcel: Parcel) : this() {
        message = parcel.readString()
        data = parcel.readString()
        id = parcel.readString()
        customerUniqueId = parcel.readString()
        name = parcel.readString()
        gender = parcel.readString()
        dob = parcel.readString()
        identityTypeId = parcel.readString()
        idNumber = parcel.readString()
        idProofImgUrl = parcel.readString()
        panNumber = parcel.readString()
        address = parcel.readString()
        secondaryAddress = parcel.readString()
        stateId = parcel.readString()
        cityId = parcel.readString()
        pincode = parcel.readString()
        mobileNumber = parcel.readString()
        email = parcel.readString()
        nomineeName = parcel.readString()
        nomineeRelation = parcel.readString()
        nomineeContactNumber = parcel.readString()
        languageId = parcel.readString()
        languagecode = parcel.readString()
        augmontCustomerAddressId = parcel.readString()
        identityTypeName = parcel.readString()
        stateName = parcel.readString()
        cityName = parcel.readString()
        totalBalance = parcel.readString()
        alternatecontactnumber = parcel.readString()
        company = parcel.readString()
        user = parcel.readString()
        userid = parcel.readString()
        userUniqueID = parcel.readString()
        // writeValue records a type tag, so a null companyID comes back as null, and the as? cast
        // also turns any non-Int value into null.
        companyID = parcel.readValue(Int::class.java.classLoader) as? Int
        // Any nonzero byte reads as true; writeToParcel writes 1 for true and 0 for false.
        answer = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(message)
        parcel.writeString(data)
        parcel.writeString(id)
        parcel.writeString(customerUniqueId)
        parcel.writeString(name)
        parcel.writeString(gender)
        parcel.writeString(dob)
        parcel.writeString(identityTypeId)
        parcel.writeString(idNumber)
        parcel.writeString(idProofImgUrl)
        parcel.writeString(panNumber)
        parcel.writeString(address)
        parcel.writeString(secondaryAddress)
        parcel.writeString(stateId)
        parcel.writeString(cityId)
        parcel.writeString(pincode)
        parcel.writeString(mobileNumber)
        parcel.writeString(email)
        parcel.writeString(nomineeName)
        parcel.writeString(nomineeRelation)
        parcel.writeString(nomineeContactNumber)
        parcel.writeString(languageId)
        parcel.writeString(languagecode)
        parcel.writeString(augmontCustomerAddressId)
        parcel.writeString(identityTypeName)
        parcel.writeString(stateName)
        parcel.writeString(cityName)
        parcel.writeString(totalBalance)
        parcel.writeString(alternatecontactnumber)
        parcel.writeString(company)
        parcel.writeString(user)
        parcel.writeString(userid)
        parcel.writeString(userUniqueID)
        parcel.writeValue(companyID)
        parcel.writeByte(if (answer) 1 else 0)
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up a Parcelable's creator through a static CREATOR field, which naming the
     * companion object provides; newArray returns an array of nulls of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<ViewAccountModel> {
        override fun createFromParcel(parcel: Parcel): ViewAccountModel {
            return ViewAccountModel(parcel)
        }

        override fun newArray(size: Int): Array<ViewAccountModel?> {
            return arrayOfNulls(size)
        }
    }


}
