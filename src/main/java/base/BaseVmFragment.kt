package base

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.prisalin.sdkv2.android.SdkException
import com.prisalin.sdkv2.android.failureResult

/** A full-screen step of the payment: sets up its views, then observes its view model. */
abstract class BaseVmFragment(@LayoutRes layoutId: Int) : Fragment(layoutId) {

    open val presenter: BaseViewModel? = null

    open fun getViewModel(): BaseViewModel? = presenter

    open fun setupView() {}

    open fun bindViews() {}

    open fun observeState() {}

    open fun observeFlows() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
        bindViews()
        observeState()
        observeFlows()
    }

    /** Leaves the payment: the shop gets the ticket back as cancelled, with the given text as its pay info. */
    fun copyTicket(ticket: String, text: String) {
        failureResult(ticket, SdkException.CANCELED, text, text)
        requireActivity().finish()
    }
}
