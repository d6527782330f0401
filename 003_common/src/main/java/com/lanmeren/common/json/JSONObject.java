/*
 * Map view of a JSON object: every Map method forwards to a wrapped map, which defaults to a
 * LinkedHashMap so keys keep insertion order. A map passed in is stored without copying, and
 * getInnerMap returns that same instance, so edits through any reference are shared. equals
 * unwraps another JSONObject, so it equals a plain Map with the same entries.
 */
package com.lanmeren.common.json;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * JSON对象，以Map保存属性
 */
public class JSONObject extends JSON implements Map<String, Object> {

    private final Map<String, Object> map;

    public JSONObject() {
        this(new LinkedHashMap<>());
    }

    public JSONObject(Map<String, Object> map) {
        this.map = map;
    }

    public Map<String, Object> getInnerMap() {
        return map;
    }

    public JSONObject getJSONObject(String key) {
        // Hands the value under key to the inherited toJSON with a JSONObject target type; a
        // missing key passes null.
        return toJSON(map.get(key), new TypeReference<JSONObject>() {});
    }

    public int size() {
        return map.size();
    }

    public boolean isEmpty() {
        return map.isEmpty();
    }

    public boolean containsKey(Object key) {
        return map.containsKey(key);
    }

    public boolean containsValue(Object value) {
        return map.containsValue(value);
    }

    public Object get(Object key) {
        return map.get(key);
    }

    public Object put(String key, Object value) {
        return map.put(key, value);
    }

    public Object remove(Object key) {
        return map.remove(key);
    }

    public void putAll(Map<? extends String, ?> m) {
        map.putAll(m);
    }

    public void clear() {
        map.clear();
    }

    public Set<String> keySet() {
        return map.keySet();
    }

    public Collection<Object> values() {
        return map.values();
    }

    public Set<Entry<String, Object>> entrySet() {
        return map.entrySet();
    }

    @Override
    public boolean equals(Object o) {
        return map.equals(o instanceof JSONObject ? ((JSONObject) o).map : o);
    }

    @Override
    public int hashCode() {
        return map.hashCode();
    }
}
