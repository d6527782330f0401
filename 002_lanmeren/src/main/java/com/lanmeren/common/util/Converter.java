/*
 * Turns any object into its String form through one method.
 */
package com.lanmeren.common.util;

public interface Converter
{
    public String convert(Object src);
}
