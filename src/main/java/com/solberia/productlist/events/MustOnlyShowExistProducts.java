/*
 * Declares no fields or methods, so an instance carries nothing beyond its type.
 */
package com.solberia.productlist.events;

public class MustOnlyShowExistProducts {
}
