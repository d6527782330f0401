/*
 * EntitySqlSource joins a group with OR only on a case-insensitive match, otherwise AND.
 */
package com.lanmeren.common.enums;

/**
 * 条件组之间的逻辑连接
 */
public enum LogicalTypeEnums {
	AND, OR
}
