package com.solberia;

import android.content.Context;

import com.facebook.react.ReactInstanceManager;

/**
 * Entry point for loading Flipper inside the React Native application. This version is a no-op.
 */
public class ReactNativeFlipper {
  public static void initializeFlipper(Context context, ReactInstanceManager reactInstanceManager) {
    // do nothing.
  }
}
