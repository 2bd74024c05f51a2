/*
 * Implements WidgetRemoteView with a build method that returns null.
 */
package com.solberia.widgets.remoteviews;

import android.widget.RemoteViews;

public class NoNetworkView implements WidgetRemoteView {

    @Override
    public RemoteViews build() {
        return null;
    }
}
