/*
 * Query operators. Each one pairs the SQL operator text with a type code from 1 to 7 that groups
 * operators by how their value is handled: used directly, between, the three like forms, a foreach
 * over several values, or no value. The comparison operators are wrapped in CDATA because < and >
 * are special characters in XML text. The like variants share the keys "LIKE" and "NOT LIKE", so
 * only the type code tells them apart.
 */
package com.lanmeren.common.enums;

/**
 * 查询类型枚举
 */
public enum QueryTypeEnums {
	
	/**
	 * The type constants are declared below the enum constants. The qualified form
	 * QueryTypeEnums.TYPE_... is what makes this forward reference legal, and because they are
	 * compile-time constants, the right values are used.
	 */
	EQ("=", QueryTypeEnums.TYPE_DIRECT_USE, "等于"),
	NEQ("!=", QueryTypeEnums.TYPE_DIRECT_USE, "不等于"),
	GT("<![CDATA[ > ]]>", QueryTypeEnums.TYPE_DIRECT_USE, "大于"),
	LT("<![CDATA[ < ]]>", QueryTypeEnums.TYPE_DIRECT_USE, "小于"),
	GTE("<![CDATA[ >= ]]>", QueryTypeEnums.TYPE_DIRECT_USE, "大于等于"),
	LTE("<![CDATA[ <= ]]>", QueryTypeEnums.TYPE_DIRECT_USE, "小于等于"),
	REGEXP("REGEXP", QueryTypeEnums.TYPE_DIRECT_USE, "正则匹配"),
	NOT_REGEXP("NOT REGEXP", QueryTypeEnums.TYPE_DIRECT_USE, "NOT正则匹配"),
	
	BETWEEN("BETWEEN", QueryTypeEnums.TYPE_BETWEEN, "between范围查询"),
	NOT_BETWEEN("NOT BETWEEN", QueryTypeEnums.TYPE_BETWEEN, "not between范围查询"),
	
	LIKE("LIKE", QueryTypeEnums.TYPE_LIKE, "like模糊查询"),
	NOT_LIKE("NOT LIKE", QueryTypeEnums.TYPE_LIKE, "not like模糊查询"),
	
	LEFT_LIKE("LIKE", QueryTypeEnums.TYPE_LEFT_LIKE, "like模糊查询(以给定值开头)"),
	NOT_LEFT_LIKE("NOT LIKE", QueryTypeEnums.TYPE_LEFT_LIKE, "not like模糊查询(不以给定值开头)"),
	
	RIGHT_LIKE("LIKE", QueryTypeEnums.TYPE_RIGHT_LIKE, "like模糊查询(以给定值结尾)"),
	NOT_RIGHT_LIKE("NOT LIKE", QueryTypeEnums.TYPE_RIGHT_LIKE, "not like模糊查询(不以给定值结尾)"),
	
	IN("IN", QueryTypeEnums.TYPE_FOREACH_VALUE, "in 范围查询"),
	NOT_IN("NOT IN", QueryTypeEnums.TYPE_FOREACH_VALUE, "not in范围查询"),
	
	NULL("IS NULL", QueryTypeEnums.TYPE_NO_VALUE, "IS Null查询"),
	NOT_NULL("IS NOT NULL", QueryTypeEnums.TYPE_NO_VALUE, "NOT NULL查询"),
	
	;
	
	// 查询条件类型
	
	/**
	 * 直接使用的查询类型
	 */
	public static final int TYPE_DIRECT_USE = 1;
	
	/**
	 * between范围查询类型
	 */
	public static final int TYPE_BETWEEN = 2;
	
	/**
	 * like查询类型
	 */
	public static final int TYPE_LIKE = 3;
	
	/**
	 * like左边查询类型，以给定字符串开头
	 */
	public static final int TYPE_LEFT_LIKE = 4;
	
	/**
	 * like右边查询类型，以给定字符串结尾
	 */
	public static final int TYPE_RIGHT_LIKE = 5;
	
	/**
	 * in查询，值多个且需要拼接 foreach
	 */
	public static final int TYPE_FOREACH_VALUE = 6;
	
	/**
	 * null关键字的几个类型，无需值，直接通过字符串拼接一个null关键字即可
	 */
	public static final int TYPE_NO_VALUE = 7;
	
	private final String key;	// key与枚举value对应
	private final int type;		// 查询类型
	private final String desc;	// 描述
	
	QueryTypeEnums(String key, int type, String desc) {
		this.key = key;
		this.type = type;
		this.desc = desc;
	}
	
	public String getKey() {
		return key;
	}
	
	public int getType() {
		return type;
	}
	
	public String getDesc() {
		return desc;
	}
}
