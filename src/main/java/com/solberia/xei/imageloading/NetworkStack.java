/*
 * Network transports for image loading; XeiImageLoader passes OKHTTP when setting up Fresco.
 */
package com.solberia.xei.imageloading;

public enum NetworkStack {
    DEFAULT,
    OKHTTP
}
