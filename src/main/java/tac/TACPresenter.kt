/*
 * Runs the terms-and-conditions gate. On creation it asks the service whether the user must accept
 * the terms, then either emits the terms URL for display or emits a navigation event; accepting
 * posts to the service and navigates. Both calls go through request, which sets a loading flag and
 * a failure flag. TacLoadingCollector reads these to show or hide the loading layout. Each
 * answer's user details are merged into the cached profile, and the web clients finish the
 * fragment's progress and reveal the terms page.
 */
package tac

import android.graphics.Bitmap
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.view.View
import base.BaseViewModel
import com.prisalin.sdkv2.data.local.PaymentCache
import com.prisalin.sdkv2.data.remote.PaymentApi
import com.prisalin.sdkv2.data.remote.model.ResponseInAppTACAcceptRemote
import com.prisalin.sdkv2.data.remote.model.ResponseInAppTACRemote
import com.prisalin.sdkv2.data.remote.model.ResponseUserDetailRemote
import com.prisalin.sdkv2.feature.tac.TACFragment
import coroutines.LifecycleScopeLauncher
import databinding.LayoutTacLoadingDigipayBinding
import viewutils.hide
import viewutils.show
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import profile.UserProfile

/**
 * The SDK's first step: asks the payment service whether the user has accepted its terms. If so it
 * goes on to the main screen; if not it shows the terms, and accepting them goes on.
 */
class TACPresenter : BaseViewModel() {
    /**
     * This is read from PaymentCache on every access. load runs from init, so the ticket must be
     * cached before the presenter is created.
     */
    val ticket: String get() = PaymentCache.ticket
    private val loading = MutableStateFlow(true)
    /**
     * Conflated channels never suspend the sender and keep only the latest value, so a result sent
     * before the fragment collects is held for it.
     */
    private val _termsUrl = Channel<String>(Channel.CONFLATED)
    val termsUrl: Flow<String> = _termsUrl.receiveAsFlow()
    private val _navigation = Channel<Unit>(Channel.CONFLATED)
    val navigation: Flow<Unit> = _navigation.receiveAsFlow()
    private val _failed = MutableStateFlow(false)
    val failed: StateFlow<Boolean> = _failed

    init {
        load()
    }

    /** The shop's payload, handed back when the user leaves. */
    fun description(): String = PaymentCache.userProfile?.payloadWallet.orEmpty()

    fun loadingFlow(): Flow<Boolean> = loading

    private fun load() = request("tac/info") {
        val answer = PaymentApi.post("tac/info", buildJsonObject { put("ticket", ticket) }, ResponseInAppTACRemote.serializer(), ticket)
        keepUser(answer.userDetail)
        if (answer.shouldAcceptTac) _termsUrl.send(answer.tacUrl.orEmpty()) else _navigation.send(Unit)
    }

    fun onAccept() = request("tac/accept") {
        val answer = PaymentApi.post("tac/accept", buildJsonObject { put("ticket", ticket) }, ResponseInAppTACAcceptRemote.serializer(), ticket)
        keepUser(answer.userDetail)
        _navigation.send(Unit)
    }

    fun retry() = load()

    private fun keepUser(user: ResponseUserDetailRemote?) {
        // Joins whichever of name and surname are present with a space; for example, name "X" with
        // no surname gives "X". A missing user or name gives null.
        val name = user?.name?.let { listOfNotNull(it.name, it.surname).joinToString(" ") }
        // copy keeps payloadWallet from an existing profile, while name and phone are replaced,
        // even with null.
        PaymentCache.userProfile = (PaymentCache.userProfile ?: UserProfile()).copy(name = name, phone = user?.cellNumber)
    }

    private fun request(path: String, block: suspend () -> Unit) = LifecycleScopeLauncher.launch(this) {
        loading.value = true
        // Reset before each attempt, so a retry clears the earlier failure before
        // TacLoadingCollector reads it.
        _failed.value = false
        try {
            // block runs on Dispatchers.IO, so both the service post and the channel sends happen
            // there.
            withContext(Dispatchers.IO) { block() }
        } catch (e: Exception) {
            _failed.value = true
            handleNetworkError(e)
        }
        loading.value = false
    }
}

/** The loading view: shown while the service answers, then hidden unless it failed (its retry button stays); the progress completes. */
internal class TacLoadingCollector(private val fragment: TACFragment, private val layout: LayoutTacLoadingDigipayBinding) :
    FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) {
            layout.root.show()
            layout.btnTryAgain.hide()
        } else {
            // request sets failed before it clears loading, so after a failed call the layout
            // stays visible when loading turns false.
            if (!fragment.presenter.failed.value) layout.root.hide()
            fragment.finishProgress()
        }
    }
}

internal class TacWebChromeClient(private val fragment: TACFragment) : WebChromeClient() {
    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        // 100 is the web view's full-load progress, so progress also finishes once the terms page
        // has loaded.
        if (newProgress == 100) fragment.finishProgress()
    }
}

internal class TacWebViewClient(private val fragment: TACFragment) : WebViewClient() {
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        view?.visibility = View.VISIBLE
    }
}
