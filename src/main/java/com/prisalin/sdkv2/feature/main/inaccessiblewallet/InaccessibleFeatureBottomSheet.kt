/*
 * Shows a bottom sheet with a message taken from the navigation arguments, and dismisses it when
 * the close button is tapped. Its view model is built when the sheet is constructed and is handed
 * to the base sheet through getScope.
 */
package com.prisalin.sdkv2.feature.main.inaccessiblewallet

import android.view.View
import androidx.navigation.fragment.navArgs
import com.prisalin.sdkv2.R
import di.CredentialModule
import base.BaseBottomSheet
import base.BaseViewModel
import com.prisalin.sdkv2.common.presentation.delegation.viewBinding
import inaccessiblefeature.InaccessibleFeatureBottomSheetArgs
import inaccessiblefeature.InaccessibleFeatureViewModel
import inaccessiblefeature.InaccessibleFeatureViewModelFactory
import databinding.BottomSheetInAccessibleFeatureDigipayBinding

internal class InaccessibleFeatureBottomSheet :
    BaseBottomSheet(R.layout.bottom_sheet_in_accessible_feature_digipay) {
    private val scope: InaccessibleFeatureViewModel
    private val binding by viewBinding(BottomSheetInAccessibleFeatureDigipayBinding::bind)
    private val navArgs: InaccessibleFeatureBottomSheetArgs by navArgs()

    /**
     * The credential component is provided first, then the view model is created from the factory,
     * both before any view exists.
     */
    init {
        CredentialModule.provideComponent()
        scope = InaccessibleFeatureViewModelFactory.create()
    }

    override fun getScope(): BaseViewModel = scope
    override fun bindViews() {
        binding?.messageView?.text = navArgs.message
        binding?.closeButton?.setOnClickListener(::onCloseClick)
    }

    private fun onCloseClick(view: View?) {
        dismiss()
    }
}
