/*
 * Declares a class that has no fields, methods or behavior.
 */
package com.solberia.widgets.remoteviews;

public class LoadingView {
}
