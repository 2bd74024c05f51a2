/*
 * Token states with fixed integer codes, from UNKNOWN at -1 to VERIFIED at 2.
 */
package xyz.galtelin.hampay.common.tsp;

import java.io.Serializable;

public enum TokenState implements Serializable {
    UNKNOWN(-1),
    PENDING(0),
    MERCHANT_TRUSTED(1),
    VERIFIED(2);

    private final int value;

    TokenState(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * Linear search over values(): 2 gives VERIFIED, but 7 gives null, not UNKNOWN.
     */
    public static TokenState valueOf(int value) {
        for (TokenState tokenState : values()) {
            if (tokenState.value == value) {
                return tokenState;
            }
        }

        return null;
    }
}
