/*
 * Chip kinds SIMPLE, DELETABLE and ICONIC_DELETABLE; only SIMPLE has a layout in ChipsViewAdapter.
 */
package com.solberia.views.chips;

public enum ChipType {

    SIMPLE, DELETABLE, ICONIC_DELETABLE
}
