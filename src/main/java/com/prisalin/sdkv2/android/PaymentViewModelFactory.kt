/*
 * Keeps the ten dependencies a PaymentViewModel needs and hands them to a new view model on every
 * create call.
 */
package com.prisalin.sdkv2.android

import walletpayment.CredentialLogger
import feature.CardDataSource
import feature.CardLocalSource
import ticket.CardRepository
import ticket.SaveTicketCache
import profile.ClearUserProfile
import profile.SaveUserProfile
import balance.GetWalletBalance
import balancecache.CredentialAnalytics
import otp.ClearOtpInformation

internal class PaymentViewModelFactory(
    private val getTicketUseCase: CardRepository,
    private val saveTicketCacheUseCase: SaveTicketCache,
    private val getSelectedPaymentFeatureCacheUseCase: CardLocalSource,
    private val selectFeatureUseCase: CardDataSource,
    private val saveUserProfile: SaveUserProfile,
    private val getWalletBalanceUseCase: GetWalletBalance,
    private val updateWalletBalanceCacheUseCase: CredentialAnalytics,
    private val payByWalletUseCase: CredentialLogger,
    private val clearUserProfile: ClearUserProfile,
    private val clearOtpInformationUseCase: ClearOtpInformation
) {
    /**
     * Each call builds a fresh PaymentViewModel, but all of them share the same dependency
     * instances held by this factory. Arguments are passed by position, so their order must follow
     * PaymentViewModel's constructor parameters. Two parameters of the same type could be swapped
     * without any compile error.
     */
    fun create(): PaymentViewModel {
        return PaymentViewModel(
            getTicketUseCase,
            saveTicketCacheUseCase,
            getSelectedPaymentFeatureCacheUseCase,
            selectFeatureUseCase,
            saveUserProfile,
            getWalletBalanceUseCase,
            updateWalletBalanceCacheUseCase,
            payByWalletUseCase,
            clearUserProfile,
            clearOtpInformationUseCase
        )
    }
}
