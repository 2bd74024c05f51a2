/*
 * Activity helpers that swap fragments in a container, pop the back stack, and obtain ViewModels
 * built by the shared ViewModelFactory.
 */
package com.solberia.mvvm.util

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProviders
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction
import android.support.v7.app.AppCompatActivity

import com.solberia.mvvm.ViewModelFactory

/**
 * @param addToBackStack says that a transaction should be added to the back stack
 */
fun replaceFragment(activity: AppCompatActivity, fragment: Fragment, frameId: Int, tag: String, addToBackStack: Boolean) {
    // transact opens one transaction, runs this block on it, then commits it.
    activity.supportFragmentManager.transact {
        replace(frameId, fragment, tag)
        // With a null name, a back press reverses just this replace.
        if (addToBackStack)addToBackStack(null)
    }
}

fun popFragment(activity: AppCompatActivity) {
    // The pop is queued, not done when this returns.
    activity.supportFragmentManager.popBackStack()
}

@Suppress("UNCHECKED_CAST")
fun <T : ViewModel> AppCompatActivity.obtainViewModel(viewModelClass: Class<T>): T =
    ViewModelProviders.of(this, ViewModelFactory.getInstance(application)).get(viewModelClass)

/**
 * commit() schedules the transaction and throws if the activity's state is already saved.
 */
private inline fun FragmentManager.transact(action: FragmentTransaction.() -> Unit) {
    beginTransaction().apply {
            action()
        }.commit()
}
