/*
 * Styles a TextView in place: the font setters pick one of the typefaces held on Application, and
 * the color setters resolve a color resource through the view's context and set it as the text
 * color. At the end, plain top-level functions take the view as an argument and forward to the
 * matching extension, so both call styles apply the same setting.
 */
package com.calrenor.muthootandroidapp.api.view

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.api.controller.Application

fun TextView.config(){
    typeface = Application.app_Regular_Font
}

fun TextView.configBold(){
    typeface = Application.app_Bold_Font
}

fun TextView.configExtraBold(){
    typeface = Application.app_ExtraBold_Font
}

fun TextView.configMedium(){
    typeface = Application.app_Medium_Font
}

fun TextView.configThin(){
    typeface = Application.app_Thin_Font
}

fun TextView.configLight(){
    typeface = Application.app_Light_Font
}

fun TextView.configHeavy(){
    typeface = Application.app_Heavy_Font
}

fun TextView.configFontIcon(){
    typeface = Application.app_Icon_Font
}

fun TextView.configAugmontFontIcon(){
    typeface = Application.app_Augmont_Font
}

fun TextView.fontforSipAndRefer(){
    typeface = Application.app_SipReferral_Font
}

//set text color
fun TextView.configColor(isColorReverse: Boolean){
    // Reverse means colorFontDark; the default is colorFont.
    if(isColorReverse){
        this.setTextColor(ContextCompat.getColor(context, R.color.colorFontDark))
    }else{
        this.setTextColor(ContextCompat.getColor(context, R.color.colorFont))
    }
}

//set grey color
fun TextView.configGreyColor(greyCode: Int){
    // Codes 1 to 8 each map to one color; for example, 5 gives colorGold. Code 1, 0, 9 and any
    // other value give colorBlack, so 9 here does not carry the EditText meaning of 9.
    when(greyCode){
        1 ->  this.setTextColor(ContextCompat.getColor(context, R.color.colorBlack))
        2 ->  this.setTextColor(ContextCompat.getColor(context, R.color.colorTextView))
        3 ->  this.setTextColor(ContextCompat.getColor(context, R.color.colorLightGrey))
        4 ->  this.setTextColor(ContextCompat.getColor(context, R.color.colorFont))
        5 ->  this.setTextColor(ContextCompat.getColor(context, R.color.colorGold))
        6 ->  this.setTextColor(ContextCompat.getColor(context, R.color.colorText))
        7 ->  this.setTextColor(ContextCompat.getColor(context, R.color.colorTextFont))
        8 ->  this.setTextColor(ContextCompat.getColor(context, R.color.colorTextLight))
        else-> this.setTextColor(ContextCompat.getColor(context, R.color.colorBlack))
    }
}

// The same settings called with the view as an argument, as in configBold(textView)
@JvmName("configOf") fun config(view: TextView) = view.config()
/**
 * An extension on TextView compiles to a static method that takes the TextView as its first
 * argument, which is the same JVM signature as these wrappers. Each wrapper therefore needs its
 * own JvmName to avoid a clash.
 */
@JvmName("configBoldOf") fun configBold(view: TextView) = view.configBold()
@JvmName("configMediumOf") fun configMedium(view: TextView) = view.configMedium()
@JvmName("configLightOf") fun configLight(view: TextView) = view.configLight()
@JvmName("configFontIconOf") fun configFontIcon(view: TextView) = view.configFontIcon()
@JvmName("configAugmontFontIconOf") fun configAugmontFontIcon(view: TextView) = view.configAugmontFontIcon()
@JvmName("fontforSipAndReferOf") fun fontforSipAndRefer(view: TextView) = view.fontforSipAndRefer()
@JvmName("configColorOf") fun configColor(view: TextView, isColorReverse: Boolean) = view.configColor(isColorReverse)
@JvmName("configGreyColorOf") fun configGreyColor(view: TextView, greyCode: Int) = view.configGreyColor(greyCode)
