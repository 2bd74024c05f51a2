/*
 * Exposes a React Native method that launches the payment flow from the current activity and
 * relays the result to JavaScript success or failure callbacks as positional arguments.
 */
package com.prisalin

import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.prisalin.sdkv2.android.startPayment

class RNDigipaySDKModule(private val reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext) {

  override fun getName(): String {
    return "RNDigipaySDKModule"
  }

  @ReactMethod
  fun startPayment(ticket: String, onSuccess: Callback, onFailure: Callback) {
    // With no current activity the safe call skips everything, so neither callback ever fires.
    currentActivity?.startPayment {
      setTicket(ticket)

      onSuccess {
        // Null fields become empty strings so JavaScript always receives strings; method is passed
        // unchanged.
        onSuccess.invoke(
          it.ticket ?: "", it.payload ?: "", it.data ?: "", it.method, it.redirect ?: ""
        )
      }

      onFailure { exception, paymentResult ->
        onFailure.invoke(paymentResult?.ticket ?: "", paymentResult?.payInfo ?: "", exception.code, exception.name ?: ""
        )
      }
    }
  }
}
