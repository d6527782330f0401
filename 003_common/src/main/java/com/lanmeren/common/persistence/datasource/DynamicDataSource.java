/*
 * Routes each connection request to the target data source whose key is held in
 * DataSourceContextHolder, falling back to the default key when none is set. getCurrentDataSource
 * returns that resolved target.
 */
package com.lanmeren.common.persistence.datasource;

import com.lanmeren.common.context.DataSourceContextHolder;

import javax.sql.DataSource;

import org.springframework.jdbc.datasource.lookup.AbstractRoutingDataSource;

/**
 * 动态数据源：按DataSourceContextHolder中的键选择目标数据源，无键时使用"default"
 */
public class DynamicDataSource extends AbstractRoutingDataSource {

	@Override
	protected Object determineCurrentLookupKey() {
		String key = DataSourceContextHolder.getKey();
		return key == null ? DataSourceContextHolder.DEFAULT_DATASOURCE : key;
	}

	public DataSource getCurrentDataSource() {
		return determineTargetDataSource();
	}
}
