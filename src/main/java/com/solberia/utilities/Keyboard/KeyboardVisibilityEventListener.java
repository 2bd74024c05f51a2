/*
 * Receives KeyboardVisibilityEvent's keyboard state: true when open, false when closed.
 */
package com.solberia.utilities.Keyboard;

public interface KeyboardVisibilityEventListener {
    void onVisibilityChanged(boolean isOpen);
}
