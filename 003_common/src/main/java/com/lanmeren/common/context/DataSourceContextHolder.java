package com.lanmeren.common.context;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds the current data source key per thread; a null key means none has been set.
 */
public class DataSourceContextHolder {
	public static final Logger log = LoggerFactory.getLogger(DataSourceContextHolder.class);

	/**
	 * Public and not final, so any code can change the default the aspects fall back to.
	 */
	public static String DEFAULT_DATASOURCE = "default";

	private static final ThreadLocal<String> CONTEXT_HOLDER = new ThreadLocal<>();

	public static void setKey(String key) {
		log.debug("切换到{}数据源", key);
		CONTEXT_HOLDER.set(key);
	}

	public static String getKey() {
		return CONTEXT_HOLDER.get();
	}

	/**
	 * Must run after each switched call, or a pooled thread keeps the old key.
	 */
	public static void clearKey() {
		CONTEXT_HOLDER.remove();
	}

}
