/*
 * Shows a list of recipient addresses in a RecyclerView, one row_address row per item, and
 * forwards edit and delete taps to the view model. onBindViewHolder hands the item at each
 * position to its holder, which fills the row's text fields. The name, address, phone and mobile
 * texts go through Utilities.persianizeDigitsInString first. The view model may be null, and then
 * taps only change the row's own progress state.
 */
package com.solberia.mvvm.addresslist

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout

import com.solberia.R
import com.solberia.models.DTORecipient
import com.solberia.views.XeiButton
import com.solberia.views.XeiTextView
import com.solberia.xei.Utilities

class AddressListAdapter(private val addressItems: List<DTORecipient>,val viewModel:AddressListViewModel?) : RecyclerView.Adapter<AddressListAdapter.Holder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val inflatedLayout = LayoutInflater.from(parent.context).inflate(R.layout.row_address, parent, false)
        return Holder(inflatedLayout)
    }

    override fun getItemCount(): Int {
        return addressItems.size
    }

    override fun onBindViewHolder( holder: Holder,  position: Int) {
        val item=addressItems[position]
        holder.bindItem(item)
    }

    /**
     * The holder is inner so that its click listeners can reach the adapter's viewModel.
     */
    inner class Holder(v : View) : RecyclerView.ViewHolder(v)
    {
        private var view: View = v
        private var item : DTORecipient?=null

        fun bindItem(item : DTORecipient){
            this.item=item
            view.findViewById<XeiTextView>(R.id.addressListFragmentRowTitle).text=Utilities.persianizeDigitsInString(item.fullName)
            view.findViewById<XeiTextView>(R.id.addressListFragmentRowProvince).text=item.provinceTitle
            view.findViewById<XeiTextView>(R.id.addressListFragmentRowCity).text=item.cityTitle
            view.findViewById<XeiTextView>(R.id.addressListFragmentRowAddress).text=Utilities.persianizeDigitsInString(item.address)
            // phoneCode and phone are joined before conversion, so both show as one text in a
            // single field.
            view.findViewById<XeiTextView>(R.id.addressListFragmentRowPhone).text=Utilities.persianizeDigitsInString(item.phoneCode+item.phone)
            view.findViewById<XeiTextView>(R.id.addressListFragmentRowCel).text=Utilities.persianizeDigitsInString(item.mobile)

            // Resets the row to its idle state on every bind, because a recycled row may still
            // show the progress bar left by a delete tap on another item.
            view.findViewById<ProgressBar>(R.id.addressListFragmentRowProgress).visibility=View.GONE
            view.findViewById<XeiTextView>(R.id.addressListFragmentRowDeleteTitle).visibility=View.VISIBLE

            view.findViewById<XeiButton>(R.id.addressListFragmentRowEditBtn).setOnClickListener{
                viewModel?.editAddress(item)
            }

            // A delete tap swaps the title for the progress bar, and the row stays that way until
            // it is bound again.
            view.findViewById<RelativeLayout>(R.id.addressListFragmentRowDeleteBtn).setOnClickListener{
                view.findViewById<ProgressBar>(R.id.addressListFragmentRowProgress).visibility=View.VISIBLE
                view.findViewById<XeiTextView>(R.id.addressListFragmentRowDeleteTitle).visibility=View.GONE
                viewModel?.deleteAddress(item.id)
            }


        }

    }
}
