/*
 * Dialog explaining the storage permission, with a confirm and a cancel button. Each button marks
 * the dialog handled, passes the permission type to its own listener and then dismisses, while any
 * other close, such as one not made through a button, reaches the cancel listener from onDismiss.
 */
package com.prisalin.sdkv2.common.presentation.permission

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import com.prisalin.sdkv2.R
import com.prisalin.sdkv2.databinding.DialogPermissionRationaleDigipayBinding
import di.CredentialModule
import base.BaseDialogFragment
import base.BaseViewModel
import com.prisalin.sdkv2.common.presentation.delegation.viewBinding
import l.PermissionType
import l.RationaleDialogHelper
import l.RationaleDialogHelperFactory

internal class DialogPermissionRationale(
) : BaseDialogFragment(R.layout.dialog_permission_rationale_digipay) {
    /**
     * Null whenever the fragment has no view, so every access below uses safe calls.
     */
    private val binding by viewBinding(DialogPermissionRationaleDigipayBinding::bind)
    private val permissionType: PermissionType = PermissionType.STORAGE
    private var onConfirmListener: ((PermissionType) -> Unit)? = null
    private var onCancelListener: ((PermissionType) -> Unit)? = null
    /**
     * Set by either button before dismissing, so onDismiss can tell a button close from any other
     * close.
     */
    private var handled: Boolean = false
    private val permissionChecker: RationaleDialogHelper

    init {
        // Reads the module's dispatcher and scope before creating the helper.
        CredentialModule.dispatcher
        CredentialModule.rationaleScope()
        permissionChecker = RationaleDialogHelperFactory.create()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Wired here because the binding can only be created once the view exists.
        binding?.confirmButton?.setOnClickListener {
            onConfirmClicked(it)
        }

        binding?.cancelButton?.setOnClickListener {
            onCancelClicked(it)
        }

        // permissionType is always STORAGE, so the first branch runs; the else branch would leave
        // the layout's text unchanged.
        when (permissionType) {
            PermissionType.STORAGE -> {
                val title: String = getString(R.string.permission_storage)
                val description = getString(R.string.permission_storage_description)

                binding?.titleText?.setText(title)
                binding?.descriptionText?.setText(description)
            }
            else -> Unit
        }
    }

    private fun onConfirmClicked(view: View) {
        // handled comes first because dismiss leads to onDismiss, which would otherwise also call
        // the cancel listener.
        handled = true
        onConfirmListener?.invoke(permissionType)
        dismiss()
    }

    private fun onCancelClicked(view: View) {
        // Without the flag, cancelling by button would notify the cancel listener twice.
        handled = true
        onCancelListener?.invoke(permissionType)
        dismiss()
    }

    override fun getDialogHelper(): BaseViewModel {
        return permissionChecker
    }
    /**
     * Replaces any earlier listener; null removes it.
     */
    fun setOnConfirmListener(listener: ((PermissionType) -> Unit)?) {
        onConfirmListener = listener
    }

    fun setOnCancelListener(listener: ((PermissionType) -> Unit)?) {
        onCancelListener = listener
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Calls the cancel listener only when no button handled the close.
        if (!handled) onCancelListener?.invoke(permissionType)
        super.onDismiss(dialog)
    }
}
