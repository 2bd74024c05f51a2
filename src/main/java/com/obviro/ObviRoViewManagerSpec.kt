/*
 * Any manager built on this must implement the disabled prop setter on top of ViewGroupManager.
 */
package com.obviro

import android.view.ViewGroup
import com.facebook.react.uimanager.ViewGroupManager

abstract class ObviRoViewManagerSpec<T : ViewGroup> : ViewGroupManager<T>() {
  abstract fun setDisabled(view: T?, value: Boolean)
}
