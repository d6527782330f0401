package com.lanmeren.common.utils;

import com.lanmeren.common.context.SpringContextHolder;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.locks.ReentrantLock;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Element;

/**
 * EhCache 缓存工具类
 *
 */
public class EhCache2Utils {

    private static CacheManager cacheManager;
    private static final String DEFAULT_CACHE_NAME = "sysCache";
    private static final ReentrantLock lock = new ReentrantLock();

    static {
        // Resolved once when the class loads; if the Spring context is not ready then,
        // initialisation fails and the class stays unusable.
        cacheManager = SpringContextHolder.getBean(CacheManager.class);
    }

    /**
     * 获取CacheManager
     */
    public static CacheManager getCacheManager() {
        return cacheManager;
    }

    private static Cache getCache(String cacheName) {
        Cache cache = cacheManager.getCache(cacheName);
        return cache;
    }

    /**
     * Same double-checked locking as the other backends; addCache builds the new cache from the
     * manager's default configuration.
     */
    private static Cache getOrCreateCache(String cacheName) {
        Cache cache = cacheManager.getCache(cacheName);
        if (cache == null) {
            try {
                lock.lock();
                cache = cacheManager.getCache(cacheName);
                if (cache == null) {
                    cacheManager.addCache(cacheName);
                    cache = cacheManager.getCache(cacheName);
                    // New caches are made eternal, so entries added with put(cacheName, key,
                    // value) never expire.
                    cache.getCacheConfiguration().setEternal(true);
                }
            } finally {
                lock.unlock();
            }
        }

        return cache;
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
        Cache cache = getCache(cacheName);
        if (cache != null) {
            Element element = cache.get(key);
            // A stored null and a missing key both give null here.
            return element == null ? null : element.getObjectValue();
        }
        return null;
    }

    /**
     * 获取缓存的全部键值对
     * 
     * @param cacheName 缓存名
     * @return
     */
    public static Map<Object, Object> getCacheData(String cacheName) {
        Cache cache = getCache(cacheName);
        if (cache != null) {
            List<?> keys = cache.getKeys();
            if (keys != null && keys.size() > 0) {
                // getAll leaves out expired entries; a key removed between getKeys and getAll is
                // given with a null element, and is left out too.
                Map<Object, Element> dataMap = cache.getAll(keys);
                if (dataMap != null && dataMap.size() > 0) {
                    Map<Object, Object> retDataMap = new HashMap<>();
                    for (Map.Entry<Object, Element> entry : dataMap.entrySet()) {
                        if (entry.getValue() != null) {
                            retDataMap.put(entry.getKey(), entry.getValue().getObjectValue());
                        }
                    }
                    return retDataMap;
                }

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
        // The read and the write are separate calls, so concurrent writers can interleave between
        // them.
        Object result = get(cacheName, key);
        put(cacheName, key, value);
        return result;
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
        Cache cache = getCache(cacheName);
        if (cache != null) {
            // isKeyInCache can report true for an entry that has already expired but has not yet
            // been evicted.
            return cache.isKeyInCache(key);
        }
        return false;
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
        Element element = new Element(key, value);
        Cache cache = getOrCreateCache(cacheName);
        cache.put(element);
    }

    /**
     * 写入缓存
     * 
     * @param key               键
     * @param value             值
     * @param timeToIdleSeconds 设定处于空闲状态的时间为指定单位的秒数
     * @param timeToLiveSeconds 设定处于活动状态的时间为指定单位的秒数
     */
    public static void put(String key, Object value, int timeToIdleSeconds, int timeToLiveSeconds) {
        put(DEFAULT_CACHE_NAME, key, value, timeToIdleSeconds, timeToLiveSeconds);
    }

    /**
     * 写入缓存
     * 
     * @param cacheName         缓存名
     * @param key               键
     * @param value             值
     * @param timeToIdleSeconds 设定处于空闲状态的时间为指定单位的秒数
     * @param timeToLiveSeconds 设定处于活动状态的时间为指定单位的秒数
     */
    public static void put(String cacheName, String key, Object value, int timeToIdleSeconds, int timeToLiveSeconds) {
        // Passing false turns off eternal for this element so that the idle and live times below
        // apply per element.
        Element element = new Element(key, value, false);
        // In EhCache 2 a value of 0 means no limit, which is what a null duration from CacheUtils
        // becomes.
        element.setTimeToIdle(timeToIdleSeconds);
        element.setTimeToLive(timeToLiveSeconds);
        Cache cache = getOrCreateCache(cacheName);
        cache.put(element);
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
        Cache cache = getCache(cacheName);
        if (cache != null) {
            return cache.remove(key);
        }
        // Returns true when the cache does not exist, so true does not prove a key was removed.
        return true;
    }

    /**
     * 清空缓存
     * 
     * @param cacheName 缓存名
     */
    public static void removeAll(String cacheName) {
        Optional.ofNullable(getCache(cacheName)).ifPresent(cache -> cache.removeAll());
    }

    /**
     * 移除指定缓存下的指定键
     * 
     * @param cacheName
     * @param keys
     */
    public static void removeAll(String cacheName, Collection<String> keys) {
        Optional.ofNullable(getCache(cacheName)).ifPresent(cache -> cache.removeAll(keys));
    }

}
