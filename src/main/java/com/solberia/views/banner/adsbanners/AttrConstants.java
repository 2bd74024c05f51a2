/*
 * Four distinct package-private int codes for reverse modes: none, X, Y and both.
 */
package com.solberia.views.banner.adsbanners;

public class AttrConstants {

    static final int REVERSE_NONE = 0x0001;
    static final int REVERSE_X = 0x0002;
    static final int REVERSE_Y = 0x0003;
    static final int REVERSE_BOTH = 0x0004;
}
