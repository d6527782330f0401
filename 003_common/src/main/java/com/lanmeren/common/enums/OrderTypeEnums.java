/*
 * EntitySqlSource writes an OrderBy annotation's constant name after the column.
 */
package com.lanmeren.common.enums;

/**
 * 排序方式
 */
public enum OrderTypeEnums {
	ASC, DESC
}
