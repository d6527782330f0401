/*
 * Holds settings for a cache: a type defaulting to PERPETUAL, an eviction policy defaulting to
 * LRU, an optional flush interval and size, read-only and blocking flags defaulting to false, and
 * extra properties.
 */
package com.lanmeren.common.persistence.mybatis;

import java.util.Properties;

public class CommonCacheConfig {

	private String type = "PERPETUAL";
	private String eviction = "LRU";
	/**
	 * Flush interval and size have no default and stay null until set.
	 */
	private Long flushInterval;
	private Integer size;
	private Boolean readOnly = false;
	private Boolean blocking = false;
	private Properties props;

	/**
	 * A null passed to setReadOnly is replaced by false and stored here, so the primitive return
	 * never unboxes null.
	 */
	public boolean getReadOnly() {
		if (readOnly == null) {
			readOnly = false;
		}
		return readOnly;
	}

	/**
	 * The same null-to-false fallback applies to the blocking flag.
	 */
	public boolean getBlocking() {
		if (blocking == null) {
			blocking = false;
		}
		return blocking;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setEviction(String eviction) {
		this.eviction = eviction;
	}

	public void setFlushInterval(Long flushInterval) {
		this.flushInterval = flushInterval;
	}

	public void setSize(Integer size) {
		this.size = size;
	}

	public void setReadOnly(Boolean readOnly) {
		this.readOnly = readOnly;
	}

	public void setBlocking(Boolean blocking) {
		this.blocking = blocking;
	}

	public void setProps(Properties props) {
		this.props = props;
	}

	public String getType() {
		return type;
	}

	public String getEviction() {
		return eviction;
	}

	public Long getFlushInterval() {
		return flushInterval;
	}

	public Integer getSize() {
		return size;
	}

	public Properties getProps() {
		return props;
	}

}
