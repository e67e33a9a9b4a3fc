/*
 * Shows each BankDetails as a card with localized labels, bold values, a verified badge and a
 * radio button, and makes the radio buttons act as a single choice. A tap clears isboolean on
 * every item, sets it on the tapped one, stores that bank's id in the shared positionselected and
 * rebinds all rows. The checked state therefore lives in the model objects, not in the views.
 */
package com.calrenor.muthootandroidapp.bankdetailscreen.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.api.model.LanguageUtils.Companion.getLanguageString
import com.calrenor.muthootandroidapp.api.view.config
import com.calrenor.muthootandroidapp.api.view.configBold
import com.calrenor.muthootandroidapp.api.view.configMedium
import com.calrenor.muthootandroidapp.bankdetailscreen.model.BankDetails
import kotlinx.android.synthetic.main.cell_bankdetails.view.*

class BankListAdapter(val context: Context, var bankList: List<BankDetails>) :
    RecyclerView.Adapter<BankListAdapter.BankListViewHolder>() {
    companion object{
        /**
         * Shared by every adapter instance; it is null until a radio button is tapped, and it
         * holds the bank id, not the row position.
         */
        var positionselected: Int? =null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BankListViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.cell_bankdetails, parent, false)
        return BankListViewHolder(view)
    }

    override fun getItemCount(): Int {
        return bankList.size
    }

    override fun onBindViewHolder(holder: BankListViewHolder, position: Int) {
        val itemView = holder.itemView

        val bankdetailsmodel = bankList[position]

        // Fonts and labels are set again on every bind because holders are reused between rows.
        itemView.tvLabelIfscCode.config()
        itemView.tvLabelBankName.config()
        itemView.tvLabelAccHolder.config()
        itemView.tvLabelAccNumber.config()
        itemView.tvLabelBankBranch.config()
        itemView.tvLabelIfscCode.text = getLanguageString("ifscCode")
        itemView.tvLabelBankName.text = getLanguageString("bankName")
        itemView.tvLabelAccHolder.text = getLanguageString("acHolderName")
        itemView.tvLabelBankBranch.text = getLanguageString("bankBranch")
        itemView.tvLabelAccNumber.text = getLanguageString("acNumber")
        itemView.textVerify.text = getLanguageString("verified")

        itemView.txtIfscCode.configBold()
        itemView.txtbank.configBold()
        itemView.txtAccHolder.configBold()
        itemView.txtAccNumber.configBold()
        itemView.txtBankBranch.configBold()
        itemView.textVerify.configMedium()

        val verified: Boolean = bankdetailsmodel.isVerified
        itemView.txtIfscCode.text = bankdetailsmodel.ifsccode
        itemView.txtbank.text = bankdetailsmodel.bankname
        itemView.txtAccHolder.text = bankdetailsmodel.accholdername
        itemView.txtAccNumber.text = bankdetailsmodel.accnumber
        itemView.txtBankBranch.text = bankdetailsmodel.bankbranch
        // The checked state comes from the model on each bind, so a recycled row never shows
        // another bank's selection.
        itemView.rdbbutton.isChecked = bankdetailsmodel.isboolean
        // INVISIBLE keeps the badge's space, so rows line up whether verified or not.
        itemView.textVerify.visibility = if (verified) View.VISIBLE else View.INVISIBLE


        itemView.rdbbutton.setOnClickListener {
            // Requires a non-null bankid. The listener is replaced on each bind, so it always
            // refers to this row's bank.
            positionselected = bankdetailsmodel.bankid!!.toInt()

            // only the tapped bank stays selected
            for (i in 0..bankList.size-1){
                // For example, with three banks and the second one tapped, all three flags become
                // false here, and the next line sets only the second to true.
                bankList[0+i].isboolean=false
            }
            bankdetailsmodel.isboolean = true
            // Rebinding every row is what unchecks the row that was selected before.
            notifyDataSetChanged()
        }
    }

    class BankListViewHolder(itemView : View): RecyclerView.ViewHolder(itemView){
    }

}
