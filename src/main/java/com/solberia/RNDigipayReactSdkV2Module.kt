/*
 * Starts a payment on the current Android activity for a React Native call and reports the outcome
 * to exactly one of two JavaScript callbacks as positional arguments.
 */
package com.solberia

import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.prisalin.sdkv2.android.startPayment

class RNDigipayReactSdkV2Module(private val reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

  @ReactMethod
  fun startPayment(ticket: String, onSuccess: Callback, onFailure: Callback) {
    // With no attached activity the method returns silently, so neither callback ever fires.
    val currentActivity = currentActivity ?: return
    currentActivity.startPayment {
      setTicket(ticket)
      // "this" picks the builder's handlers, not the Callback parameters of the same name
      this.onSuccess { result ->
        onSuccess(
          result.ticket.orEmpty(),
          result.payload.orEmpty(),
          result.data.orEmpty(),
          result.method,
          result.redirect.orEmpty()
        )
      }
      // The result may be null here, so ticket and payInfo fall back to empty strings while the
      // exception code and name still go through.
      this.onFailure { sdkException, result ->
        onFailure(
          result?.ticket.orEmpty(),
          result?.payInfo.orEmpty(),
          sdkException.code,
          sdkException.name.orEmpty()
        )
      }
    }
  }

  /**
   * JavaScript finds this module under this string in NativeModules.
   */
  override fun getName(): String {
    return "RNDigipayReactSdkV2Module"
  }
}
