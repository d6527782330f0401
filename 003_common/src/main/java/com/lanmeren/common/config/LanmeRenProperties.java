/*
 * Holds application-wide defaults in static fields. Spring binds properties under lanmeren.config
 * through the instance setters, which forward to static ones, so any code can read the values
 * through static getters without the bean. Every value is shared by the whole JVM and keeps its
 * built-in default until binding or a static setter changes it.
 */
package com.lanmeren.common.config;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

@Component("npp")
@ConfigurationProperties(LanmeRenProperties.PREFIX)
public class LanmeRenProperties {

	/**
	 * Properties are bound from keys such as lanmeren.config.page-size.
	 */
	public final static String PREFIX = "lanmeren.config";

	/** 是否使用版本控制 */
	private static boolean useVersionControl = true;

	/** 默认状态 */
	private static String defaultState = "0";

	/** 默认创建人 */
	private static String defaultUser = "NoBody";

	/** 默认页面大小 */
	private static int pageSize = 10;

	/** 批量处理更新的数据量 */
	private static int batchSize = 1000;

	/**
	 * Defaults to true until configuration under lanmeren.config overrides it.
	 */
	public static boolean isUseVersionControl() {
		return LanmeRenProperties.useVersionControl;
	}

	/**
	 * The static setter needs a name other than setUseVersionControl, because a static and an
	 * instance method cannot share one signature.
	 */
	public static void useVersionControl(boolean useVersionControl) {
		LanmeRenProperties.useVersionControl = useVersionControl;
	}

	/**
	 * The instance setter is what property binding calls on the bean.
	 */
	public void setUseVersionControl(boolean useVersionControl) {
		useVersionControl(useVersionControl);
	}

	public static String getDefaultState() {
		return LanmeRenProperties.defaultState;
	}

	public static void defaultState(String defaultState) {
		LanmeRenProperties.defaultState = defaultState;
	}

	public void setDefaultState(String defaultState) {
		defaultState(defaultState);
	}

	public static String getDefaultUser() {
		return LanmeRenProperties.defaultUser;
	}

	public static void defaultUser(String defaultUser) {
		LanmeRenProperties.defaultUser = defaultUser;
	}

	public void setDefaultUser(String defaultUser) {
		defaultUser(defaultUser);
	}

	public static int getPageSize() {
		return LanmeRenProperties.pageSize;
	}

	public static void pageSize(int pageSize) {
		LanmeRenProperties.pageSize = pageSize;
	}

	/**
	 * The value is stored as given; nothing here checks that it is positive.
	 */
	public void setPageSize(int pageSize) {
		pageSize(pageSize);
	}

	public static int getBatchSize() {
		return batchSize;
	}

	public static void batchSize(int batchSize) {
		LanmeRenProperties.batchSize = batchSize;
	}

	public void setBatchSize(int batchSize) {
		batchSize(batchSize);
	}

	@Override
	public String toString() {
		// Builds JSON-shaped text from four values, leaving out batchSize. With the defaults it
		// yields
		// {"useVersionControl":true,"defaultState":"0","defaultUser":"NoBody","pageSize":10}.
		return "{\"useVersionControl\":" + LanmeRenProperties.useVersionControl + ",\"defaultState\":\"" + LanmeRenProperties.defaultState + "\",\"defaultUser\":\"" + LanmeRenProperties.defaultUser + "\",\"pageSize\":" + LanmeRenProperties.pageSize + "}";
	}
}
