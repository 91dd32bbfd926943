/*
 * Mutable box that lets a called method hand a value back through a parameter.
 */
package com.kk.kkyuwen.data;

public class ValueHolder<T> {

    public T value;

    public ValueHolder(T value) {
        this.value = value;
    }

}
