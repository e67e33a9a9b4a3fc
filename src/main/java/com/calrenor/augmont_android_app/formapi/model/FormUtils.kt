/*
 * Holds the key constants shared by the form screens, plus stateless helpers. The helpers keep a
 * persisted counter for naming saved files and build a date picker set to today. They also copy a
 * picked image, a file or a PDF, or write a signature's bytes, into app storage under a
 * counter-based name, and they normalise weight strings. Each save helper calls imageCounter first
 * and returns only the bare name, with no directory or extension. Callers resolve that name
 * through FileOperation themselves.
 */
package com.calrenor.augmont_android_app.formapi.model

import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.calrenor.muthootandroidapp.api.model.BitmapOperation
import com.calrenor.muthootandroidapp.api.model.FileOperation
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.api.model.PreferenceManager
import java.text.DecimalFormat
import java.util.Calendar

class FormUtils {
    companion object {

        const val KEY_TEXT_VALUE = "form_textValue"
        const val KEY_TEXT_LABEL = "form_textLabel"
        const val KEY_START_TIME = "startTime"
        const val KEY_LEAD_STATUS = "leadStatus"
        const val KEY_FIELDID = "appraiserId"
        const val KEY_END_TIME = "endTime"
        const val KEY_APPOINTMENT_DATE = "appointmentDate"
        const val KEY_OPERATIONAL_TEAM_REASON = "operationTeamKycReason"
        const val KEY_OPERATIONAL_TEAM_STATUS = "operationTeamKycStatus"
        const val KEY_LOAN_OPERATIONAL_TEAM_REASON = "operationTeamLoanReason"
        const val KEY_OPERATIONAL_TEAM_LOAN_STATUS = "operationTeamLoanStatus"
        const val KEY_APPRAISER_KYC_REASON = "appraiserKycReason"
        const val KEY_APPRAISER_LOAN_STATUS = "appraiserLoanStatus"
        const val KEY_APPRAISER_KYC_STATUS = "appraiserKycStatus"
        const val KEY_REGIONAL_HEAD_REASON = "regionalHeadReason"
        const val KEY_REGIONAL_HEAD_STATUS = "regionalHeadLoanStatus"

        /**
         * The value starts with a space, so a lookup only matches when it is made through this
         * constant or with the same leading space.
         */
        const val KEY_CUST_ADDRESS_ARRAY = " customerKycAddressArray"


        const val KEY_CUSTOMER_UNIQUE_ID = "customerUniqueId"
        const val KEY_LOAN_UNIQUE_ID = "loanUniqueId"
        const val KEY_STATE_ID = "stateId"
        const val KEY_CITY_ID = "cityId"
        const val KEY_PINCODE = "pinCode"
        const val KEY_DOCUMENTS = "documents"

        const val KEY_FIELD_TYPE = "form_type"
        const val KEY_FIELD_ID = "form_fieldID"
        const val KEY_ID_VALUE = "form_idValue"
        const val KEY_HINT_TEXT = "form_hintText"

        const val KEY_LOAN_ID = "loanId"
        const val KEY_MASTER_LOAN_ID = "masterLoanId"

        const val KEY_NEW_LOAN_AMOUNT_ID = "newLoanAmount"
        const val KEY_NEW_LOAN_FROM_PART_RELEASE = "isNewLoanFromPartRelease"
        const val KEY_PART_RELEASE_ID = "partReleaseId"
        const val KEY_IS_UPLOAD_DOCUMENT = "isUploadDocument"

        const val KEY_IMAGE_PATH = "form_imagePath"
        const val KEY_IMAGE_URL = "form_imageURL"
        const val KEY_CUSTOM_VALIDATION = "form_isCustomValidation"
        const val KEY_IS_MANDATORY = "form_isMandatory"
        const val KEY_IS_EDITABLE = "form_isEditable"
        const val KEY_IS_ERROR = "form_isError"
        const val KEY_IS_CHECK = "form_isCheckBoxChecked"
        const val KEY_LOAN_STAGE_NAME = "stLoanStageName"
        const val KEY_LOAN_STAGE_ID = "loanStageId"
        const val KEY_ST_LOAN_STAGE_ID = "stLoanStageid"
        const val KEY_KYC_STATUS_ID = "kycStatus"
        const val KEY_IS_PANCARD = "isPanCard"

        const val KEY_MOBILE_NO = "mobileNumber"
        const val KEY_BITMAP = "form_bitmap"

        const val KEY_OPTIONS = "form_options"
        const val KEY_OPTIONS_STRINGS = "form_optionStrings"
        const val KEY_OPTIONS_SCREEN = "form_optionScreen"
        const val KEY_START_RANGE = "form_startRange"
        const val KEY_END_RANGE = "form_endRange"
        const val KEY_ICON_TEXT = "form_iconText"

        const val KEY_IS_KYC_DONE = "isKycDone"
        const val KEY_IS_LOAN_APPLIED = "isLoanApplied"


        const val KEY_CITY = "city"

        const val KEY_STATE = "state"
        const val KEY_PANCARD_NO = "panCardNumber"
        const val KEY_REQUEST_ID = "requestId"
        const val KEY_CUSTOMER_KYC_ID = "customerKYCId"
        const val KEY_CUSTOMER_ID = "customerId"

        const val KEY_PAN_URL = "panImg"
        const val KEY_PAN_PATH = "panImage"

        const val KEY_FULL_NAME = "fullName"
        const val KEY_FIRST_NAME = "firstName"
        const val KEY_LAST_NAME = "lastName"
        const val KEY_IS_PREVIOUS_DATE = "isPreviousDate"


        /**
         * This log tag, the fully qualified class name, is used by all the save helpers.
         */
        private val TAG = FormUtils::class.java.name

        /**
         * Reads the stored counter (0 if it was never saved), adds one, writes it back and returns
         * it. The first call returns 1, then 2, 3 and so on while the preference is kept, so each
         * save gets a new name.
         */
        fun imageCounter(context: Context?): Long {
            val num: Long =
                PreferenceManager.getLongForKey(context, "formImageCounter", 0) + 1
            PreferenceManager.saveLongForKey(context, "formImageCounter", num)
            return num
        }

        fun getDatePickerDialog(
            context: Context,
            onDateSetListener: DatePickerDialog.OnDateSetListener
        ): DatePickerDialog {
            // The picker opens on today's date. Calendar.MONTH is zero-based, the same base
            // DatePickerDialog expects, so no adjustment is needed.
            val mcurrentDate = Calendar.getInstance()
            val mYear = mcurrentDate[Calendar.YEAR]
            val mMonth = mcurrentDate[Calendar.MONTH]
            val mDay = mcurrentDate[Calendar.DAY_OF_MONTH]

            return DatePickerDialog(context, onDateSetListener, mYear, mMonth, mDay)
        }

        fun saveImageURI(selectedImageURI: Uri?, context: Context?): String {
            // The name is the prefix plus the next counter value, e.g. formfileName7.
            var fileName = "formfileName"+imageCounter(context)
            val fileOperation = FileOperation(context)
            val bitmapOperation = BitmapOperation(context)
            val selectedImagePath = fileOperation.getPath(selectedImageURI)


            // When the URI resolves to no path, nothing is copied. The counter has still advanced
            // and the name is still returned, so the caller gets a name with no file behind it.
            if (selectedImagePath != null) {
                //Delete the old file for the same name
                fileOperation.remove(fileName)
                NimapUtils.show(TAG, "selectedImagePath $selectedImagePath")
                NimapUtils.show(TAG, "fileName $fileName")
                NimapUtils.show(TAG, "filePath " + fileOperation.getFilePath(fileName))

                // Copies the picked image to the app file path for fileName, then decodes a bitmap
                // from that copied file through BitmapOperation.
                fileOperation.copy(selectedImagePath, fileOperation.getFilePath(fileName))
                bitmapOperation.createBitmapFromFileAtPath(fileOperation.getFilePath(fileName))

            }
            return fileName
        }

        /**
         * Follows the same flow as saveImageURI but decodes no bitmap. The copy target gets a .pdf
         * suffix while the returned name does not, so callers must add .pdf to reach the file.
         */
        fun saveFileURI(selectedFileUri: Uri?, context: Context?): String {
            var fileName = "formfileName"+imageCounter(context)
            val fileOperation = FileOperation(context)
            val selectedFilePath = fileOperation.getPath(selectedFileUri)
            if (selectedFilePath != null) {
                //Delete the old file for the same name
                fileOperation.remove(fileName)
                NimapUtils.show(TAG, "selectedFilePath $selectedFilePath")
                NimapUtils.show(TAG, "fileName $fileName")
                NimapUtils.show(TAG, "filePath " + fileOperation.getFilePath(fileName))
                fileOperation.copy(selectedFilePath, fileOperation.getFilePath(fileName) + ".pdf")

            }
            return fileName
        }

        /**
         * Identical to saveFileURI except for the formPdfFileName prefix. Both draw from the same
         * counter, so a PDF and a plain file never get the same number.
         */
        fun savePDFFileURI(selectedFileUri: Uri?, context: Context?): String {
            var fileName = "formPdfFileName"+imageCounter(context)
            val fileOperation = FileOperation(context)
            val selectedFilePath = fileOperation.getPath(selectedFileUri)
            if (selectedFilePath != null) {
                //Delete the old file for the same name
                fileOperation.remove(fileName)
                NimapUtils.show(TAG, "selectedFilePath $selectedFilePath")
                NimapUtils.show(TAG, "fileName $fileName")
                NimapUtils.show(TAG, "filePath " + fileOperation.getFilePath(fileName))
                fileOperation.copy(selectedFilePath, fileOperation.getFilePath(fileName) + ".pdf")

            }
            return fileName
        }

        /**
         * The intent must be non-null, because the !! throws NullPointerException otherwise. The
         * IMGFILE byte array extra is written under the new counter-based name at quality 100.
         */
        fun saveSignatureResult(data: Intent?, context: Context?): String {
            var fileName = "formSignatureName"+imageCounter(context)
            val fileOperation = FileOperation(context)
            fileOperation.writeImageWithCompression(
                fileName,
                data!!.getByteArrayExtra("IMGFILE"),
                100
            )
            return fileName
        }

        /**
         * Normalises a weight string to at most two decimals. Examples: "" and "12" come back
         * unchanged, "12.5" becomes "12.50", "12.0" and "12.00" become "12", and "12.45" is kept.
         * "1.2.3" splits into three parts and is returned as is.
         */
        fun getWeight(weight: String): String {

            val round = DecimalFormat("####.##")
            var value = weight
            if (value.length > 0) {
                val splitValue = value.split(".")
                if (splitValue.size == 2) {
                    if (splitValue[1] != "0" && splitValue[1] != "00") {

                        // the decimal part should keep only 2 digits
                        if (splitValue[1].length == 1 && splitValue[1] != "0") {
                            return weight + "0"
                        } else if (splitValue[1].length > 2) {
                            // With three or more decimals, a 0 in the second decimal place means
                            // the string is cut, not rounded: "12.305" gives "12.30" and "12.000"
                            // gives "12.00". Any other digit there sends the value to
                            // DecimalFormat, so "12.378" gives "12.38" and "12.999" gives "13".
                            return if (splitValue[1].substring(1, 2) == "0") {
                                splitValue[0] + "." + splitValue[1].substring(0, 2)
                            } else {
                                round.format(weight.toDouble())
                            }

                        } else {
                            return value
                        }
                    } else {
                        // A decimal part of "0" or "00" is dropped, leaving only the integer part.
                        value = splitValue[0]
                    }
                }
            }
            return value

        }
    }
}
