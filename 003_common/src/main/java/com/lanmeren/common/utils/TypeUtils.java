/*
 * Null-tolerant toString: null stays null rather than becoming the text "null".
 */
package com.lanmeren.common.utils;

/**
 * 类型转换工具
 */
public class TypeUtils {

    public static String castToString(Object value) {
        return value == null ? null : value.toString();
    }
}
