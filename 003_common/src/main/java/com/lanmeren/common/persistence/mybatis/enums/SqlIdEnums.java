/*
 * Lists the generic DAO's statement ids. getId prefixes the constant name with an underscore, so
 * PRE_INSERT gives _PRE_INSERT.
 */
package com.lanmeren.common.persistence.mybatis.enums;

/**
 * 通用DAO使用的语句ID，带前缀以免与映射文件中自定义的语句重名
 */
public enum SqlIdEnums {
	PRE_FIND_BY_PARAMS,
	PRE_INSERT,
	PRE_INSERT_BATCH,
	PRE_UPDATE,
	PRE_UPDATE_NO_VC,
	PRE_UPDATE_BATCH,
	PRE_UPDATE_BATCH_NO_VC,
	PRE_UPDATE_BY_PARAMS,
	PRE_DELETE,
	PRE_DELETE_BATCH,
	PRE_DELETE_BY_PARAMS,
	PRE_LOGIC_DELETE,
	PRE_LOGIC_DELETE_BATCH,
	PRE_LOGIC_DELETE_BY_PARAMS,
	PRE_EXECUTE_SQL;

	public String getId() {
		return "_" + name();
	}
}
