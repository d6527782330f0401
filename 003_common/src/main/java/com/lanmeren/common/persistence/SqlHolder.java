/*
 * Mutable holder for a single SQL string, replaceable through setSql.
 */
package com.lanmeren.common.persistence;

public class SqlHolder {

	private String sql;

	public SqlHolder(String sql) {
		this.sql = sql;
	}

	public String getSql() {
		return sql;
	}

	public void setSql(String sql) {
		this.sql = sql;
	}
}
