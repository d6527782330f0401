/*
 * Keeps named Caffeine caches inside one outer Caffeine cache keyed by name. Writes create a
 * missing inner cache with a double-checked lock, while reads and removes only look it up.
 * Caffeine does not accept null values, so a null is stored as a shared NullValue marker on the
 * way in and turned back into null on the way out. Expiry is a property of a whole inner cache and
 * is fixed when that cache is built. The single-key overloads use a built-in default cache that
 * may never have expiry.
 */
package com.lanmeren.common.utils;

import com.github.benmanes.caffeine.cache.Cache;
import com.github.benmanes.caffeine.cache.Caffeine;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import org.checkerframework.checker.index.qual.NonNegative;
import org.checkerframework.checker.nullness.qual.NonNull;

/**
 * Caffeine缓存相关的工具方法
 *
 */
public class CaffeineUtils {

    /**
     * Serialises only cache creation. Lookups and entry reads and writes run without it.
     */
    private static final ReentrantLock lock = new ReentrantLock();
    /**
     * The outer cache has no size limit or expiry, so inner caches remain until removeCache drops
     * them.
     */
    private static final Cache<String, Cache<String, Object>> caches = 
        Caffeine.newBuilder().build();

    /**
     * Name of the built-in cache used by the single-key overloads. It is only compared by
     * equality.
     */
    private static final String DEFAULT_CACHE_NAME = "5e1e5175-134c-4fd5-854d-298115aaed50";
    // ConcurrentHashMap不支持空值，Caffeine默认也不支持空值。
    private static final NullValue NULL_VALUE = new NullValue();

    static {
        // Creating the default cache here means the default-name check in getOrCreateCache is only
        // reached again after removeCache has dropped this cache.
        caches.put(DEFAULT_CACHE_NAME, Caffeine.newBuilder().build());
    }

    private static Cache<String, Object> getOrCreateCache(@NonNull String name, Long expireAfterWrite, 
        TimeUnit expireAfterWriteUnit, Long expireAfterAccess, TimeUnit expireAfterAccessUnit) {
        // A fast path without the lock. The second lookup under the lock stops two threads from
        // both building a cache, which would let the later put replace the earlier one and lose
        // its entries.
        Cache<String, Object> cache = caches.getIfPresent(name);
        if (cache == null) {
            try {
                lock.lock();
                cache = caches.getIfPresent(name);
                if (cache == null) {
                    Caffeine<Object, Object> builder = Caffeine.newBuilder();
                    // Write expiry takes priority when both kinds are passed. If the cache already
                    // exists, none of these arguments are used. For example, after put("a", k, v),
                    // a call to putExpireAfterWrite("a", ...) writes into the existing cache that
                    // has no expiry.
                    if (expireAfterWrite != null && expireAfterWriteUnit != null) {
                        if (DEFAULT_CACHE_NAME.equals(name)) {
                            throw new IllegalArgumentException("默认缓存不能设置过期时间");
                        }
                        builder.expireAfterWrite(expireAfterWrite, expireAfterWriteUnit);
                    } else if (expireAfterAccess != null && expireAfterAccessUnit != null) {
                        if (DEFAULT_CACHE_NAME.equals(name)) {
                            throw new IllegalArgumentException("默认缓存不能设置过期时间");
                        }
                        builder.expireAfterAccess(expireAfterAccess, expireAfterAccessUnit);
                    }
                    cache = builder.build();
                    caches.put(name, cache);
                }
            } finally {
                lock.unlock();
            }
        }

        return cache;
    }

    private static Cache<String, Object> getOrCreateCache(String name) {
        return getOrCreateCache(name, null, null, null, null);
    }

    /**
     * Lookup only. Used by reads and removes so that they never create empty caches.
     */
    private static Cache<String, Object> getCache(String name) {
        return caches.getIfPresent(name);
    }

    /**
     * 获取缓存
     *
     * @param key
     * @return
     */
    public static Object get(String key) {
        return get(DEFAULT_CACHE_NAME, key);
    }

    /**
     * 获取缓存
     *
     * @param cacheName 缓存名
     * @param key       键
     * @return
     */
    public static Object get(String cacheName, String key) {
        final Cache<String, Object> cache = getCache(cacheName);
        // A missing key makes getIfPresent return null. fromStoredValue passes that null through,
        // so a missing key and a stored null both read as null. Use hasKey to tell them apart.
        return cache == null ? null : fromStoredValue(cache.getIfPresent(key));
    }

    /**
     * 获取缓存的全部键值对
     *
     * @param cacheName 缓存名
     * @return
     */
    public static Map<Object, Object> getCacheData(String cacheName) {
        Cache<String, Object> cache = getCache(cacheName);
        if (cache != null) {
            // asMap is a live view. Copying it into a HashMap gives the caller a snapshot with
            // markers turned back into null. An empty cache returns null, not an empty map.
            Map<String, Object> dataMap = cache.asMap();
            if (dataMap != null && dataMap.size() > 0) {
                Map<Object, Object> retDataMap = new HashMap<>();
                for (Map.Entry<String, Object> entry : dataMap.entrySet()) {
                    retDataMap.put(entry.getKey(), fromStoredValue(entry.getValue()));
                }
                return retDataMap;
            }
        }
        return null;
    }

    /**
     * 获取缓存，并将value放入缓存
     *
     * @param key   key
     * @param value value
     * @return
     */
    public static Object getAndPut(String key, Object value) {
        return getAndPut(DEFAULT_CACHE_NAME, key, value);
    }

    /**
     * 获取缓存，并将value放入缓存
     *
     * @param cacheName 缓存名
     * @param key       键
     * @param value     值
     * @return
     */
    public static Object getAndPut(String cacheName, String key, Object value) {
        Cache<String, Object> cache = getOrCreateCache(cacheName);
        // One atomic put on the cache's map, so no other thread's value is lost between the read
        // and the write.
        return fromStoredValue(cache.asMap().put(key, toStoredValue(value)));
    }

    /**
     * 判断指定缓存中是否包含key
     *
     * @param key
     * @return
     */
    public static boolean hasKey(String key) {
        return hasKey(DEFAULT_CACHE_NAME, key);
    }

    /**
     * 判断指定缓存中是否包含key
     *
     * @param cacheName
     * @param key
     * @return
     */
    public static boolean hasKey(String cacheName, String key) {
        Cache<String, Object> cache = getCache(cacheName);
        if (cache == null) {
            return false;
        }
        // Returns true for a key whose stored value is the null marker.
        return cache.asMap().containsKey(key);
    }

    /**
     * 写入缓存
     *
     * @param key   键
     * @param value 值
     */
    public static void put(String key, Object value) {
        put(DEFAULT_CACHE_NAME, key, value);
    }

    /**
     * 写入缓存
     *
     * @param cacheName 缓存名
     * @param key       键
     * @param value     值
     */
    public static void put(String cacheName, String key, Object value) {
        Cache<String, Object> cache = getOrCreateCache(cacheName);
        // Creates the named cache without expiry if it is missing.
        cache.put(key, toStoredValue(value));
    }

     /**
     * 写入缓存，并设置过期时间。过期时间的计算方式：实体的创建，更新，以固定的速率过期
     *
     * @param cacheName          缓存名
     * @param key                键
     * @param value              值
     * @param expireAfterWrite   时长
     * @param expireAfterWriteUnit 时间单位
     * 
     */
    public static void putExpireAfterWrite(String cacheName, String key, Object value, 
        @NonNegative long expireAfterWrite, @NonNull TimeUnit expireAfterWriteUnit) {
        // The duration configures the whole named cache, not just this key, and is ignored if the
        // cache already exists.
        Cache<String, Object> cache = getOrCreateCache(cacheName, expireAfterWrite, expireAfterWriteUnit, null, null);
        cache.put(key, toStoredValue(value));
    }


    /**
     * 写入缓存，并设置过期时间。过期时间的计算方式：实体在创建时或最近一次被读取或写入后，经过固定的时间丢弃
     *
     * @param cacheName 缓存名
     * @param key 键
     * @param value 值
     * @param expireAfterAccess 时长
     * @param expireAfterAccessUnit 时间单位
     */
    public static void putExpireAfterAccess(String cacheName, String key, Object value,
        @NonNegative long expireAfterAccess, @NonNull TimeUnit expireAfterAccessUnit) {
        Cache<String, Object> cache = getOrCreateCache(cacheName, null, null, expireAfterAccess, expireAfterAccessUnit);
        cache.put(key, toStoredValue(value));
    }

    /**
     * 移除缓存数据
     *
     * @param key
     * @return
     */
    public static boolean remove(String key) {
        return remove(DEFAULT_CACHE_NAME, key);
    }

    /**
     * 移除缓存数据
     *
     * @param cacheName 缓存名
     * @param key       键
     * @return
     */
    public static boolean remove(String cacheName, String key) {
        // Returns true whether or not the cache or the key existed.
        Optional.ofNullable(getCache(cacheName)).ifPresent(cache -> cache.invalidate(key));
        return true;
    }

    /**
     * 移除指定缓存下的所有数据
     * 
     * @param cacheName 缓存名
     */
    public static void removeAll(String cacheName) {
        Optional.ofNullable(getCache(cacheName)).ifPresent(cache -> cache.invalidateAll());
    }

    /**
     * 移除指定缓存下的指定键
     * @param cacheName 缓存名
     * @param keys      键
     */
    public static void removeAll(String cacheName, Collection<String> keys) {
        Optional.ofNullable(getCache(cacheName)).ifPresent(cache -> cache.invalidateAll(keys));
    }

    /**
     * Drops the whole named cache. The next write recreates it, which is the only way to give an
     * existing name a different expiry.
     */
    public static void removeCache(String name) {
        caches.invalidate(name);
    }

    private static Object toStoredValue(Object raw){
        if(raw == null){
            return NULL_VALUE;
        }
        return raw;
    }

    /**
     * Markers are recognised by type rather than by identity with NULL_VALUE. A null input returns
     * null.
     */
    private static Object fromStoredValue(@NonNull Object stored) {
        if (stored instanceof NullValue) {
            return null;
        }
        return stored;
    }

    static class NullValue {}
    
}
