package com.lanmeren.common;

/**
 * A mutable holder, so that a method can hand a new value back to its caller.
 */
public class Ref<T>
{
    /**
     * The field is public and mutable, so a callee can replace the value its caller passed in.
     */
    public T value;

    public Ref()
    {
    }

    public Ref(T value)
    {
        this.value = value;
    }
}
