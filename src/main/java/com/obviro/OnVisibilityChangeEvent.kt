/*
 * Carries one visibility change to JS, addressed by surface and view id, under the name
 * onVisibilityChange.
 */
package com.obviro

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.events.Event

class OnVisibilityChangeEvent(surfaceId: Int, viewId: Int, private val isVisible: Boolean) : Event<OnVisibilityChangeEvent>(surfaceId, viewId) {
    override fun getEventName(): String {
        return NAME
    }

    /**
     * Built fresh from the stored flag on each call.
     */
    override fun getEventData(): WritableMap {
        return createPayload(isVisible)
    }

    /**
     * The payload map holds one boolean, under the key isVisible.
     */
    private fun createPayload(isVisible: Boolean): WritableMap {
        return Arguments.createMap().apply {
            putBoolean("isVisible", isVisible)
        }
    }

    companion object {
        /**
         * Must equal the key exported by ObviRoViewManager, or the event never reaches
         * the JS prop.
         */
        const val NAME = "onVisibilityChange"
    }
}
