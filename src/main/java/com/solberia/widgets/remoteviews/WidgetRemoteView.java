/*
 * Defines a single-method contract for objects that produce a RemoteViews layout.
 */
package com.solberia.widgets.remoteviews;

import android.widget.RemoteViews;

public interface WidgetRemoteView {

    RemoteViews build();
}
