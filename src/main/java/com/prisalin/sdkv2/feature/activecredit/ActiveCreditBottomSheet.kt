/*
 * Bottom sheet over a bound layout whose view model is created by a factory during construction
 * and returned to the base class through getScope; the credential module is touched before that
 * factory runs.
 */
package com.prisalin.sdkv2.feature.activecredit

import androidx.navigation.fragment.navArgs
import base.BaseBottomSheet
import base.BaseViewModel
import com.prisalin.sdkv2.R
import com.prisalin.sdkv2.databinding.BottomSheetActiveCreditDigipayBinding
import credit.ActiveCreditBottomSheetArgs
import credit.ActiveCreditViewModelFactory
import di.CredentialModule
import kotlinx.coroutines.CoroutineDispatcher
import com.prisalin.sdkv2.common.presentation.delegation.viewBinding

class ActiveCreditBottomSheet : BaseBottomSheet(R.layout.bottom_sheet_active_credit_digipay) {
    /**
     * The delegate's binding may be null, so uses go through safe calls.
     */
    private val binding by viewBinding(BottomSheetActiveCreditDigipayBinding::bind)

    private val scope: BaseViewModel

    init {
        // The module's dispatcher and component are touched before the view model is created
        @Suppress("UNUSED_VARIABLE")
        val dispatcher: CoroutineDispatcher = CredentialModule.dispatcher
        CredentialModule.component()
        scope = ActiveCreditViewModelFactory.create()
    }

    /**
     * Resolved lazily from the fragment's navigation arguments on first access.
     */
    private val args: ActiveCreditBottomSheetArgs by navArgs()

    /**
     * Returns the view model assigned once in the initializer.
     */
    override fun getScope() = scope

    override fun setupClickListener() {
        // The button has no action of its own
        binding?.btnOk?.setOnClickListener { }
    }
}
