/*
 * Hosts the profile screens in one fragment container and acts on the rows the user taps. The
 * profile fragment gets its view model through this activity's obtainViewModel. The adapter writes
 * the tapped row's id into that view model's onProfileItemClick, which this activity observes to
 * start another activity, swap in a fragment or log out. Fragments are first looked up by tag and
 * only created when none exists, so an instance already in the fragment manager is reused. Logout
 * chains two requests: the server logout, then a reload of the open cart before the activity
 * finishes.
 */
package com.solberia.mvvm.profile

import android.arch.lifecycle.Observer
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.widget.Toast
import com.solberia.R
import com.solberia.activities.BankingCreditCardActivity
import com.solberia.activities.BaseActivity
import com.solberia.activities.UserInfoActivity
import com.solberia.activities.WishListActivity
import com.solberia.models.DTOOpenCart
import com.solberia.models.DTORecipient
import com.solberia.models.OpenCart
import com.solberia.models.User
import com.solberia.mvvm.addresslist.AddressListFragment
import com.solberia.mvvm.changepassword.ChangePassByOldPassFragment
import com.solberia.mvvm.util.obtainViewModel
import com.solberia.mvvm.util.popFragment
import com.solberia.mvvm.util.replaceFragment
import com.solberia.notification.NotificationCenterActivity
import com.solberia.purchase.orderhistory.PurchaseOrderHistoryActivity
import com.solberia.purchase.shipmentdelivery.addeditaddress.AddEditAddressFragment
import com.solberia.webservice.GApiRequest
import com.solberia.webservice.GApiResponse
import com.solberia.xei.webservice.WebApi
import com.google.gson.reflect.TypeToken

class ProfileActivity : BaseActivity(), AddressListFragment.AddressListFragmentCallBack, AddEditAddressFragment.AddEditAddressFragmentCallBack, ChangePassByOldPassFragment.ChangePassFragmentCallBack {


    private lateinit var viewModel: ProfileViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)

        val profileFragment = getProfileFragment()
        // On recreation getProfileFragment finds the existing fragment by tag instead of making a
        // second one; this root screen passes false where the screens pushed later pass true.
        replaceFragment(this, profileFragment, R.id.profile_fragment_container, "profileFragment", false)

        // Subscribe to "onProfileItemClick"  event
        viewModel = obtainViewModel()
        // Must run after viewModel is assigned, since the lateinit property would throw if read
        // earlier.
        subscribeToViewModel()

    }

    private fun subscribeToViewModel() {
        // Row ids map to destinations; ids with no branch, such as the -1 the adapter sends when a
        // holder has no item, do nothing.
        viewModel.onProfileItemClick.observe(this, Observer {
            when (it) {
                0 -> {
                    val intent = Intent(this, UserInfoActivity::class.java)
                    intent.putExtra("isSeparate", true)
                    startActivity(intent)
                }
                1 -> startActivity(Intent(this, PurchaseOrderHistoryActivity::class.java))
                3 -> startActivity(Intent(this, WishListActivity::class.java))
                4 -> startActivity(Intent(this, NotificationCenterActivity::class.java))
                5 -> {
                    val addressListFragment = getAddressListFragment()
                    // The tag given here is the one getAddressListFragment searches for, so a
                    // later tap reuses this instance.
                    replaceFragment(this, addressListFragment, R.id.profile_fragment_container, "addressListFragment", true)
                }
                6 -> startActivity(Intent(this, BankingCreditCardActivity::class.java))
                7 -> {
                    val frag = getChangePassFragment()
                    // Tag matches getChangePassFragment's lookup so the same instance is found
                    // again.
                    replaceFragment(this,frag,R.id.profile_fragment_container,"changePassFragment",true)
                }
                8 -> doLogOut()
            }
        })
    }

    private fun doLogOut() {
        val logoutRequest = GApiRequest<Boolean>()
        logoutRequest.GApiCall(this,
                "Account/Logout",
                object : GApiRequest.GWebListener<Boolean> {
                    override fun onResponce(d: Boolean?) {
                        // Only an explicit true clears the session; a false or null reply leaves
                        // the user logged in and shows nothing.
                        if (d == true) {
                            User.logout(this@ProfileActivity)

                            // After the local logout the open cart is fetched again, so the cart
                            // reflects the logged-out state.
                            val request = WebApi.makeGetOpenCartRequest(object : GApiRequest.GWebListener<DTOOpenCart> {
                                override fun onResponce(dtoOpenCart: DTOOpenCart?) {
                                    if (dtoOpenCart != null) {
                                        OpenCart.setOpenCart(dtoOpenCart)
                                    } else {
                                        // A null cart is stored as an empty DTOOpenCart, so the
                                        // counter refresh below always has a cart to read.
                                        OpenCart.setOpenCart(DTOOpenCart())
                                    }
                                    refreshCartCounter()
                                    finish()
                                }

                                override fun onError(message: String?) {
                                    // The activity closes even when the cart reload fails, because
                                    // the logout itself has already succeeded.
                                    finish()
                                }


                            })
                            // The request is only built above; nothing goes out until send is
                            // called.
                            request.send()

                        }

                    }

                    override fun onError(message: String?) {
                        // Falls back to the generic retry string when the server gives no message.
                        Toast.makeText(this@ProfileActivity, message ?: getString(R.string.try_againg), Toast.LENGTH_SHORT).show()
                    }
                },
                0,
                object : TypeToken<GApiResponse<Boolean>>() {}.type, null, null)

    }

    private fun getProfileFragment(): Fragment {
        return supportFragmentManager.findFragmentByTag("profileFragment") ?: ProfileFragment.newInstance()
    }

    private fun getChangePassFragment(): Fragment {
        return supportFragmentManager.findFragmentByTag("changePassFragment") ?: ChangePassByOldPassFragment.newInstance()
    }

    private fun getAddressListFragment(): Fragment {
        return supportFragmentManager.findFragmentByTag("addressListFragment") ?: AddressListFragment.newInstance()
    }

    /**
     * The recipient is used only when no fragment with this tag exists yet.
     */
    private fun getAddEditAddressFragment(recipient: DTORecipient?): Fragment {
        return supportFragmentManager.findFragmentByTag("addEditAddressFragment")
                ?: AddEditAddressFragment.newInstance(recipient, false)
    }


    /**
     * Public so the hosted fragment can get its view model through the activity.
     */
    fun obtainViewModel() = obtainViewModel(ProfileViewModel::class.java)

    override fun onNewEditAddressClicked(recipient: DTORecipient?) {
        val addNewAddressFragment = getAddEditAddressFragment(recipient)
        // Shows the add/edit address screen in the shared container, under the tag that
        // getAddEditAddressFragment searches for.
        replaceFragment(this, addNewAddressFragment, R.id.profile_fragment_container, "addEditAddressFragment", true)
    }

    override fun onRemoveFragment() {
        // Removes the top fragment when a child screen asks to close.
        popFragment(this)
    }

}
