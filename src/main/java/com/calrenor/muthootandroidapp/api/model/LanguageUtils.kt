/*
 * Loads a bundled JSON table of UI strings into preferences and looks text up in it by key.
 * setDefaultLanguage must run before getLanguageString. It stores the raw resource as the default
 * table and, on first run, as the current table too. Each lookup parses the current table from
 * preferences and falls back to the default table for blank or missing keys.
 */
package com.calrenor.muthootandroidapp.api.model

import android.content.Context
import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.api.controller.Application
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import org.json.JSONObject

class LanguageUtils {

    companion object{
        private var TAG = LanguageUtils::class.java.simpleName

        /**
         * Copies the raw resource into memory one byte at a time and stores it as text. A read
         * error is only printed, and the bytes read before it are still saved.
         */
        fun setDefaultLanguage(context: Context) {
            var inputStream: InputStream = context.resources.openRawResource(R.raw.default_language)
            val byteArrayOutputStream = ByteArrayOutputStream()
            try {
                var i: Int = inputStream.read()
                while (i != -1) {
                    byteArrayOutputStream.write(i)
                    i = inputStream.read()
                }
                inputStream.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // ByteArrayOutputStream.toString decodes the buffer with the platform default charset.
            var defaultJSON = byteArrayOutputStream.toString()
            PreferenceManager.saveStringForKey(context,"defaultlanguage", defaultJSON)
            PreferenceManager.saveStringForKey(context,"languagecode", "en")
            var currentLangId  =PreferenceManager.getStringForKey(Application.appContext,"currentlanguage","na")
            // only initialise the current language when none has been stored yet
            if(currentLangId.equals("na")){
                PreferenceManager.saveStringForKey(context,"currentlanguagecode","en")
                PreferenceManager.saveStringForKey(context,"currentlanguage",defaultJSON)
                PreferenceManager.saveStringForKey(context,"currentlanguagecode","en")
                PreferenceManager.saveStringForKey(context,"languagefirstime", "en")
                PreferenceManager.saveStringForKey(context,"currentlanguagename","English")

                }
        }

        /**
         * Returns "?" when no current language code is stored or when neither table has the tag.
         * For example, a tag whose current value is "  " counts as missing and is read from the
         * default table. Both tables are parsed again from preferences on every call.
         */
        fun getLanguageString(tag:String):String {

            var result = "?"

            var languageCode = PreferenceManager.getStringForKey(Application.appContext,"currentlanguagecode",null)
            if(languageCode != null){
                val mJSONObject = JSONObject(PreferenceManager.getStringForKey(Application.appContext,"currentlanguage",""))
                var resultString  = if(mJSONObject.has(tag)){ mJSONObject.getString(tag) } else{""}

                // fall back to the default language when the current one has no text for the tag
                if(resultString.trim().equals("")){
                    var DefaultJSONObject = JSONObject(PreferenceManager.getStringForKey(Application.appContext,"defaultlanguage",""))
                    resultString = if(DefaultJSONObject.has(tag)){ DefaultJSONObject.getString(tag)}else{"?"}
                }
                result = resultString
            }else{
                result = "?"
            }
            return result
        }
    }


}
