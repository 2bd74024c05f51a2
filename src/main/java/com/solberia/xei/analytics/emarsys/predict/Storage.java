/*
 * Key-value store mapping string keys to arbitrary object values.
 */
package com.solberia.xei.analytics.emarsys.predict;

public interface Storage {
    void put(final String key, final Object value);
    Object get(final String key);
}
