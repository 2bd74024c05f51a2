/*
 * Dialog about the storage permission that lets the user open the settings screen or cancel.
 * Buttons are wired once the view exists, each click marks the dialog handled, passes the
 * permission type to its listener and then dismisses, and any other way of closing the dialog is
 * reported to the cancel listener.
 */
package com.prisalin.sdkv2.common.presentation.permission

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import com.prisalin.sdkv2.R
import com.prisalin.sdkv2.databinding.DialogPermissionNeverAskAgainDigipayBinding
import di.CredentialModule
import base.BaseDialogFragment
import base.BaseViewModel
import com.prisalin.sdkv2.common.presentation.delegation.viewBinding
import l.DialogHelper
import l.DialogHelperFactory
import l.PermissionSettings
import l.PermissionType

internal class DialogPermissionNeverAskAgain(
) : BaseDialogFragment(R.layout.dialog_permission_never_ask_again_digipay) {
    /**
     * Null whenever the fragment has no view, which is why every use below goes through safe
     * calls.
     */
    private val binding by viewBinding(DialogPermissionNeverAskAgainDigipayBinding::bind)
    private val permissionType: PermissionType = PermissionType.STORAGE
    private var onSettingsListener: ((PermissionType) -> Unit)? = null
    private var onCancelListener: ((PermissionType) -> Unit)? = null
    /**
     * Set by either button before dismissing, so onDismiss can tell a button close from any other
     * close.
     */
    private var handled: Boolean = false
    private val permissionChecker: DialogHelper

    init {
        // Reads the module's dispatcher and scope before creating the helper.
        CredentialModule.dispatcher
        CredentialModule.dialogScope()
        permissionChecker = DialogHelperFactory.create()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Listeners are attached here rather than earlier because the binding can only be created
        // once the view exists.
        binding?.settingsButton?.setOnClickListener {
            onSettingsClicked(it)
        }

        binding?.cancelButton?.setOnClickListener {
            onCancelClicked(it)
        }

        // permissionType is fixed to STORAGE, so the first branch is always taken; any other type
        // would keep the layout's own text.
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

    private fun onSettingsClicked(view: View) {
        // Settings open only while a context is attached; handled is set before dismiss so
        // onDismiss does not also call the cancel listener.
        context?.let { PermissionSettings.openSettings(it) }
        handled = true
        onSettingsListener?.invoke(permissionType)
        dismiss()
    }

    private fun onCancelClicked(view: View) {
        // Without this flag the cancel listener would run twice, once here and again from
        // onDismiss.
        handled = true
        onCancelListener?.invoke(permissionType)
        dismiss()
    }

    override fun getDialogHelper(): BaseViewModel {
        return permissionChecker
    }
    /**
     * Replaces any earlier listener; passing null removes it.
     */
    fun setOnSettingsListener(listener: ((PermissionType) -> Unit)?) {
        onSettingsListener = listener
    }

    fun setOnCancelListener(listener: ((PermissionType) -> Unit)?) {
        onCancelListener = listener
    }

    /**
     * Runs for every dismissal, including the ones the buttons start.
     */
    override fun onDismiss(dialog: DialogInterface) {
        if (!handled) onCancelListener?.invoke(permissionType)
        super.onDismiss(dialog)
    }
}
