/*
 * Builds and caches, once per entity class, the table mapping read from @TableName and
 * @TableField: table name, alias, result map id, default ordering and one Column per mapped field.
 * The constructor walks the fields of the class and its superclasses, subclass first. It skips
 * static fields, fields marked exist=false and unannotated fields of non-simple type. It indexes
 * each Column under its property path, field name and column name. column and has look up this
 * combined index, while distinctColumns yields each column once in the order found.
 */
package com.lanmeren.common.persistence.mybatis.assist;

import com.lanmeren.common.persistence.mybatis.assist.annotations.OrderBy;
import com.lanmeren.common.persistence.mybatis.assist.annotations.TableField;
import com.lanmeren.common.persistence.mybatis.assist.annotations.TableName;
import com.lanmeren.common.utils.ReflectUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang3.ClassUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 由@TableName和@TableField读取的实体表结构：表名、别名、结果映射、默认排序和列
 */
public class TableInfo {

	/** 一列：列名、属性路径、Java类型、是否可作为查询条件 */
	public static class Column {
		public final String name;
		public final String property;
		public final Class<?> javaType;
		public final boolean query;

		Column(String name, String property, Class<?> javaType, boolean query) {
			this.name = name;
			this.property = property;
			this.javaType = javaType;
			this.query = query;
		}
	}

	/**
	 * computeIfAbsent on a ConcurrentHashMap builds each class's TableInfo at most once, even when
	 * calls race.
	 */
	private static final Map<Class<?>, TableInfo> CACHE = new java.util.concurrent.ConcurrentHashMap<>();

	public final Class<?> entityClass;
	public final String table;
	public final String alias;
	public final String resultMap;
	public final OrderBy[] orderBy;
	/** 属性路径、字段名和列名都指向同一列 */
	public final Map<String, Column> columns = new LinkedHashMap<>();
	/** 每列一次，按声明顺序 */
	private final Map<String, Column> columnsByName = new LinkedHashMap<>();

	public static TableInfo of(Class<?> entityClass) {
		return CACHE.computeIfAbsent(entityClass, TableInfo::new);
	}

	private TableInfo(Class<?> entityClass) {
		this.entityClass = entityClass;
		TableName tableName = entityClass.getAnnotation(TableName.class);
		// Without @TableName the table is the snake-cased simple name, so UserOrder becomes
		// user_order, and the alias and result map are empty.
		this.table = tableName != null ? tableName.value() : underscore(entityClass.getSimpleName());
		this.alias = tableName != null ? tableName.tableAlias() : "";
		this.resultMap = tableName != null ? tableName.resultMap() : "";
		this.orderBy = tableName != null ? tableName.orderBy() : new OrderBy[0];
		for (Field field : ReflectUtils.getFieldList(entityClass)) {
			TableField tableField = field.getAnnotation(TableField.class);
			if (Modifier.isStatic(field.getModifiers()) || (tableField != null && !tableField.exist())
				|| (tableField == null && !isSimple(field.getType()))) {
				continue;
			}
			// A blank annotation value falls back to the field, so an unannotated createDate maps
			// to column create_date with property createDate.
			String name = tableField != null && StringUtils.isNotBlank(tableField.value()) ? tableField.value() : underscore(field.getName());
			String property = tableField != null && StringUtils.isNotBlank(tableField.property()) ? tableField.property() : field.getName();
			Class<?> javaType = tableField != null && tableField.javaType() != Void.class ? tableField.javaType() : field.getType();
			// Subclass fields are visited first, so the first field registered under a property
			// key wins and later ones with the same key are dropped.
			if (columns.containsKey(property)) {
				continue;
			}
			// An unannotated field is queryable, but an annotated one is queryable only when
			// query=true, because the annotation defaults to false.
			Column column = new Column(name, property, javaType, tableField == null || tableField.query());
			columnsByName.put(name, column);
			columns.put(property, column);
			// The field name and column name are extra lookup keys that never displace an existing
			// entry, so a property key always points at its own column.
			columns.putIfAbsent(field.getName(), column);
			columns.putIfAbsent(name, column);
		}
	}

	/** 属性名、字段名或列名对应的列，未知时为null */
	public Column column(String name) {
		return name == null ? null : columns.get(name);
	}

	/**
	 * Backed by columnsByName, so a column reachable under three keys appears only once.
	 */
	public Collection<Column> distinctColumns() {
		return columnsByName.values();
	}

	/**
	 * Matches a property path, a field name or a column name.
	 */
	public boolean has(String columnName) {
		return columns.containsKey(columnName);
	}

	private static boolean isSimple(Class<?> type) {
		// Treats as simple Object, primitives and wrappers, CharSequences, Numbers, Dates, enums
		// and java.time types. Other unannotated types, such as collections or nested entities,
		// are not columns.
		return type == Object.class || ClassUtils.isPrimitiveOrWrapper(type) || CharSequence.class.isAssignableFrom(type)
			|| Number.class.isAssignableFrom(type) || Date.class.isAssignableFrom(type) || type.isEnum()
			|| type.getName().startsWith("java.time.");
	}

	static String underscore(String name) {
		// Inserts an underscore wherever a lowercase letter or digit precedes a capital, then
		// lower-cases the result. createDate gives create_date and userID gives user_id.
		return name.replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase();
	}
}
