/*
 * List view of a JSON array whose List methods forward directly to a wrapped list, plus conversion
 * helpers built on the inherited toJSON and on JsonUtils. A list passed to the constructor is
 * stored as is, not copied, so changes through either reference are seen by both. equals unwraps
 * another JSONArray and compares the inner lists, so a JSONArray equals a plain List with the same
 * elements in the same order, and hashCode follows the inner list.
 */
package com.lanmeren.common.json;

import com.fasterxml.jackson.core.type.TypeReference;
import com.lanmeren.common.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON数组，以List保存元素
 */
public class JSONArray extends JSON implements List<Object> {

    /**
     * Backing storage; through the raw-typed constructor it can hold any list, so element types
     * are never checked.
     */
    private final List<Object> list;

    public JSONArray() {
        this(new ArrayList<>());
    }

    public JSONArray(int initialCapacity) {
        this(new ArrayList<>(initialCapacity));
    }

    /**
     * Unchecked because a raw List is assigned to the List<Object> field.
     */
    @SuppressWarnings("unchecked")
    public JSONArray(List list) {
        this.list = list;
    }

    /**
     * 第index个元素转为JSONObject
     */
    public JSONObject getJSONObject(int index) {
        // Hands the element to the inherited toJSON with a JSONObject target type; an out-of-range
        // index throws from List.get before any conversion.
        return toJSON(list.get(index), new TypeReference<JSONObject>() {});
    }

    public <T> List<T> toJavaList(Class<T> clazz) {
        // Same as the two-argument form with ignoreError set to true.
        return toJavaList(clazz, true);
    }

    public <T> List<T> toJavaList(Class<T> clazz, boolean ignoreError) {
        // Sized to the source and filled in order, so result index i holds the converted element
        // at source index i; each element goes through JsonUtils.convertValue with the given flag.
        List<T> result = new ArrayList<>(list.size());
        for (Object item : list) {
            result.add(JsonUtils.convertValue(item, clazz, ignoreError));
        }
        return result;
    }

    public int size() {
        return list.size();
    }

    public boolean isEmpty() {
        return list.isEmpty();
    }

    public boolean contains(Object o) {
        return list.contains(o);
    }

    public java.util.Iterator<Object> iterator() {
        return list.iterator();
    }

    public Object[] toArray() {
        return list.toArray();
    }

    public <T> T[] toArray(T[] a) {
        return list.toArray(a);
    }

    public boolean add(Object e) {
        return list.add(e);
    }

    public boolean remove(Object o) {
        return list.remove(o);
    }

    public boolean containsAll(java.util.Collection<?> c) {
        return list.containsAll(c);
    }

    public boolean addAll(java.util.Collection<?> c) {
        return list.addAll(c);
    }

    public boolean addAll(int index, java.util.Collection<?> c) {
        return list.addAll(index, c);
    }

    public boolean removeAll(java.util.Collection<?> c) {
        return list.removeAll(c);
    }

    public boolean retainAll(java.util.Collection<?> c) {
        return list.retainAll(c);
    }

    public void clear() {
        list.clear();
    }

    public Object get(int index) {
        return list.get(index);
    }

    public Object set(int index, Object element) {
        return list.set(index, element);
    }

    public void add(int index, Object element) {
        list.add(index, element);
    }

    public Object remove(int index) {
        return list.remove(index);
    }

    public int indexOf(Object o) {
        return list.indexOf(o);
    }

    public int lastIndexOf(Object o) {
        return list.lastIndexOf(o);
    }

    public java.util.ListIterator<Object> listIterator() {
        return list.listIterator();
    }

    public java.util.ListIterator<Object> listIterator(int index) {
        return list.listIterator(index);
    }

    public List<Object> subList(int fromIndex, int toIndex) {
        return list.subList(fromIndex, toIndex);
    }

    @Override
    public boolean equals(Object o) {
        return list.equals(o instanceof JSONArray ? ((JSONArray) o).list : o);
    }

    @Override
    public int hashCode() {
        return list.hashCode();
    }
}
