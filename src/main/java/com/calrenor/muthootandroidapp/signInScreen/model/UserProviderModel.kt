/*
 * Builds a fixed sample UserModel with id 1, a display name and an image link, without any
 * request.
 */
package com.calrenor.muthootandroidapp.signInScreen.model

public class UserProviderModel {
    fun getUser() :UserModel {
        val userModel = UserModel()
        userModel.id = 1
        userModel.username = "Sample User"
        userModel.imageUrl = "https://www.google.es/images/srpr/logo11w.png"
        return userModel
    }
}
