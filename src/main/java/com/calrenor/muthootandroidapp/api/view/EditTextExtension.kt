/*
 * Gives an EditText font and text color setters like those for Button and TextView: each one
 * assigns a typeface held on Application or resolves a color resource through the field's own
 * context.
 */
package com.calrenor.muthootandroidapp.api.view

import android.widget.EditText
import androidx.core.content.ContextCompat
import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.api.controller.Application

fun EditText.config(){
    typeface = Application.app_Regular_Font
}

fun EditText.configThin(){
    typeface = Application.app_Thin_Font
}

fun EditText.configLight(){
    typeface = Application.app_Light_Font
}

fun EditText.configMedium(){
    typeface = Application.app_Medium_Font
}

fun EditText.configBold(){
    typeface = Application.app_Bold_Font
}

fun EditText.configAugmontFontIcon(){
    typeface = Application.app_Augmont_Font
}

//set grey color
fun EditText.configGreyColor(greyCode: Int){
    // Uses the Button codes plus 9 for colorTextFont. Codes 5 to 8 and unknown codes fall back to
    // colorBlack, and 2 gives colorGrey where the TextView version gives colorTextView.
    when(greyCode){
        1 ->  this.setTextColor(ContextCompat.getColor(context, R.color.colorBlack))
        2 ->  this.setTextColor(ContextCompat.getColor(context, R.color.colorGrey))
        3 ->  this.setTextColor(ContextCompat.getColor(context, R.color.colorLightGrey))
        4 ->  this.setTextColor(ContextCompat.getColor(context, R.color.colorFont))
        9 ->this.setTextColor(ContextCompat.getColor(context, R.color.colorTextFont))
        else-> this.setTextColor(ContextCompat.getColor(context, R.color.colorBlack))
    }
}
