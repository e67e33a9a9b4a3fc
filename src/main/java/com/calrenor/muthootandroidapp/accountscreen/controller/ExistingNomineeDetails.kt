/*
 * Shows the nominee name, relation and contact number held in the shared
 * ViewAccountActivity.customerModel, lets the user edit the name and contact, and sends the whole
 * model through UpdateViewAccountParser. onViewCreated first sets localized labels and hints, then
 * styles the views, wires the submit button and prefills the fields from the model. On a 200 reply
 * it compares the language code saved in preferences with ViewAccountActivity.languagecode. If
 * they differ and the code is usable, it fetches that language through LanguageParser and saves it
 * before restarting MyAccountActivity; otherwise it restarts at once. A 401 reply clears
 * preferences and opens BeforeLoginActivity.
 */
package com.calrenor.muthootandroidapp.accountscreen.controller

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.accountscreen.model.CommonResponse
import com.calrenor.muthootandroidapp.accountscreen.model.UpdateViewAccountParser
import com.calrenor.muthootandroidapp.afterlogin.model.LanguageParser
import com.calrenor.muthootandroidapp.api.model.AppConstant
import com.calrenor.muthootandroidapp.api.model.LanguageUtils
import com.calrenor.muthootandroidapp.api.model.NimapUIUtlis
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.api.model.PreferenceManager
import com.calrenor.muthootandroidapp.api.view.config
import com.calrenor.muthootandroidapp.api.view.configAugmontFontIcon
import com.calrenor.muthootandroidapp.api.view.configBold
import com.calrenor.muthootandroidapp.api.view.configMedium
import com.calrenor.muthootandroidapp.beforelogin.controller.BeforeLoginActivity

class ExistingNomineeDetails : Fragment(), View.OnClickListener,
    UpdateViewAccountParser.UpdateViewAccountListener ,LanguageParser.LanguageParserListener{

    /**
     * Non-null while an update request is running; callsubmitbutton only sends when it is null and
     * the reply callback clears it, so extra taps during a request do nothing.
     */
    private var updateViewAccountParser: UpdateViewAccountParser? = null

    companion object{
        val TAG:String= ExistingNomineeDetails::class.java.name
    }
    /**
     * Same in-flight guard for the language fetch, cleared in didReceiveLanguageP.
     */
    private var languageParser: LanguageParser?=null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.existingfragment_nomineedetails, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hints are set before prefilling, so a field shows its hint only when the model has no
        // usable value for it.
        initialize_lang()
        loadLayoutView()
    }
    /**
     * view!! throws if this runs while the fragment has no view; it is only called from
     * onViewCreated.
     */
    private fun initialize_lang(){
        (view!!.findViewById<View>(R.id.tvLabelNomineeName) as TextView).text = LanguageUtils.getLanguageString("nomineeName")
        (view!!.findViewById<View>(R.id.edtnomineename) as EditText).hint = LanguageUtils.getLanguageString("nomineeName")
        (view!!.findViewById<View>(R.id.tvLabelNomineeRelation) as TextView).text = LanguageUtils.getLanguageString("nomineeRelationToCcustomer")
        (view!!.findViewById<View>(R.id.txtnomineerelationship) as TextView).hint = LanguageUtils.getLanguageString("selectRelation")
        (view!!.findViewById<View>(R.id.tvLabelNomineeContact) as TextView).text = LanguageUtils.getLanguageString("nomineecontactNumber")
        (view!!.findViewById<View>(R.id.edtnomineecontactnumber) as EditText).hint = LanguageUtils.getLanguageString("enterMobileNumber")
        (view!!.findViewById<View>(R.id.buttonnomineesubmit) as TextView).text = LanguageUtils.getLanguageString("updateKyc")
    }
    private fun loadLayoutView(){

        requireView().findViewById<TextView>(R.id.tvLabelNomineeName).config()
        requireView().findViewById<EditText>(R.id.edtnomineename).configMedium()
        requireView().findViewById<TextView>(R.id.tvLabelNomineeRelation).config()
        requireView().findViewById<TextView>(R.id.txtnomineerelationship).configMedium()
        requireView().findViewById<TextView>(R.id.tvLabelNomineeContact).config()
        requireView().findViewById<EditText>(R.id.edtnomineecontactnumber).configMedium()
        requireView().findViewById<TextView>(R.id.buttonnomineesubmit).configBold()

        requireView().findViewById<TextView>(R.id.tvIDRelationshipIcon).configAugmontFontIcon()
        requireView().findViewById<TextView>(R.id.checkBoxNominee).configMedium()

        // The checkbox is styled but then hidden with GONE, so it takes no space in the layout.
        requireView().findViewById<CheckBox>(R.id.checkBoxNominee).visibility=View.GONE



        requireView().findViewById<TextView>(R.id.buttonnomineesubmit).setOnClickListener(this)
        initializevariable()
    }

    private fun initializevariable(){
        // The literal text "null" is treated the same as a missing value, so the field keeps its
        // hint instead of showing "null".
        if (ViewAccountActivity.customerModel.getNomineeName()!=null && "null" != ViewAccountActivity.customerModel.getNomineeName()) {
            view?.findViewById<EditText>(R.id.edtnomineename)?.setText(ViewAccountActivity.customerModel.getNomineeName())
        }
        if (ViewAccountActivity.customerModel.getNomineeRelation()!=null && "null" != ViewAccountActivity.customerModel.getNomineeRelation()) {
            view?.findViewById<TextView>(R.id.txtnomineerelationship)?.setText(ViewAccountActivity.customerModel.getNomineeRelation())
        }
        if (ViewAccountActivity.customerModel.getNomineeContactNumber()!=null && "null" != ViewAccountActivity.customerModel.getNomineeContactNumber()) {
            view?.findViewById<EditText>(R.id.edtnomineecontactnumber)?.setText(ViewAccountActivity.customerModel.getNomineeContactNumber())
        }
    }

    override fun onClick(v: View) {
        // Compares by identity with the button found in the current view, which is the only view
        // given this listener.
        if (v==view?.findViewById<TextView>(R.id.buttonnomineesubmit)){
            // Only the name and contact are written back; the model keeps whatever nominee
            // relation it already had.
            ViewAccountActivity.customerModel.nomineeName = requireView().findViewById<EditText>(R.id.edtnomineename).text.toString()
            ViewAccountActivity.customerModel.setNomineeContactNumber(requireView().findViewById<EditText>(R.id.edtnomineecontactnumber).text.toString())
            // Example: an empty or blank number skips the check and submits; "12345" is tested
            // against MOBILE_PATTERN and, if it does not match, only a toast is shown.
            val mobile = ViewAccountActivity.customerModel.getNomineeContactNumber().toString()
            // An empty contact number is allowed; a filled one must match the mobile pattern
            if (mobile.trim().isNotEmpty()) {
                if (!AppConstant.MOBILE_PATTERN.matcher(
                        ViewAccountActivity.customerModel.getNomineeContactNumber().toString()
                    ).matches()
                ) {
                    NimapUtils.showToast(
                        LanguageUtils.getLanguageString("invalidMobNumber"),
                        requireContext()
                    )
                    // Returning here stops the request, but the model already holds the rejected
                    // number from the assignment above.
                    return
                }
                callsubmitbutton()
            }else{
                callsubmitbutton()
            }

        }
    }

    private fun callsubmitbutton(){
        if (updateViewAccountParser == null) {
            // The progress dialog is attached to this fragment's child manager and is removed in
            // both reply callbacks.
            NimapUIUtlis.loadNimapChildProgressDialog(childFragmentManager, TAG)
            updateViewAccountParser = UpdateViewAccountParser(requireContext())
            updateViewAccountParser?.setListener(this)
            // Records the model's code before sending so the 200 handler can compare it with the
            // saved one; toString turns a null code into "null", which that handler treats as no
            // code.
            ViewAccountActivity.languagecode=ViewAccountActivity.customerModel.getLanguagecode().toString()
            updateViewAccountParser?.updateCustomerData(ViewAccountActivity.customerModel)
        }
    }
    private fun calllanguageparser(languagecode: String?) {
        if (languageParser == null) {
            NimapUIUtlis.loadNimapChildProgressDialog(childFragmentManager, TAG)
            languageParser = LanguageParser(requireContext())
            // Kept until the reply arrives, so a second call during the fetch is ignored.
            languageParser!!.setListener(this)
            languageParser!!.language(languagecode)
        }
    }

    override fun didReceivedUpdateViewAccount(
        resultCode: Int,
        message: String,
        updatedMess: String,
        commonResponse: CommonResponse?
    ) {
        // Cleared before handling any result code, so the user can submit again after an error.
        updateViewAccountParser = null
        NimapUIUtlis.unloadProgressDialog()

        when (resultCode) {
            200 -> {
                // The toast text is the translation looked up by the reply's message key, not the
                // raw message.
                commonResponse?.let {
                    NimapUtils.showToast(
                        LanguageUtils.getLanguageString( commonResponse.getMsgkey().toString()),
                        requireContext()
                    )
                }

// Example: saved "en" (or the default "na" when nothing is saved) against a new "hi" differ, so
// the language for "hi" is fetched; equal codes go straight to MyAccountActivity.
if (PreferenceManager.getStringForKey(requireContext(),"currentlanguagecode","na")!=ViewAccountActivity.languagecode) {
    if (null != ViewAccountActivity.languagecode && "null" != ViewAccountActivity.languagecode) {
        calllanguageparser(ViewAccountActivity.languagecode)
    } else {
        val i = Intent(requireContext(), MyAccountActivity::class.java)
        // These flags clear the task, so the new MyAccountActivity starts as the only activity and
        // finish ends this one.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(i)
        requireActivity().finish()
    }
}else{
    val i = Intent(requireContext(), MyAccountActivity::class.java)
    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
    startActivity(i)
    requireActivity().finish()
}
            }
            401 -> {
                // All shared preferences are wiped before returning to the pre-login screen.
                PreferenceManager.clearsharedpreference(requireContext())
                val i = Intent(requireContext(), BeforeLoginActivity::class.java)
                startActivity(i)
                requireActivity().finish()
            }
            else -> {
                // Other codes show the translated message key when the reply has one, and the raw
                // message otherwise.
                if (commonResponse != null && commonResponse.getMsgkey() != null) {
                    NimapUtils.showToast(
                        LanguageUtils.getLanguageString(commonResponse.getMsgkey()
                            .toString()), requireContext()
                    )
                } else {
                    NimapUtils.showToast(message, requireContext())
                }
            }
        }
    }

    /**
     * On success, saves the language text, ViewAccountActivity.languagecode and languageid as the
     * current values before restarting MyAccountActivity, so the next comparison in
     * didReceivedUpdateViewAccount sees the new code. On failure it only shows a toast, and the
     * user stays on this screen with the update already saved.
     */
    override fun didReceiveLanguageP(resultCode: Int, message: String, language: String) {
        NimapUIUtlis.unloadProgressDialog()
        languageParser = null
        when (resultCode) {
            200 -> {
                PreferenceManager.saveStringForKey(requireContext(), "currentlanguage", language)
                PreferenceManager.saveStringForKey(requireContext(),"currentlanguagecode",ViewAccountActivity.languagecode)
                PreferenceManager.saveStringForKey(requireContext(),"currentlanguageid",ViewAccountActivity.languageid)
                val i = Intent(requireContext(), MyAccountActivity::class.java)
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(i)
                requireActivity().finish()
            }
            else -> NimapUtils.showToast(
                message,
                requireContext()
            )
        }
    }
}
