/*
 * Stores values in a HashMap under lowercased keys, wrapping each in a NameValue that keeps the
 * key as the caller gave it. Every put and get lowercases first, so "Id", "ID" and "id" share one
 * entry.
 */
package com.lanmeren.common;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CaseInsensitivePair<V> extends HashMap<String, NameValue>
{
    private static final long serialVersionUID = 1L;

    public CaseInsensitivePair()
    {
        super();
    }

    public CaseInsensitivePair(Map<String, V> m)
    {
        super();
        for (String key : m.keySet()) {
            put(key, m.get(key));
        }

    }

    @Override
    public NameValue put(String key, NameValue nv)
    {
        String newKey = key == null ? null : key.toLowerCase();
        return super.put(newKey, nv);
    }

    /**
     * The value must be Serializable or the cast throws ClassCastException. getName returns the
     * casing of the latest put, e.g. put("Foo", 1) then getName("FOO") gives "Foo".
     */
    public V put(String key, V value)
    {
        NameValue nv = new NameValue(key, (Serializable) value);
        put(key, nv);
        return (V) nv.value;
    }

    @Override
    public NameValue get(Object key)
    {
        String newKey = key == null ? null : key.toString().toLowerCase();
        return super.get(newKey);
    }

    public String getName(Object key)
    {
        NameValue nv = get(key);
        return nv == null ? null : nv.name;
    }

    public V getValue(Object key)
    {
        NameValue nv = get(key);
        return nv == null ? null : (V) nv.value;
    }

}
