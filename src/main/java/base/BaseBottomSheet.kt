package base

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import com.google.android.material.snackbar.Snackbar
import com.prisalin.sdkv2.R
import message.PinMessage

/**
 * A step of the payment that slides up over the main screen: a dialog held to the bottom, full width.
 * It binds its views, then observes its presenter.
 */
abstract class BaseBottomSheet(@LayoutRes layoutId: Int) : DialogFragment(layoutId) {

    open val presenter: BaseViewModel? = null

    open fun bindViews() {}

    open fun observeFlows() {}

    open fun setupViews() {}

    open fun provideViewModel(): BaseViewModel? = presenter

    open fun getScope(): BaseViewModel? = provideViewModel()

    open val cardState: BaseViewModel? get() = getScope()

    open fun setupView() {}

    open fun bindContent() {}

    open fun setupClickListener() {}

    open fun setupHeader() {}

    /** Shows a state through the callback of its kind; the content shows for any other. */
    fun renderState(
        state: ScreenState, contentView: View?,
        loadingCallback: StateCallback, errorCallback: StateCallback, emptyCallback: StateCallback,
    ) {
        when (state.kind) {
            ScreenState.Kind.LOADING -> loadingCallback.onState(contentView, state)
            ScreenState.Kind.ERROR -> errorCallback.onState(contentView, state)
            ScreenState.Kind.EMPTY -> emptyCallback.onState(contentView, state)
            ScreenState.Kind.CONTENT -> contentView?.alpha = 1f
        }
    }

    /** An error's text over the sheet, with a retry action. */
    fun showMessage(message: PinMessage, anchor: View?, onShown: () -> Unit, onRetry: () -> Unit, onDismissed: () -> Unit) {
        if (message !is PinMessage.Error || anchor == null) return
        Snackbar.make(anchor, message.text, Snackbar.LENGTH_LONG).setAction(R.string.btn_retry) { onRetry() }
            .addCallback(object : Snackbar.Callback() {
                override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                    onDismissed.invoke()
                }
            })
            .show()
        onShown()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupHeader()
        setupViews()
        setupView()
        bindViews()
        bindContent()
        setupClickListener()
        observeFlows()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)
        }
    }
}

/** A sheet's state, by the kind that decides how it shows. */
interface ScreenState {
    val kind: Kind

    enum class Kind { LOADING, ERROR, EMPTY, CONTENT }
}

/** How a sheet shows one kind of state over its content. */
interface StateCallback {
    fun onState(contentView: View?, state: ScreenState)
}
