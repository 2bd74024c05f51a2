package com.solberia.reactnative;

import com.facebook.react.bridge.ReactBridge;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableNativeMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * React Native's bridge maps keep their values in its JNI library, which is built for Android devices
 * and can't load on this JVM. Under Robolectric these shadows keep them in Java instead; the rest of
 * React Native's classes run as they are. Tests and the example that use the host name them in
 * their {@code @Config} (with {@code instrumentedPackages = "com.facebook.react.bridge"}).
 */
public class NativeMaps {

    @Implements(ReactBridge.class)
    public static class ShadowReactBridge {
        @Implementation
        protected static void staticInit() {
        }
    }

    @Implements(ReadableNativeMap.class)
    public static class ShadowReadableNativeMap {
        final Map<String, Object> values = new LinkedHashMap<>();

        @Implementation
        protected String[] importKeys() {
            return values.keySet().toArray(new String[0]);
        }

        @Implementation
        protected Object[] importValues() {
            return values.values().toArray();
        }

        @Implementation
        protected Object[] importTypes() {
            Object[] types = new Object[values.size()];
            int i = 0;
            for (Object value : values.values()) {
                types[i++] = value == null ? ReadableType.Null : value instanceof Boolean ? ReadableType.Boolean
                        : value instanceof Number ? ReadableType.Number : value instanceof String ? ReadableType.String
                        : ReadableType.Map;
            }
            return types;
        }
    }

    @Implements(WritableNativeMap.class)
    public static class ShadowWritableNativeMap extends ShadowReadableNativeMap {
        @Implementation
        protected void putBoolean(String key, boolean value) {
            values.put(key, value);
        }

        @Implementation
        protected void putDouble(String key, double value) {
            values.put(key, value);
        }

        @Implementation
        protected void putInt(String key, int value) {
            values.put(key, (double) value);
        }

        @Implementation
        protected void putNull(String key) {
            values.put(key, null);
        }

        @Implementation
        protected void putString(String key, String value) {
            values.put(key, value);
        }

        @Implementation
        protected void putNativeMap(String key, ReadableNativeMap value) {
            values.put(key, value);
        }
    }
}
