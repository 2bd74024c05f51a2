/*
 * Checked exception whose message carries the rejected expiration text, possibly null.
 */
package com.solberia.notification;

public class InvalidExpirationTimeException extends Exception {

    public InvalidExpirationTimeException(String expirationTime) {
        super("Expiration Time must be a long epoch in seconds: " + expirationTime);
    }
}
