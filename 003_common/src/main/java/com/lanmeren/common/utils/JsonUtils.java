/*
 * Converts objects through the ObjectMapper shared by JSON. The overloads with ignoreError run on
 * a private copy whose unknown-property handling is set per call.
 */
package com.lanmeren.common.utils;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.lanmeren.common.json.JSON;

import java.util.Collection;

/**
 * 基于JSON共享ObjectMapper的对象转换工具
 */
public class JsonUtils {

    public static <T> T convertValue(Object fromValue, Class<T> toValueType) {
        // Uses the shared mapper as configured, including its setting for unknown properties.
        return JSON.MAPPER.convertValue(fromValue, toValueType);
    }

    /**
     * @param ignoreError true时忽略未知属性
     */
    public static <T> T convertValue(Object fromValue, Class<T> toValueType, boolean ignoreError) {
        return convertValue(fromValue, JSON.MAPPER.constructType(toValueType), ignoreError);
    }

    public static <T> T convertValue(Object fromValue, JavaType toValueType, boolean ignoreError) {
        // copy() leaves the shared mapper's configuration untouched and is made anew on every
        // call. ignoreError=false turns FAIL_ON_UNKNOWN_PROPERTIES on, so a map with an unknown
        // key fails with IllegalArgumentException. true turns it off and drops such keys.
        return JSON.MAPPER.copy().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, !ignoreError)
            .convertValue(fromValue, toValueType);
    }

    /**
     * Builds a type such as List of Item for the JavaType overload of convertValue.
     */
    public static JavaType getCollectionType(Class<? extends Collection> collectionClass, Class<?> elementClass) {
        return JSON.MAPPER.getTypeFactory().constructCollectionType(collectionClass, elementClass);
    }
}
