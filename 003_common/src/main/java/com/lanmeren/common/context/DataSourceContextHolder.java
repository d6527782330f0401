package com.lanmeren.common.context;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.LinkedList;

/**
 * Holds the current data source key per thread, above the keys of the switched calls it is nested
 * in; a null key means none has been set.
 */
public class DataSourceContextHolder {
	public static final Logger log = LoggerFactory.getLogger(DataSourceContextHolder.class);

	/**
	 * Public and not final, so any code can change the default the aspects fall back to.
	 */
	public static String DEFAULT_DATASOURCE = "default";

	private static final ThreadLocal<LinkedList<String>> CONTEXT_HOLDER = ThreadLocal.withInitial(LinkedList::new);

	public static void setKey(String key) {
		log.debug("切换到{}数据源", key);
		CONTEXT_HOLDER.get().push(key);
	}

	public static String getKey() {
		return CONTEXT_HOLDER.get().peek();
	}

	/**
	 * Ends the latest switch, back to the key of the call it is nested in. Must run after each
	 * switched call, or a pooled thread keeps the old key.
	 */
	public static void clearKey() {
		CONTEXT_HOLDER.get().poll();
		if (CONTEXT_HOLDER.get().isEmpty()) {
			CONTEXT_HOLDER.remove();
		}
	}

}
