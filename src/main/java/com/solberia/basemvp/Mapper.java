/*
 * Converts values of type T into type E, either one at a time or as a whole list.
 */
package com.solberia.basemvp;

import java.util.List;

public interface Mapper <T,E>{
    E transform(T t);

    List<E> transform(List<T> t);
}
