/*
 * Reflection helpers. One resolves a type argument from the nearest parameterized superclass. The
 * other gathers declared fields along the superclass chain.
 */
package com.lanmeren.common.utils;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 反射工具
 */
public class ReflectUtils {

    /**
     * 沿父类向上查找第一个带泛型参数的父类，返回其第index个泛型参数的类型
     */
    @SuppressWarnings("rawtypes")
    public static Class getRecGenericSuperclassType(Class clazz, int index) {
        Class current = clazz;
        // Stops at the first parameterized superclass, even if the wanted argument sits on a
        // higher one. For class A extends Base<User, Long>, index 1 gives Long.class.
        while (current != null && current != Object.class) {
            Type type = current.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                // An index beyond the argument count throws ArrayIndexOutOfBoundsException.
                Type arg = ((ParameterizedType) type).getActualTypeArguments()[index];
                if (arg instanceof ParameterizedType) {
                    // An argument like List<String> resolves to its raw class List.
                    arg = ((ParameterizedType) arg).getRawType();
                }
                if (arg instanceof Class) {
                    return (Class) arg;
                }
                // Type variables and wildcards are not classes and end here with an exception.
                throw new RuntimeException(clazz.getName() + "的泛型参数" + index + "不是类: " + arg);
            }
            current = current.getSuperclass();
        }
        throw new RuntimeException(clazz + "没有泛型父类");
    }

    /**
     * 类及其所有父类中声明的字段
     */
    public static List<Field> getFieldList(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        // Collects private and static fields too, subclass first, then each superclass up to but
        // excluding Object. Fields with the same name in different classes all appear.
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                fields.add(field);
            }
        }
        return fields;
    }
}
