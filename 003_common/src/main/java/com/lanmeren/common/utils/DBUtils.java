/*
 * Works out a short database type name from the JDBC URL of a DataSource. With no argument, it
 * uses the DataSource bean from the Spring context. The URL is read from a Druid, c3p0 or Hikari
 * pool, unwrapping a DynamicDataSource first. The string overload maps URL prefixes to names and
 * throws for an unknown prefix. Any other DataSource type is logged and yields null.
 */
package com.lanmeren.common.utils;

import com.alibaba.druid.pool.DruidDataSource;
import com.mchange.v2.c3p0.ComboPooledDataSource;
import com.lanmeren.common.context.SpringContextHolder;
import com.lanmeren.common.persistence.datasource.DynamicDataSource;
import com.zaxxer.hikari.HikariDataSource;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 数据库相关工具类
 *
 */
public class DBUtils {

    private final static Logger LOG = LoggerFactory.getLogger(DBUtils.class);

    public static String getDbType() {
        DataSource dataSource = SpringContextHolder.getBean(DataSource.class);
        return getDbType(dataSource);
    }

    public static String getDbType(DataSource dataSource) {
        // A DynamicDataSource is unwrapped to the current target before its URL is read.
        if (dataSource instanceof DynamicDataSource) {
            dataSource = ((DynamicDataSource) dataSource).getCurrentDataSource();
        }
        String rawUrl = null;

        // The && short-circuits, so each instanceof and cast only runs after the pool class has
        // loaded through the context class loader.
        if (isClassPresent("com.alibaba.druid.pool.DruidDataSource") && dataSource instanceof DruidDataSource) {
            rawUrl = getDbType(((DruidDataSource) dataSource).getRawJdbcUrl());
        } else if (isClassPresent("com.mchange.v2.c3p0.ComboPooledDataSource") && dataSource instanceof ComboPooledDataSource) {
            rawUrl = getDbType(((ComboPooledDataSource) dataSource).getJdbcUrl());
        } else if (isClassPresent("com.zaxxer.hikari.HikariDataSource") && dataSource instanceof HikariDataSource) {
            rawUrl = getDbType(((HikariDataSource) dataSource).getJdbcUrl());
        }
        // A DataSource that is not one of the three pool types reaches this point with null. The
        // error is logged and null is still returned.
        if (org.apache.commons.lang3.StringUtils.isBlank(rawUrl)) {
            LOG.error("获取数据库类型失败");
        }
        return rawUrl;
    }

    public static String getDbType(String rawUrl) {
        if (rawUrl == null) {
            return null;
        }
        if (rawUrl.startsWith("jdbc:mysql:")) return "mysql";
        if (rawUrl.startsWith("jdbc:mariadb:")) return "mariadb";
        if (rawUrl.startsWith("jdbc:oracle:") || rawUrl.startsWith("JDBC:oracle:")) return "oracle";
        if (rawUrl.startsWith("jdbc:microsoft:") || rawUrl.startsWith("jdbc:sqlserver:")) return "sqlserver";
        if (rawUrl.startsWith("jdbc:postgresql:")) return "postgresql";
        if (rawUrl.startsWith("jdbc:hsqldb:")) return "hsql";
        if (rawUrl.startsWith("jdbc:db2:")) return "db2";
        if (rawUrl.startsWith("jdbc:h2:")) return "h2";
        throw new RuntimeException("unkow jdbc Type : " + rawUrl);
    }

    private static boolean isClassPresent(String className) {
        try {
            // A class that is not found gives false. Other loader errors are not caught here.
            Thread.currentThread().getContextClassLoader().loadClass(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
