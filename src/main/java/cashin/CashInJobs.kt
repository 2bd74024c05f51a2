package cashin

import androidx.navigation.fragment.findNavController
import com.prisalin.sdkv2.R
import com.prisalin.sdkv2.feature.cashinandpay.CashInAndPayBottomSheet
import databinding.BottomSheetCashInAndPayDigipayBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import snackbar.SnackbarHelper
import util.formatAmount

/** The cash-in sheet's work that runs while it lives: each job collects one of its view model's flows. */
internal abstract class CashInJob(protected val sheet: CashInAndPayBottomSheet) : suspend (CoroutineScope) -> Unit {
    protected val viewModel get() = sheet.provideViewModel() as CashInViewModel
    protected val binding get() = sheet.view?.let { BottomSheetCashInAndPayDigipayBinding.bind(it) }
}

/** The confirm button waits while the gateway's page is asked for. */
internal class ObserveStateJob(sheet: CashInAndPayBottomSheet) : CashInJob(sheet) {
    override suspend fun invoke(scope: CoroutineScope) =
        viewModel.loading.collect { binding?.confirmButton?.isEnabled = !it }
}

/** The amount, on the confirm button. */
internal class ObserveAmountJob(sheet: CashInAndPayBottomSheet) : CashInJob(sheet) {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.amount.collect {
        binding?.confirmButton?.text = sheet.getString(R.string.btn_cash_in_amount, formatAmount(it.toString(), sheet.requireContext()))
    }
}

/** The suggested amounts, as chips. */
internal class ObserveDefaultsJob(sheet: CashInAndPayBottomSheet) : CashInJob(sheet) {
    override suspend fun invoke(scope: CoroutineScope) =
        viewModel.defaults.collect { defaults -> binding?.let { ChipGroupBinder.bind(it.chipCashinDefaults, defaults) } }
}

/** An amount outside the limits: the input's warning and its error look. */
internal class ObserveErrorsJob(sheet: CashInAndPayBottomSheet) : CashInJob(sheet) {
    override suspend fun invoke(scope: CoroutineScope) {
        scope.launch { viewModel.errorMessages.collect { SnackbarHelper.show(sheet, it, -1) } }
        viewModel.amountError.collect { error ->
            binding?.amountInput?.apply {
                if (error != null) errorTextHint = sheet.getString(error) else textHint = ""
                updateBackground(error != null, null)
            }
        }
    }
}

/** The wallet's balance, as the server last told it. */
internal class ObserveWalletJob(sheet: CashInAndPayBottomSheet) : CashInJob(sheet) {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.walletBalance.collect {
        binding?.wallet?.walletBalanceText?.text = formatAmount((it ?: 0).toString(), sheet.requireContext())
    }
}

/** On to the bank gateway's page. */
internal class ObserveNavigationJob(sheet: CashInAndPayBottomSheet) : CashInJob(sheet) {
    override suspend fun invoke(scope: CoroutineScope) =
        viewModel.navigation.collect { sheet.findNavController().navigate(it) }
}

internal class ConfirmClickJob(sheet: CashInAndPayBottomSheet) : CashInJob(sheet) {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.confirm()
}
