/*
 * Three row positions, TOP, MIDDLE and BOTTOM, carrying no further data.
 */
package com.solberia.views.banner.shortcutbanners.model;

public enum RowPosition {

    TOP,
    MIDDLE,
    BOTTOM
}
