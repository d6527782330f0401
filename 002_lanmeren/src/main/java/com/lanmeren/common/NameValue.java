package com.lanmeren.common;

import java.io.Serializable;
import java.util.Arrays;

/**
 * A class to store a name and a value pair.
 */
public class NameValue implements java.io.Serializable, Cloneable
{

    private static final long serialVersionUID = 1L;

    /**
     * Create an empty NameValue.
     */
    public NameValue()
    {

    }

    /**
     * Create a NameValue by a name and a value.
     * 
     * @param name
     *            The name of this object
     * @param value
     *            The value of this object
     */
    public NameValue(String name, Serializable value)
    {
        super();
        this.name = name;
        this.value = value;
    }

    /**
     * return a shallow NameValue that contains a reference to the same value.
     */
    public NameValue clone()
    {
        // Returns null only if cloning fails, which does not happen since this class is Cloneable.
        NameValue ret = null;
        try {
            ret = (NameValue) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * The dynamic name of this object.
     */
    public String name;

    /**
     * The dynamic value of this object.
     */
    public Serializable value;

    @Override
    public String toString()
    {
        // Arrays print their elements instead of the array identity.
        return name + ":" + (value instanceof Object[] ? Arrays.asList((Object[]) value) : value);
    }
}
