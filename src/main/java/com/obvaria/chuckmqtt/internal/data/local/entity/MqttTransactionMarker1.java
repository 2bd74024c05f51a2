/*
 * Declares another empty public class, also holding only its implicit default constructor.
 */
package com.obvaria.chuckmqtt.internal.data.local.entity;

public class MqttTransactionMarker1 {
}
