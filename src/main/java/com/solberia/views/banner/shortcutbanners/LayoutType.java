/*
 * Enumerates two layout kinds for shortcut banners: MOBILE and TABLET.
 */
package com.solberia.views.banner.shortcutbanners;

public enum LayoutType {

    MOBILE, TABLET
}
