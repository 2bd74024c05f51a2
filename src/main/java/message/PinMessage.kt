package message

import androidx.navigation.NavDirections

/** What the PIN sheet is told: a message to show, or where to go next. */
sealed class PinMessage {
    data class Error(val text: String) : PinMessage()
    data class Navigate(val directions: NavDirections) : PinMessage()
}
