/*
 * Builds the profile, change-password and address-list view models, each with the Application,
 * behind a single factory kept for the whole process. getInstance creates that factory on first
 * call, and later calls return it with their Application argument ignored. create then picks which
 * view model to build from the requested class.
 */
package com.solberia.mvvm

import android.annotation.SuppressLint
import android.app.Application
import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider

import com.solberia.mvvm.addresslist.AddressListViewModel
import com.solberia.mvvm.changepassword.ChangePassViewModel
import com.solberia.mvvm.profile.ProfileViewModel

class ViewModelFactory private constructor(private val application: Application) : ViewModelProvider.NewInstanceFactory() {

    companion object {

        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var INSTANCE: ViewModelFactory? = null

        fun getInstance(application: Application):
                ViewModelFactory {
            if (INSTANCE == null) {
                synchronized(ViewModelFactory::class.java) {
                    // The second null check inside the lock stops two threads that both saw null
                    // from each building a factory, and @Volatile makes the stored instance
                    // visible to them.
                    if (INSTANCE == null) {
                        INSTANCE = ViewModelFactory(application)
                    }
                }
            }
            return INSTANCE!!
        }
    }


    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return when {
            // isAssignableFrom is true when the requested class is ProfileViewModel or one of its
            // supertypes, so asking for ViewModel itself matches this first branch.
            modelClass.isAssignableFrom(ProfileViewModel::class.java) -> ProfileViewModel(application) as T
            modelClass.isAssignableFrom(ChangePassViewModel::class.java) -> ChangePassViewModel(application) as T
            modelClass.isAssignableFrom(AddressListViewModel::class.java) -> AddressListViewModel(application) as T
            else -> {
                // Any class unrelated to the three view models ends here instead of being built.
                throw IllegalArgumentException("Unknown ViewModel Class : " + modelClass.name)
            }
        }
    }
}
