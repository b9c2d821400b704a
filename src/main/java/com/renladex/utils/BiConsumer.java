/*
 * A callback that takes two values and returns nothing.
 */
package com.renladex.utils;

public interface BiConsumer<T, U> {
    void accept(T t, U u);
}
