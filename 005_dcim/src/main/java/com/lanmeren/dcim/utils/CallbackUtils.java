/*
 * Registers callbacks per exact class and string key in a shared static map, and runs them in
 * registration order for an object or a collection.
 */
package com.lanmeren.dcim.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;

public class CallbackUtils {
    private static Map<Class, Map<String, ArrayList<BiConsumer>>> callbacks = new HashMap<>();

    /**
     * The class comes from obj, else from the collection's first element; if obj is null and the
     * collection is null, empty or starts with null, nothing runs.
     */
    public static <T> void call(T obj, Collection<T> collection, String key) {
        Class clazz = null;
        if (obj != null) {
            clazz = obj.getClass();
        } else if (collection != null && collection.size() > 0) {
            Object item = collection.iterator().next();
            if (item != null) {
                clazz = item.getClass();
            }
        }

        if (clazz != null) {
            // Lookup uses the exact runtime class, so callbacks registered for a superclass or
            // interface are not found.
            Optional.ofNullable(callbacks.get(clazz)).ifPresent(m -> {
                Optional.ofNullable(m.get(key)).ifPresent(arr -> {
                    arr.forEach(bc -> bc.accept(obj, collection));
                });
            });
        }
        
    }

    public static <T> void addCallback(Class<T> clazz, String key, BiConsumer<T, Collection<T>> consumer) {
        Map<String, ArrayList<BiConsumer>> funcs = Optional.ofNullable(callbacks.get(clazz)).orElseGet(() -> {
            return new HashMap<>();
        });
        ArrayList<BiConsumer> arr = Optional.ofNullable(funcs.get(key)).orElseGet(() -> {
            return new ArrayList<>();
        });
        arr.add(consumer);
        // Both puts are needed to store a newly created map or list; adding the same consumer
        // twice makes it run twice.
        funcs.put(key, arr);
        callbacks.put(clazz, funcs);
    }
}
