@file:JvmName("LanguageListBottomUpDialogFragmentKt")

package com.calrenor.muthootandroidapp.languagescreen.controller

// Rename parameter arguments, choose names that match
// the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
private const val ARG_PARAM1 = "param1"
/**
 * Bundle key for the second fragment parameter, paired with ARG_PARAM1.
 */
private const val ARG_PARAM2 = "param2"
