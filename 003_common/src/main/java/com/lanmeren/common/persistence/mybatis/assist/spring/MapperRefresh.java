/*
 * Holds one process-wide volatile flag, so a change made by one thread is seen by others calling
 * isRefresh.
 */
package com.lanmeren.common.persistence.mybatis.assist.spring;

/**
 * 语句刷新标志：刷新期间重新注册的语句替换已有的同名语句
 */
public class MapperRefresh {

	private static volatile boolean refresh = false;

	public static boolean isRefresh() {
		return refresh;
	}

	public static void setRefresh(boolean refresh) {
		MapperRefresh.refresh = refresh;
	}
}
