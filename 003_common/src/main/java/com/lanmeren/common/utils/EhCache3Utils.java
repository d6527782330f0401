/*
 * Wraps an Ehcache 3 CacheManager taken from Spring when the class loads. Named caches with String
 * keys and Object values are created on first write, under a double-checked lock. Each new cache
 * gets fixed heap, off-heap and disk tiers, and its expiry is set once at creation, with idle
 * preferred over live. Reads and removes never create caches, and the single-key overloads target
 * "sysCache".
 */
package com.lanmeren.common.utils;

import com.lanmeren.common.context.SpringContextHolder;

import java.time.Duration;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;
import java.util.stream.Collectors;

import org.ehcache.Cache;
import org.ehcache.CacheManager;
import org.ehcache.config.CacheConfiguration;
import org.ehcache.config.builders.CacheConfigurationBuilder;
import org.ehcache.config.builders.ExpiryPolicyBuilder;
import org.ehcache.config.builders.ResourcePoolsBuilder;
import org.ehcache.config.units.MemoryUnit;
import org.ehcache.impl.serialization.PlainJavaSerializer;

/**
 * EhCache3 缓存工具类
 *
 */
public class EhCache3Utils {

    /**
     * Set once by the static block. Every method dereferences it, so the class must first be
     * touched after the Spring context can supply the bean.
     */
    private static CacheManager cacheManager;
    private static final String DEFAULT_CACHE_NAME = "sysCache";
    /**
     * Guards only cache creation, which is the check-then-create in getOrCreateCache.
     */
    private static final ReentrantLock lock = new ReentrantLock();

    static {
        cacheManager = SpringContextHolder.getBean(CacheManager.class);
    }

    /**
     * 获取CacheManager
     */
    public static CacheManager getCacheManager() {
        return cacheManager;
    }

    private static Cache<String, Object> getCache(String cacheName) {
        Cache<String, Object> cache = cacheManager.getCache(cacheName, String.class, Object.class);
        return cache;
    }

    private static Cache<String, Object> getOrCreateCache(String cacheName) {
        return getOrCreateCache(cacheName, null, null);
    }

    /**
     * The first lookup runs without the lock. The repeat under the lock keeps two threads from
     * both calling createCache for the same name.
     */
    private static Cache<String, Object> getOrCreateCache(String cacheName, Duration timeToIdleDuration, Duration timeToLiveDuration) {
        Cache<String, Object> cache = cacheManager.getCache(cacheName, String.class, Object.class);
        if (cache == null) {
            try {
                lock.lock();
                cache = cacheManager.getCache(cacheName, String.class, Object.class);
                if (cache == null) {
                    // Every newly created cache gets 20 MB on heap, 30 MB off heap and 100 MB on
                    // disk, whatever its name.
                    ResourcePoolsBuilder resourcePool = ResourcePoolsBuilder.newResourcePoolsBuilder()
                        .heap(20, MemoryUnit.MB).offheap(30, MemoryUnit.MB).disk(100, MemoryUnit.MB);
                    CacheConfigurationBuilder<String, Object> builder = CacheConfigurationBuilder
                        .newCacheConfigurationBuilder(String.class, Object.class, resourcePool)
                        .withValueSerializer(new PlainJavaSerializer<>(EhCache3Utils.class.getClassLoader()));
                    // Idle expiry wins when both durations are given. With neither, the cache gets
                    // no expiry policy.
                    if (timeToIdleDuration != null) {
                        builder = builder.withExpiry(ExpiryPolicyBuilder.timeToIdleExpiration(timeToIdleDuration));
                    } else if (timeToLiveDuration != null) {
                        builder = builder.withExpiry(ExpiryPolicyBuilder.timeToLiveExpiration(timeToLiveDuration));
                    }
                    CacheConfiguration<String, Object> cacheConfiguration = builder.build();
                    cacheManager.createCache(cacheName, cacheConfiguration);
                    cache = cacheManager.getCache(cacheName, String.class, Object.class);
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
        Cache<String, Object> cache = getCache(cacheName);
        if (cache != null) {
            return cache.get(key);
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
        Cache<String, Object> cache = getCache(cacheName);
        if (cache != null) {
            // Unlike the other backends, an existing but empty cache gives an empty map rather
            // than null.
            Iterator<Cache.Entry<String, Object>> iterator = cache.iterator();
            Map<Object, Object> retDataMap = new HashMap<>();
            while (iterator.hasNext()) {
                Cache.Entry<String, Object> entry = iterator.next();
                retDataMap.put(entry.getKey(), entry.getValue());
            }
            return retDataMap;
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
        // The read and the write are separate calls, so another thread's write in between is
        // overwritten and its value is not returned.
        Object result = cache.get(key);
        cache.put(key, value);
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
        Cache<String, Object> cache = getCache(cacheName);
        if (cache != null) {
            return cache.containsKey(key);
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
        Cache<String, Object> cache = getOrCreateCache(cacheName);
        // Ehcache 3 does not accept null values, so put(key, null) throws NullPointerException
        // here.
        cache.put(key, value);
    }

    /**
     * 写入缓存
     * 
     * @param key               键
     * @param value             值
     * @param timeToIdleDuration 指定单位的空闲状态下
     * @param timeToLiveDuration 指定单位的活动状态下
     */
    public static void put(String key, Object value, Duration timeToIdleDuration, Duration timeToLiveDuration) {
        put(DEFAULT_CACHE_NAME, key, value, timeToIdleDuration, timeToLiveDuration);
    }

    /**
     * 写入缓存 
     * 
     * @param cacheName         缓存名
     * @param key               键
     * @param value             值
     * @param timeToIdleDuration 指定单位的空闲状态下
     * @param timeToLiveDuration 指定单位的活动状态下
     */
    public static void put(String cacheName, String key, Object value, Duration timeToIdleDuration, Duration timeToLiveDuration) {
        // The durations matter only if this call creates the cache. Otherwise the value goes into
        // the existing cache under that cache's own expiry.
        Cache<String, Object> cache = getOrCreateCache(cacheName, timeToIdleDuration, timeToLiveDuration);
        cache.put(key, value);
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
        Cache<String, Object> cache = getCache(cacheName);
        if (cache != null) {
            // Returns true whether or not the key or the cache existed.
            cache.remove(key);
        }
        return true;
    }

    /**
     * 清空缓存
     * 
     * @param cacheName 缓存名
     */
    public static void removeAll(String cacheName) {
        Cache<String, Object> cache = getCache(cacheName);
        if (cache != null) {
            cache.clear();
        }
    }

    /**
     * 移除指定缓存下的指定键
     * 
     * @param cacheName
     * @param keys
     */
    public static void removeAll(String cacheName, Collection<String> keys) {
        Cache<String, Object> cache = getCache(cacheName);
        if (cache != null && keys != null) {
            // The keys are copied into a Set, so duplicates collapse. A null collection removes
            // nothing.
            cache.removeAll(keys.stream().collect(Collectors.toSet()));
        }
    }
}
