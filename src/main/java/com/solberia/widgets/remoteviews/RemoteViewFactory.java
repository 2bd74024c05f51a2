/*
 * Declares a class with no fields and no methods of its own.
 */
package com.solberia.widgets.remoteviews;

public class RemoteViewFactory {
}
