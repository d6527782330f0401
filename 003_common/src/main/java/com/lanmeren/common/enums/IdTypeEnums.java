/*
 * Maps numeric ID-strategy keys 0 to 4 to constants with descriptions.
 */
package com.lanmeren.common.enums;

/**
 * 数据库ID类型
 */
public enum IdTypeEnums {
	
	AUTO(0, "数据库ID自增"),
	SEQ(1, "使用序列"),
	INPUT(2, "用户输入ID"),
	UUID(3, "全局唯一ID"),
	NONE(4, "该类型不设置主键类型"),
	;
	
	private final int key;	// key与枚举value对应
	private final String desc;	// 描述
	
	IdTypeEnums(int key, String desc) {
		this.key = key;
		this.desc = desc;
	}
	
	/**
	 * Scans by key. Any unmatched value, such as 9 or -1, falls back to AUTO instead of throwing.
	 */
	public static IdTypeEnums getIdType(int idType) {
		for (IdTypeEnums enums : IdTypeEnums.values()) {
			if (enums.getKey() == idType) {
				return enums;
			}
		}
		return AUTO;	// 默认数据库ID自增
	}
	
	public int getKey() {
		return key;
	}
	
	public String getDesc() {
		return desc;
	}
}
