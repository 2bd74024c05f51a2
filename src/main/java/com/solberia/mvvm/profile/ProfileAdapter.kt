package com.solberia.mvvm.profile

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.solberia.R
import com.solberia.mvvm.data.ProfileItem
import com.solberia.xei.Utilities
import kotlinx.android.synthetic.main.row_profile.view.*

class ProfileAdapter(private val profileItems: List<ProfileItem>, private val viewModel: ProfileViewModel) : RecyclerView.Adapter<ProfileAdapter.Holder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val inflatedLayout = LayoutInflater.from(parent.context).inflate(R.layout.row_profile, parent, false)
        return Holder(inflatedLayout)
    }

    override fun getItemCount(): Int = profileItems.size


    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = profileItems[position]
        holder.bindItem(item)
    }

    // Keeps the bound item so a click reports the row's current item, not the position the holder
    // was created for.
    inner class Holder(v: View) : RecyclerView.ViewHolder(v), View.OnClickListener {

        private var view: View = v
        private var item: ProfileItem? = null

        init {
            // Attach click listener to views
            v.setOnClickListener(this)
        }

        fun bindItem(item: ProfileItem) {
            this.item = item
            // Bind views to values
            view.profileRowTitleTxt.setText(item.title)
            view.profileRowIconImg.setImageResource(item.icon)

            // With a null count the text is set to null. Visibility is reset to GONE and set to
            // VISIBLE only when a count exists.
            view.profileRowCountTxt.visibility = View.GONE
            view.profileRowCountTxt.text =
                    item.count?.let {
                        view.profileRowCountTxt.visibility = View.VISIBLE
                        Utilities.persianizeDigitsInString(item.count.toString())
                    }
        }

        // Send click event to viewModel to propagate it to activity
        override fun onClick(v: View?) {
            // -1 is sent when nothing is bound yet.
            viewModel.onProfileItemClick.value = item?.id ?: -1
        }
    }
}
