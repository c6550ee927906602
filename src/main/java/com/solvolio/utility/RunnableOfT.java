/*
 * Declares a callback that takes one value of a type parameter and returns nothing.
 */
package com.solvolio.utility;

public interface RunnableOfT<T> {
    void run(T value);
}
