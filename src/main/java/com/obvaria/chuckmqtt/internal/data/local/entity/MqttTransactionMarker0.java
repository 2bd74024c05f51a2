/*
 * Declares an empty public class; only the implicit no-argument constructor exists.
 */
package com.obvaria.chuckmqtt.internal.data.local.entity;

public class MqttTransactionMarker0 {
}
