/*
 * Gives a profile screen the signed-in user's name and email and a fixed menu of profile entries,
 * each in its own LiveData field for the view to observe. Nothing is loaded on construction: the
 * view must call requestUserInfo and requestProfileList, and observers then receive the values.
 * The menu labels are read through the application context held in a field.
 */
package com.solberia.mvvm.profile

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData
import android.content.Context

import com.solberia.R
import com.solberia.models.User
import com.solberia.mvvm.data.ProfileItem

class ProfileViewModel(context: Application) : AndroidViewModel(context) {
    /**
     * The application context outlives any Activity, so keeping it in a ViewModel does not hold a
     * destroyed screen in memory.
     */
    val context: Context = context.applicationContext

    val userName = MutableLiveData<String>()
    val userEmail = MutableLiveData<String>()
    val profileList = MutableLiveData<List<ProfileItem>>()
    val onProfileItemClick = MutableLiveData<Int>()

    fun requestUserInfo() {
        // If User has no person info or login result, the safe calls set null and observers
        // receive null.
        userName.value = User.getPersonInfo()?.fullName
        userEmail.value = User.getLoginResult()?.userName
    }

    fun requestProfileList() {
        profileList.value = createProfileList()
    }

    /**
     * Builds eight entries in display order; ids skip 2, so an id is not a list position: index 2
     * (favorites) has id 3.
     */
    private fun createProfileList(): List<ProfileItem> {
        val dataList = ArrayList<ProfileItem>()
        dataList.add(ProfileItem(
            0,
            context.getString(R.string.profile_edit),
            R.drawable.ic_edit_vector))
        dataList.add(ProfileItem(
            1,
            context.getString(R.string.my_orders),
            R.drawable.ic_order_list))
        dataList.add(ProfileItem(
            3,
            context.getString(R.string.favorite_list),
            R.drawable.ic_like_heart))
        dataList.add(ProfileItem(
            4,
            context.getString(R.string.notif_title),
            R.drawable.ic_new_email_envelope))
        dataList.add(ProfileItem(
            5,
            context.getString(R.string.profile_my_address),
            R.drawable.ic_map_placeholder))
        dataList.add(ProfileItem(
            6,
            context.getString(R.string.card_number),
            R.drawable.ic_banking_credit_card))
        dataList.add(ProfileItem(
            7,
            context.getString(R.string.profile_change_password),
            R.drawable.ic_change_password))
        dataList.add(ProfileItem(
            8,
            context.getString(R.string.profile_exit),
            R.drawable.ic_exit_door))
        return dataList
    }
}
