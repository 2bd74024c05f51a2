/*
 * Loads and deletes recipient addresses through WebApi and reports each result to the fragment as
 * values on SingleLiveData fields. requestAddressList turns on progress before sending, and both
 * of its callbacks turn it off. Deletion takes two steps: deleteAddress only emits the id for
 * confirmation, and confirmDeleteAddress sends the request and reloads the list when a response
 * arrives.
 */
package com.solberia.mvvm.addresslist

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.content.Context

import com.solberia.R
import com.solberia.models.DTORecipient
import com.solberia.mvvm.SingleLiveData
import com.solberia.webservice.GApiRequest
import com.solberia.xei.webservice.WebApi

class AddressListViewModel(context: Application) : AndroidViewModel(context) {

    /**
     * The application context is kept instead of an activity context and is used here only to look
     * up strings.
     */
    val context: Context = context.applicationContext

    val addressList = SingleLiveData<List<DTORecipient>>()
    val editAddress = SingleLiveData<DTORecipient>()
    val showMainProgress = SingleLiveData<Boolean>()
    val showEmptyMessage = SingleLiveData<Boolean>()
    val snackbar = SingleLiveData<String>()
    val showConfirmDialog = SingleLiveData<Int>()
    /**
     * Carries no payload; an emission only tells the fragment to redraw the list.
     */
    val notifyRecyclerAdapter = SingleLiveData<Void>()

    fun requestAddressList() {
        showMainProgress.value = true
        WebApi.makeGetRecipientRequest(object : GApiRequest.GWebListener<ArrayList<DTORecipient>> {
            override fun onResponce(recipients: ArrayList<DTORecipient>?) {
                // Null and empty responses are treated alike: an empty addressList is emitted.
                if (recipients == null || recipients.isEmpty()) {
                    showEmptyMessage.value = true
                    showMainProgress.value = false
                    addressList.value = emptyList()
                } else {
                    showEmptyMessage.value = false
                    showMainProgress.value = false
                    // A copy of the response is emitted, not the list the listener received.
                    addressList.value = recipients.toMutableList()
                }
            }

            override fun onError(message: String?) {
                showMainProgress.value = false
                snackbar.value = message
            }
        }).send()
    }

    fun deleteAddress(id: Int) {
        // Nothing is deleted here; the id goes to the fragment, which calls confirmDeleteAddress
        // after the user confirms.
        showConfirmDialog.value = id
    }

    fun confirmDeleteAddress(id: Int) {
        WebApi.makeDeleteRecipientRequest(id, object : GApiRequest.GWebListener<Boolean> {
            override fun onResponce(result: Boolean?) {
                // The list is reloaded on any response, including a null or false result, and the
                // reload shows progress again.
                requestAddressList()
            }

            override fun onError(message: String?) {
                // The server's message is ignored and a fixed resource string is shown instead.
                snackbar.value = context.getString(R.string.banking_credit_card_error)
            }
        }).send()
    }

    fun editAddress(recipient: DTORecipient) {
        editAddress.value = recipient
    }

}
