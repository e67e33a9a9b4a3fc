/*
 * Shows saved bank accounts, one cell_bankhistory row per BankDetails, through synthetic view
 * references on itemView. On every bind it fills the value fields, shows the verified badge only
 * for verified accounts, and hides the divider under the last row. Labels are re-read from
 * LanguageUtils by key on each bind, so they follow the current language. Tapping Remove passes
 * the row position and the account's bankid to the OnRemoveClickListener, and the caller decides
 * what to remove.
 */
package com.calrenor.muthootandroidapp.accountscreen.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.api.model.LanguageUtils
import com.calrenor.muthootandroidapp.api.view.config
import com.calrenor.muthootandroidapp.api.view.configBold
import com.calrenor.muthootandroidapp.bankdetailscreen.model.BankDetails
import kotlinx.android.synthetic.main.cell_bankhistory.view.*

import java.util.ArrayList

class RecyclerBankHistoryAdapter(val context: Context, val bankhistorylist: ArrayList<BankDetails>, val Itemlistener: OnRemoveClickListener) : RecyclerView.Adapter<RecyclerBankHistoryAdapter.BankHistoryViewHolder>() {

    class BankHistoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {}

    /**
     * Stays null until the first Remove tap copies Itemlistener into it.
     */
    private var listener: OnRemoveClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BankHistoryViewHolder {
        val row = LayoutInflater.from(context).inflate(R.layout.cell_bankhistory, parent, false)
        return BankHistoryViewHolder(row)
    }

    override fun getItemCount(): Int {
        return bankhistorylist.size
    }

    override fun onBindViewHolder(holder: BankHistoryViewHolder, position: Int) {
        holder.itemView.run {
            val bankDetails = bankhistorylist[position]
            tvvaliebankname.text = bankDetails.bankname
            tvvalueaccholdername.text = bankDetails.accholdername
            tvvalueaccnumber.text = bankDetails.accnumber
            tvvaluebankbranch.text = bankDetails.bankbranch
            tvvalueifsccode.text = bankDetails.ifsccode
            val isverified = bankDetails.isVerified
            // INVISIBLE rather than GONE keeps the badge's space, so verified and unverified rows
            // line up the same way.
            btnverified.visibility = if (isverified) {
                View.VISIBLE
            } else View.INVISIBLE
            // Hides the divider only on the final row. For example, with 3 accounts, position 2
            // gets GONE and positions 0 and 1 keep the line.
            viewline.visibility = if (position == bankhistorylist.size-1) {
                View.GONE
            } else View.VISIBLE

            tvLabelIfscCode.text = LanguageUtils.getLanguageString("ifscCode")
            tvLabelBankName.text = LanguageUtils.getLanguageString("bankName")
            tvLabelBankBranch.text = LanguageUtils.getLanguageString("bankBranch")
            tvLabelAccountHolderName.text = LanguageUtils.getLanguageString("accountHolderName")
            tvLabelAccNumber.text = LanguageUtils.getLanguageString("acNumber")
            textVerify.text = LanguageUtils.getLanguageString("verified")
            btnRemove.text = LanguageUtils.getLanguageString("remove")

            // Label texts get config(), while the values, the verified text and the Remove button
            // get configBold().
            tvLabelIfscCode.config()
            tvLabelBankName.config()
            tvLabelBankBranch.config()
            tvLabelAccountHolderName.config()
            tvLabelAccNumber.config()
            textVerify.configBold()
            tvvalueifsccode.configBold()
            tvvaliebankname.configBold()
            tvvaluebankbranch.configBold()
            tvvalueaccholdername.configBold()
            tvvalueaccnumber.configBold()
            btnRemove.configBold()

            // Looks up the same btnRemove view as the synthetic reference. The bankid passed on
            // may be null, as the interface allows.
            findViewById<TextView>(R.id.btnRemove).setOnClickListener {

                listener = Itemlistener
                listener?.onRemoveClick(position = position, bankid=bankDetails.bankid )
            }
        }

    }

    /**
     * Implemented by the screen that owns the list. It gets the tapped position and the account's
     * bankid.
     */
    interface OnRemoveClickListener {
        fun onRemoveClick(position: Int, bankid:String?)

    }

}
