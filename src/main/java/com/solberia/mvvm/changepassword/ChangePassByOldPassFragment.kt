/*
 * Collects the old password, the new password and its repeat, checks them locally, and sends them
 * to ChangePassViewModel. It also reacts to the view model's live data to switch the button
 * spinner, show messages, let the host remove it, and restart into CartPasswordActivity after
 * logout. The calls depend on lifecycle order. onCreate obtains the view model, and onAttach keeps
 * the host as callback if it implements the interface. onCreateView inflates the layout, and
 * onActivityCreated subscribes and wires the button once the view exists.
 */
package com.solberia.mvvm.changepassword

import android.arch.lifecycle.Observer
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.solberia.R
import com.solberia.activities.BaseActivity
import com.solberia.activities.CartPasswordActivity
import com.solberia.mvvm.util.obtainViewModel
import com.solberia.mvvm.util.showSnackbar
import com.solberia.utilities.Util

import kotlinx.android.synthetic.main.fragment_change_pass_by_old_pass.view.*

class ChangePassByOldPassFragment : Fragment() {

    // Kept across view recreation, so the layout is inflated only once and later onCreateView
    // calls return the same view.
    private var rootView: View? = null
    private var viewModel: ChangePassViewModel? = null
    // Stays null when the host activity does not implement ChangePassFragmentCallBack;
    // completeTask then does nothing.
    private var fragmentCallBack: ChangePassFragmentCallBack? = null

    interface ChangePassFragmentCallBack {
        fun onRemoveFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If this returns null, viewModel stays null and every later use through ?. is skipped, so
        // the button does nothing.
        obtainViewModel()?.let { viewModel = it }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is ChangePassFragmentCallBack) fragmentCallBack = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView == null) rootView = inflater.inflate(R.layout.fragment_change_pass_by_old_pass, container, false)
        (activity as BaseActivity).toolbarAction("ChangePassFragment")
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        subscribeToViewModel()
        // The fragment's view exists only after onCreateView, so the click listener is attached
        // here rather than in onCreate.
        view.changePassFragmentBtn.setOnClickListener { doOnChangePassBtnClick() }
    }

    private fun subscribeToViewModel() {
        viewModel?.apply {
            // Observers are bound to the fragment, which outlives its view, so they are cleared
            // first. Otherwise a repeated onActivityCreated would add duplicate observers and
            // handle each event twice.
            showProgress.removeObservers(this@ChangePassByOldPassFragment)
            snackbar.removeObservers(this@ChangePassByOldPassFragment)
            completeTask.removeObservers(this@ChangePassByOldPassFragment)
            gotoLoginActivity.removeObservers(this@ChangePassByOldPassFragment)
            // A null value is ignored. True swaps the button text for the progress indicator, and
            // false swaps it back.
            showProgress.observe(this@ChangePassByOldPassFragment, Observer {
                if (it != null) {
                    if (it)
                    {
                        view.changePassFragmentProgress.visibility = View.VISIBLE
                        view.changePassFragmentBtnTxt.visibility = View.GONE
                    }
                    else {
                        view.changePassFragmentProgress.visibility = View.GONE
                        view.changePassFragmentBtnTxt.visibility = View.VISIBLE
                    }
                }
            })
            // A null message is replaced by a fixed fallback text.
            snackbar.observe(this@ChangePassByOldPassFragment, Observer { this@ChangePassByOldPassFragment.showSnackbar(it?: "خطا") })
            completeTask.observe(this@ChangePassByOldPassFragment, Observer {
                fragmentCallBack?.onRemoveFragment()
            })
            // The current activity is finished and CartPasswordActivity is started with the
            // "isMain" extra. If the fragment is detached, activity is null and neither happens.
            gotoLoginActivity.observe(this@ChangePassByOldPassFragment, Observer {
                activity?.finish()
                val i = Intent(context, CartPasswordActivity::class.java)
                i.putExtra("isMain", "From Side-Nav")
                activity?.startActivity(i)
            })
        }

    }

    // The checks run in order and stop at the first failure, focusing that field and setting its
    // error. Only when all pass is the request sent. For example, old "a", new "p1" and repeat
    // "p2", both accepted by Util.isPassValid, fail at the equality check on the repeat field.
    private fun doOnChangePassBtnClick() {
        val oldPass = view.changePassFragmentOldPass.text.toString()
        val newPass = view.changePassFragmentNewPass.text.toString()
        val repeatPass = view.changePassFragmentRepeatNewPass.text.toString()

        if (oldPass.isEmpty()) {
            view.changePassFragmentOldPass.requestFocus()
            view.changePassFragmentOldPass.error = getString(R.string.change_password_empty_text)
        }
        else if (newPass.isEmpty()) {
            view.changePassFragmentNewPass.requestFocus()
            view.changePassFragmentNewPass.error = getString(R.string.change_password_empty_text)
        }
        else if (!Util.isPassValid(newPass)) {
            view.changePassFragmentNewPass.requestFocus()
            view.changePassFragmentNewPass.error = getString(R.string.error_password_length)
        }
        else if (repeatPass.isEmpty()) {
            view.changePassFragmentRepeatNewPass.requestFocus()
            view.changePassFragmentRepeatNewPass.error = getString(R.string.change_password_empty_text)
        }
        else if (!Util.isPassValid(repeatPass)) {
            view.changePassFragmentRepeatNewPass.requestFocus()
            view.changePassFragmentRepeatNewPass.error = getString(R.string.error_password_length)
        }
        else if (newPass != repeatPass) {
            view.changePassFragmentRepeatNewPass.requestFocus()
            view.changePassFragmentRepeatNewPass.error = getString(R.string.change_password_not_equal)
        }
        else viewModel?.requestChangePass(oldPass, newPass)
    }

    private fun obtainViewModel() : ChangePassViewModel? = this.obtainViewModel(ChangePassViewModel::class.java)

    companion object {
        fun newInstance(): ChangePassByOldPassFragment = ChangePassByOldPassFragment()
    }
}
