/*
 * Five row kinds, named ONE to FIVE, carrying no further data.
 */
package com.solberia.views.banner.shortcutbanners;

public enum RowType {

    ONE, TWO, THREE, FOUR, FIVE;
}
