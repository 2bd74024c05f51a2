/*
 * Sends the change-password request and, after a response, logs out on the server, clears the
 * local user and reloads the open cart. Results reach the fragment through single-event live data:
 * showProgress brackets the request, snackbar carries messages and gotoLoginActivity ends the
 * flow. Control goes from requestChangePass to doLogOut, then to the cart request, and then to the
 * navigation signal.
 */
package com.solberia.mvvm.changepassword

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.content.Context

import com.solberia.R
import com.solberia.mvvm.SingleLiveData
import com.solberia.models.DTOOpenCart
import com.solberia.models.OpenCart
import com.solberia.models.User
import com.solberia.webservice.GApiRequest
import com.solberia.webservice.GApiResponse
import com.solberia.xei.webservice.WebApi

import com.google.gson.reflect.TypeToken

class ChangePassViewModel(context : Application) : AndroidViewModel(context) {

    /**
     * The application context is kept so string lookups and API calls do not hold the fragment's
     * activity.
     */
    val context: Context = context.applicationContext
    val showProgress = SingleLiveData<Boolean>() //show progress bar when loading data
    val snackbar = SingleLiveData<String>() //show snackbar
    val completeTask = SingleLiveData<Void>() //ask the host to remove the fragment
    val gotoLoginActivity = SingleLiveData<Void>() //open the login screen after logout

    fun requestChangePass(oldPass: String, newPass: String) {
        // Progress is set before sending and cleared in both callbacks, so the spinner stops on
        // success and on error.
        showProgress.value = true
        WebApi.makeChangePasswordRequest(oldPass, newPass, object : GApiRequest.GWebListener<Boolean> {
            // The value d is not read. Any response reaching this callback shows the success text
            // and starts logout.
            override fun onResponce(d: Boolean?) {
                showProgress.value = false
                snackbar.value = context.getString(R.string.profile_change_password_successful)
                doLogOut()
            }

            override fun onError(string: String?) {
                showProgress.value = false
                snackbar.value = string
            }

        }).send()
    }

    /**
     * Local logout and the cart reset happen only when the server returns true. False leaves the
     * user on this screen with no message; an error is shown in the snackbar.
     */
    private fun doLogOut() {
        // The TypeToken keeps the generic type, which erasure would otherwise drop, so the reply
        // can be parsed as GApiResponse<Boolean>.
        GApiRequest<Boolean>()
                .GApiCall(context, "Account/Logout", object : GApiRequest.GWebListener<Boolean> {
                    override fun onResponce(d: Boolean?) {
                        if (d == true) {
                            User.logout(context)
                            WebApi.makeGetOpenCartRequest(object : GApiRequest.GWebListener<DTOOpenCart> {
                                override fun onResponce(dTOOpenCart: DTOOpenCart?) {
                                    // A null cart is replaced by an empty DTOOpenCart, so the
                                    // stored cart is always reset after logout.
                                    if (dTOOpenCart != null) {
                                        OpenCart.setOpenCart(dTOOpenCart)
                                    } else OpenCart.setOpenCart(DTOOpenCart())
                                    gotoLoginActivity.call()
                                }

                                override fun onError(string: String?) {
                                    // Navigation still happens when the cart request fails,
                                    // because the local logout has already been done.
                                    gotoLoginActivity.call()
                                }
                            }).send()
                        }
                    }

                    override fun onError(string: String?) {
                        snackbar.value = string
                    }
                }, 0, object : TypeToken<GApiResponse<Boolean>>() {}.type, null, null)

    }
}
