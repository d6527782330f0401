/*
 * Carries raw SQL that EntitySqlSource runs as given, binding no values.
 */
package com.lanmeren.common.persistence;

/**
 * PRE_EXECUTE_SQL语句的参数：要执行的SQL文本
 */
public class ExecuteSqlParam extends SqlHolder {

	public ExecuteSqlParam(String sql) {
		super(sql);
	}
}
