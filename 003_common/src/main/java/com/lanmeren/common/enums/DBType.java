/*
 * Lists the supported database kinds. Each kind has a lowercase name used for lookup, an optional
 * identifier-quoting pattern with a %s placeholder, and a description. Formatting "user" into the
 * MYSQL pattern gives `user`. Kinds with no pattern hold null.
 */
package com.lanmeren.common.enums;

import com.lanmeren.common.exception.BaseRuntimeException;

/**
 * 数据库类型枚举
 */
public enum DBType {
	
	MYSQL("mysql", "`%s`", "MySql数据库"),
	MARIADB("mariadb", "`%s`", "MariaDB数据库"),
	ORACLE("oracle", null, "Oracle数据库"),
	DB2("db2", null, "DB2数据库"),
	H2("h2", "`%s`", "H2数据库"),
	HSQL("hsql", null, "HSQL数据库"),
	SQLITE("sqlite", "`%s`", "SQLite数据库"),
	POSTGRE("postgresql", "\"%s\"", "Postgre数据库"),
	SQLSERVER2005("sqlserver2005", null, "SQLServer2005数据库"),
	SQLSERVER("sqlserver", null, "SQLServer数据库"),
	OTHER("other", null, "其他数据库"),
	;
	
	private final String db;
	private final String quote;
	private final String desc;
	
	DBType(String db, String quote, String desc) {
		this.db = db;
		this.quote = quote;
		this.desc = desc;
	}
	
	/**
	 * Finds the constant by comparing db names without regard to case, so "MySQL" resolves to
	 * MYSQL. A null or unmatched name throws BaseRuntimeException.
	 */
	public static DBType getDBType(String dbType) {
		for (DBType type : DBType.values()) {
			if (type.getDb().equalsIgnoreCase(dbType)) {
				return type;
			}
		}
		throw new BaseRuntimeException("Error: Unknown database type, or do not support changing database!\n");
	}
	
	public String getDb() {
		return db;
	}
	
	public String getQuote() {
		return quote;
	}
	
	public String getDesc() {
		return desc;
	}
}
