/*
 * Defines the React Native "OnLoad" event, which carries a single "loaded" boolean for the view
 * with the given id.
 */
package com.solberia.dvp;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public class Events {
    public static class OnLoad extends Event<OnLoad> {
        /**
         * The payload map is built once here and sent unchanged by dispatch.
         */
        public OnLoad(int viewId, boolean loaded) {
            super(viewId);
            eventData = Arguments.createMap();
            eventData.putBoolean("loaded", loaded);
        }

        WritableMap eventData;

        @Override
        public void dispatch(RCTEventEmitter rctEventEmitter) {
            // Sent under the view's tag with the event name "OnLoad".
            rctEventEmitter.receiveEvent(getViewTag(), getEventName(), eventData);
        }

        @Override
        public String getEventName() {
            return "OnLoad";
        }
    }
}
