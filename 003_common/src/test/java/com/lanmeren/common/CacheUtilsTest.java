/*
 * Runs one put, get, remove and expiry scenario against each cache type that CacheUtils names. It
 * builds a Spring context once for the class, with SpringContextHolder plus an Ehcache 2 and an
 * Ehcache 3 CacheManager bean, and closes it after all runs.
 */
package com.lanmeren.common;

import com.lanmeren.common.context.SpringContextHolder;
import com.lanmeren.common.utils.CacheUtils;
import org.ehcache.config.builders.CacheManagerBuilder;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import java.io.File;
import java.nio.file.Files;

import static org.junit.jupiter.api.Assertions.*;

class CacheUtilsTest {

    static AnnotationConfigApplicationContext context;

    @BeforeAll
    static void caller() throws Exception {
        // The Ehcache 3 manager is built with disk persistence, which needs a directory. A fresh
        // temp directory keeps runs apart.
        File dir = Files.createTempDirectory("ehcache3").toFile();
        context = new AnnotationConfigApplicationContext();
        context.registerBean(SpringContextHolder.class);
        context.registerBean("ehcache2", net.sf.ehcache.CacheManager.class, () -> net.sf.ehcache.CacheManager.create());
        context.registerBean("ehcache3", org.ehcache.CacheManager.class, () -> CacheManagerBuilder.newCacheManagerBuilder()
            .with(CacheManagerBuilder.persistence(dir)).build(true));
        context.refresh();
    }

    @AfterAll
    static void close() {
        context.close();
    }

    @ParameterizedTest
    @ValueSource(strings = {CacheUtils.TYPE_CAFFEINE, CacheUtils.TYPE_EHCACHE2, CacheUtils.TYPE_EHCACHE3})
    void putGetExpireRemove(String type) throws Exception {
        // CACHE_TYPE is a static switch, so each parameterized run sets it before any cache call.
        CacheUtils.CACHE_TYPE = type;
        CacheUtils.put("users", "a", "1");
        assertEquals("1", CacheUtils.get("users", "a"));
        // remove reports true here because the key was present. The following get then returns
        // null.
        assertTrue(CacheUtils.remove("users", "a"));
        assertNull(CacheUtils.get("users", "a"));

        // Each type gets its own cache name so the short-lived entry is not shared. The 2100 ms
        // sleep must outlast the expiry passed as 1L.
        CacheUtils.put("short-" + type, "b", "2", null, 1L);
        assertEquals("2", CacheUtils.get("short-" + type, "b"));
        Thread.sleep(2100);
        assertNull(CacheUtils.get("short-" + type, "b"));
    }
}
