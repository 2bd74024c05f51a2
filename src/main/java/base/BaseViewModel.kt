package base

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

/** The SDK's view models: a failed request's message goes to the screen's error flow. */
open class BaseViewModel : ViewModel() {
    private val _errorMessages = Channel<String>(Channel.BUFFERED)
    val errorMessages: Flow<String> = _errorMessages.receiveAsFlow()

    fun handleNetworkError(error: Throwable) {
        _errorMessages.trySend(error.message ?: error.toString())
    }
}
