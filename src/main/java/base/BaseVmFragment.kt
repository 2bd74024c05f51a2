package base

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import com.prisalin.sdkv2.android.SdkException
import com.prisalin.sdkv2.android.failureResult

/** A full-screen step of the payment: sets up its views, then observes its view model. */
abstract class BaseVmFragment(@LayoutRes layoutId: Int) : Fragment(layoutId) {

    open val presenter: BaseViewModel? = null

    open fun getViewModel(): BaseViewModel? = presenter

    open fun provideViewModel(): BaseViewModel? = getViewModel()

    open fun getPaymentPresenter(): BaseViewModel? = provideViewModel()

    open fun initViews() {}

    open fun setUpViews() {}

    open fun setupView() {}

    open fun bindViews() {}

    open fun observeState() {}

    open fun observeFlows() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
        initViews()
        setUpViews()
        bindViews()
        observeState()
        observeFlows()
        (provideViewModel() as? Navigates)?.let { viewModel ->
            viewLifecycleOwner.lifecycleScope.launch { viewModel.navigation.collect { findNavController().navigate(it) } }
        }
    }

    /** Leaves the payment: the shop gets the ticket back as cancelled, with the given text as its pay info. */
    fun copyTicket(ticket: String, text: String) {
        failureResult(ticket, SdkException.CANCELED, text, text)
        requireActivity().finish()
    }

    fun returnResult(ticket: String, text: String) = copyTicket(ticket, text)
}

/** A view model that leads on to other steps: the screen follows it while its view lives. */
interface Navigates {
    val navigation: Flow<NavDirections>
}
