/*
 * Exposes ObviRoView to React Native under that name: each instance is a new view, the disabled
 * prop is forwarded to it, and onVisibilityChange is exported as a direct event.
 */
package com.obviro

import com.facebook.react.module.annotations.ReactModule
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp

@ReactModule(name="ObviRoView")
class ObviRoViewManager : ObviRoViewManagerSpec<ObviRoView>() {
  override fun getName(): String {
    return NAME
  }

  public override fun createViewInstance(context: ThemedReactContext): ObviRoView {
    return ObviRoView(context)
  }

  @ReactProp(name = "disabled")
  override fun setDisabled(view: ObviRoView?, disabled: Boolean) {
    // A null view is ignored through the safe call.
    view?.setDisabled(disabled)
  }

  override fun getExportedCustomDirectEventTypeConstants(): Map<String, Map<String, String>> {
    return mutableMapOf(
      "onVisibilityChange" to mutableMapOf("registrationName" to "onVisibilityChange")
    )
  }

  companion object {
    const val NAME = "ObviRoView"
  }
}
