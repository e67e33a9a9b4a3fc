/*
 * Restyles a Button in place: each font setter assigns one of the typefaces held on Application,
 * and the color setters look up a color resource through the button's own context and set it as
 * the text color. No state is kept here, so whichever setter runs last decides the look.
 */
package com.calrenor.muthootandroidapp.api.view

import android.widget.Button
import androidx.core.content.ContextCompat
import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.api.controller.Application

fun Button.config(){
    typeface = Application.app_Regular_Font
}

fun Button.configThin(){
    typeface = Application.app_Thin_Font
}

fun Button.configLight(){
    typeface = Application.app_Light_Font
}

fun Button.configFontIcon(){
    typeface = Application.app_Icon_Font
}

fun Button.configAugmontFontIcon(){
    typeface = Application.app_Augmont_Font
}

//set text color
fun Button.configColor(isColorReverse: Boolean){
    if(isColorReverse){
        this.setTextColor(ContextCompat.getColor(context, R.color.colorFontDark))
    }else{
        this.setTextColor(ContextCompat.getColor(context, R.color.colorFont))
    }
}

//set grey color
fun Button.configGreyColor(greyCode: Int){
    // Codes 1 to 4 each pick a color; 1 and every other value, such as 0 or 7, give colorBlack.
    when(greyCode){
        1 ->  this.setTextColor(ContextCompat.getColor(context, R.color.colorBlack))
        2 ->  this.setTextColor(ContextCompat.getColor(context, R.color.colorGrey))
        3 ->  this.setTextColor(ContextCompat.getColor(context, R.color.colorLightGrey))
        4 ->  this.setTextColor(ContextCompat.getColor(context, R.color.colorFont))
        else-> this.setTextColor(ContextCompat.getColor(context, R.color.colorBlack))
    }
}
