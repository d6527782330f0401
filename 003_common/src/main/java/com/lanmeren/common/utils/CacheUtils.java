/*
 * Routes every cache call to one of three backends: EhCache 2, EhCache 3 or Caffeine. Which one is
 * chosen depends on CACHE_TYPE, which is read again on each call. The single-key overloads use
 * each backend's own default cache, and the others name a cache. A backend class is only touched
 * in the branch that is taken, so the EhCache classes, whose static blocks fetch a CacheManager
 * bean from Spring, load on first use of that backend. For a type not listed, reads return null,
 * hasKey and remove return false, and writes do nothing.
 */
package com.lanmeren.common.utils;

import java.time.Duration;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 缓存工具类
 *
 */
public class CacheUtils {

    /**
     * The switch statements compare CACHE_TYPE with these constants by String equality, so a
     * custom value must match one of them exactly, including case, or it falls to the default
     * branch.
     */
    public static final String TYPE_EHCACHE2   = "EhCache2";
    public static final String TYPE_EHCACHE3   = "EhCache3";
    public static final String TYPE_CAFFEINE   = "Caffeine";

    /**
     * Public and mutable, with no locking. Changing it while the program runs sends later calls to
     * a different store, and entries written to the previous backend are not visible through this
     * class any more.
     */
    public static String CACHE_TYPE = TYPE_EHCACHE2;
    
    /**
     * Reads the backend's default cache. That is "sysCache" for both EhCache backends and a
     * separate built-in cache for Caffeine, so the key spaces are not shared across backends.
     */
    public static Object get(String key) {
        switch (CACHE_TYPE) {
            case TYPE_EHCACHE2:
                return EhCache2Utils.get(key);
            case TYPE_EHCACHE3:
                return EhCache3Utils.get(key);
            case TYPE_CAFFEINE:
                return CaffeineUtils.get(key);
            default:
                return null;
        } 
    }

    /**
     * Returns null when the named cache does not exist. A read never creates a cache.
     */
    public static Object get(String cacheName, String key) {
        switch (CACHE_TYPE) {
            case TYPE_EHCACHE2:
                return EhCache2Utils.get(cacheName, key);
            case TYPE_EHCACHE3:
                return EhCache3Utils.get(cacheName, key);
            case TYPE_CAFFEINE:
                return CaffeineUtils.get(cacheName, key);
            default:
                return null;
        } 
    }

    /**
     * Results differ by backend when the cache exists but holds nothing. EhCache 2 and Caffeine
     * return null, while EhCache 3 returns an empty map. Callers should check for both.
     */
    public static Map<Object, Object>  getCacheData(String cacheName) {
        switch (CACHE_TYPE) {
            case TYPE_EHCACHE2:
                return EhCache2Utils.getCacheData(cacheName);
            case TYPE_EHCACHE3:
                return EhCache3Utils.getCacheData(cacheName);
            case TYPE_CAFFEINE:
                return CaffeineUtils.getCacheData(cacheName);
            default:
                return null;
        } 
    }

    /**
     * Returns the previous value and then overwrites it; the read and the write are two separate
     * steps on EhCache, one atomic operation on Caffeine.
     */
    public static Object getAndPut(String key, Object value) {
        switch (CACHE_TYPE) {
            case TYPE_EHCACHE2:
                return EhCache2Utils.getAndPut(key, value);
            case TYPE_EHCACHE3:
                return EhCache3Utils.getAndPut(key, value);
            case TYPE_CAFFEINE:
                return CaffeineUtils.getAndPut(key, value);
            default:
                return null;
        }
    }

    public static Object getAndPut(String cacheName, String key, Object value) {
        switch (CACHE_TYPE) {
            case TYPE_EHCACHE2:
                return EhCache2Utils.getAndPut(cacheName, key, value);
            case TYPE_EHCACHE3:
                return EhCache3Utils.getAndPut(cacheName, key, value);
            case TYPE_CAFFEINE:
                return CaffeineUtils.getAndPut(cacheName, key, value);
            default:
                return null;
        }
    }

    /**
     * On Caffeine, a key written with a null value still counts as present, because the null is
     * stored as a marker object.
     */
    public static boolean hasKey(String key) {
        switch (CACHE_TYPE) {
            case TYPE_EHCACHE2:
                return EhCache2Utils.hasKey(key);
            case TYPE_EHCACHE3:
                return EhCache3Utils.hasKey(key);
            case TYPE_CAFFEINE:
                return CaffeineUtils.hasKey(key);
            default:
                return false;
        } 
    }

    public static boolean hasKey(String cacheName, String key) {
        switch (CACHE_TYPE) {
            case TYPE_EHCACHE2:
                return EhCache2Utils.hasKey(cacheName, key);
            case TYPE_EHCACHE3:
                return EhCache3Utils.hasKey(cacheName, key);
            case TYPE_CAFFEINE:
                return CaffeineUtils.hasKey(cacheName, key);
            default:
                return false;
        } 
    }

     /**
      * Writes into the backend's default cache.
      */
     public static void put(String key, Object value) {
        switch (CACHE_TYPE) {
            case TYPE_EHCACHE2:
                EhCache2Utils.put(key, value);
                break;
            case TYPE_EHCACHE3:
                EhCache3Utils.put(key, value);
                break;
            case TYPE_CAFFEINE:
                CaffeineUtils.put(key, value);
                break;
            default:
                break;
        }
    }

    /**
     * Unlike get, this creates the named cache on first write, with no expiry.
     */
    public static void put(String cacheName, String key, Object value) {
        switch (CACHE_TYPE) {
            case TYPE_EHCACHE2:
                EhCache2Utils.put(cacheName, key, value);
                break;
            case TYPE_EHCACHE3:
                EhCache3Utils.put(cacheName, key, value);
                break;
            case TYPE_CAFFEINE:
                CaffeineUtils.put(cacheName, key, value);
                break;
            default:
                break;
        }
    }

    /**
     * Null durations become 0 for EhCache 2 and stay unset for EhCache 3, while Caffeine treats null as "no expiry of that kind"
     * and picks only one policy.
     */
    public static void put(String cacheName, String key, Object value, Long timeToIdleSeconds, Long timeToLiveSeconds) {
        // The intValue conversion keeps only the low 32 bits. For example, 2147483648L becomes
        // -2147483648 before it reaches EhCache.
        switch (CACHE_TYPE) {
            case TYPE_EHCACHE2:
            case TYPE_EHCACHE3: {
                int tti = 0;
                int ttl = 0;
                if (timeToIdleSeconds != null) {
                    tti = timeToIdleSeconds.intValue();
                }
                if (timeToLiveSeconds != null) {
                    ttl = timeToLiveSeconds.intValue();
                }
                // When both durations are given, EhCache 3 configures idle expiry only, because
                // its cache builder checks idle first. Caffeine keeps live expiry only (see
                // below). For EhCache 3 and Caffeine, the durations only take effect when this
                // call creates the cache. An existing cache keeps whatever expiry it already had.
                if (TYPE_EHCACHE3.equals(CACHE_TYPE)) {
                    EhCache3Utils.put(cacheName, key, value, timeToIdleSeconds == null ? null : Duration.ofSeconds(tti),
                        timeToLiveSeconds == null ? null : Duration.ofSeconds(ttl));
                } else {
                    // EhCache 2 sets both times on the individual element, so each key may carry
                    // different limits inside one cache.
                    EhCache2Utils.put(cacheName, key, value, tti, ttl);
                }
                break;
            }
            case TYPE_CAFFEINE:
                // Live time is checked before idle time. For example, idle=60 and live=300 gives a
                // 300-second expire-after-write cache.
                if (timeToLiveSeconds != null) {
                    CaffeineUtils.putExpireAfterWrite(cacheName, key, value, timeToLiveSeconds, TimeUnit.SECONDS);
                } else if (timeToIdleSeconds != null) {
                    CaffeineUtils.putExpireAfterAccess(cacheName, key, value, timeToIdleSeconds, TimeUnit.SECONDS);
                } else {
                    CaffeineUtils.put(cacheName, key, value);
                }
                break;
            default:
                break;
        }
    }

    /**
     * EhCache 3 and Caffeine return true whether or not the key existed. Only EhCache 2, when the
     * cache exists, reports whether something was actually removed.
     */
    public static boolean remove(String key) {
        switch (CACHE_TYPE) {
            case TYPE_EHCACHE2:
                return EhCache2Utils.remove(key);
            case TYPE_EHCACHE3:
                return EhCache3Utils.remove(key);
            case TYPE_CAFFEINE:
                return CaffeineUtils.remove(key);
            default:
                return false;
        } 
    }

    public static boolean remove(String cacheName, String key) {
        switch (CACHE_TYPE) {
            case TYPE_EHCACHE2:
                return EhCache2Utils.remove(cacheName, key);
            case TYPE_EHCACHE3:
                return EhCache3Utils.remove(cacheName, key);
            case TYPE_CAFFEINE:
                return CaffeineUtils.remove(cacheName, key);
            default:
                return false;
        } 
    }

    /**
     * Empties the named cache but leaves it registered, so its expiry configuration survives.
     */
    public static void removeAll(String cacheName) {
        switch (CACHE_TYPE) {
            case TYPE_EHCACHE2:
                EhCache2Utils.removeAll(cacheName);
                break;
            case TYPE_EHCACHE3:
                EhCache3Utils.removeAll(cacheName);
                break;
            case TYPE_CAFFEINE:
                CaffeineUtils.removeAll(cacheName);
                break;
            default:
                break;
        }
    }

    /**
     * Removes only the listed keys. If the named cache is absent, each backend does nothing.
     */
    public static void removeAll(String cacheName, Collection<String> keys) {
        switch (CACHE_TYPE) {
            case TYPE_EHCACHE2:
                EhCache2Utils.removeAll(cacheName, keys);
                break;
            case TYPE_EHCACHE3:
                EhCache3Utils.removeAll(cacheName, keys);
                break;
            case TYPE_CAFFEINE:
                CaffeineUtils.removeAll(cacheName, keys);
                break;
            default:
                break;
        }
    }
    
}
