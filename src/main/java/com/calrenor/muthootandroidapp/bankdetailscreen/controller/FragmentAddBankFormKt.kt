/*
 * Declares two private string keys, named as fragment argument keys and visible only inside this
 * file.
 */
package com.calrenor.muthootandroidapp.bankdetailscreen.controller

private const val ARG_PARAM1 = "param1"


private const val ARG_PARAM2 = "param2"
