/*
 * Builds the SQL for the generic DAO statements at execution time. register inspects a statement
 * id, derives the entity class and an optional database-type prefix from its namespace, and adds a
 * MappedStatement backed by this source for each SqlIdEnums value not yet defined. When MyBatis
 * asks for a BoundSql, getBoundSql dispatches on the statement kind to find, insert, update,
 * logicDelete or the delete and param-update branches. These write column names from TableInfo
 * into a Sql buffer, and every value goes through bind. The buffered values then become the
 * numbered additional parameters __p0, __p1 and so on.
 */
package com.lanmeren.common.persistence.mybatis.assist;

import cn.hutool.core.date.DateUtil;
import com.lanmeren.common.config.LanmeRenProperties;
import com.lanmeren.common.dto.BaseParam;
import com.lanmeren.common.dto.OperParams;
import com.lanmeren.common.dto.OrderParam;
import com.lanmeren.common.dto.Param;
import com.lanmeren.common.dto.ParamPart;
import com.lanmeren.common.dto.ParamsGroup;
import com.lanmeren.common.dto.QueryParams;
import com.lanmeren.common.entity.EmptyEntity;
import com.lanmeren.common.enums.LogicalTypeEnums;
import com.lanmeren.common.enums.QueryTypeEnums;
import com.lanmeren.common.exception.DaoException;
import com.lanmeren.common.json.JSON;
import com.lanmeren.common.persistence.SqlHolder;
import com.lanmeren.common.persistence.mybatis.assist.TableInfo.Column;
import com.lanmeren.common.persistence.mybatis.assist.annotations.OrderBy;
import com.lanmeren.common.persistence.mybatis.enums.SqlIdEnums;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.ibatis.executor.keygen.Jdbc3KeyGenerator;
import org.apache.ibatis.executor.keygen.NoKeyGenerator;
import org.apache.ibatis.mapping.BoundSql;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.mapping.ParameterMapping;
import org.apache.ibatis.mapping.ResultMap;
import org.apache.ibatis.mapping.ResultMapping;
import org.apache.ibatis.mapping.SqlCommandType;
import org.apache.ibatis.mapping.SqlSource;
import org.apache.ibatis.reflection.MetaObject;
import org.apache.ibatis.session.Configuration;

/**
 * 通用DAO语句(SqlIdEnums)的SQL：按实体的@TableName/@TableField在执行时由参数生成，
 * SQL文本只含已知的列名，值全部以参数绑定
 */
public class EntitySqlSource implements SqlSource {

	/** 逻辑删除后的state值，查询时排除 */
	public static final String DELETED_STATE = "-1";

	private final Configuration configuration;
	private final TableInfo info;
	private final SqlIdEnums sqlId;
	/**
	 * Database type taken from the namespace prefix, or empty when there is none; operator() uses
	 * it to pick the PostgreSQL regex operators.
	 */
	private final String dbType;

	public EntitySqlSource(Configuration configuration, TableInfo info, SqlIdEnums sqlId, String dbType) {
		this.configuration = configuration;
		this.info = info;
		this.sqlId = sqlId;
		this.dbType = dbType;
	}

	/**
	 * 语句ID为"[数据库类型.]实体类名.SqlIdEnums的ID"且尚未定义时，为该实体注册全部通用语句；
	 * 映射文件中同名的语句先注册，保持不变
	 */
	public static void register(Configuration configuration, String statementId) {
		// The last segment is the statement name; ids with no dot, or whose name does not start
		// with the first five characters of the PRE_INSERT id, are ignored.
		int dot = statementId.lastIndexOf('.');
		if (dot < 0 || !statementId.startsWith(SqlIdEnums.PRE_INSERT.getId().substring(0, 5), dot + 1)) {
			return;
		}
		String namespace = statementId.substring(0, dot);
		String dbType = "";
		// The namespace is first tried as a class name. If that fails, its first segment becomes
		// the database type and the rest the class, so "mysql.demo.User" yields dbType "mysql" and
		// class demo.User.
		Class<?> entityClass = classOf(namespace);
		if (entityClass == null && namespace.indexOf('.') > 0) {
			dbType = namespace.substring(0, namespace.indexOf('.'));
			entityClass = classOf(namespace.substring(dbType.length() + 1));
		}
		if (entityClass == null) {
			return;
		}
		TableInfo info = TableInfo.of(entityClass);
		// The existence check and the add run under the configuration's lock, so concurrent
		// callers do not both add the same id; the false argument skips building pending
		// incomplete statements first.
		synchronized (configuration) {
			for (SqlIdEnums sqlId : SqlIdEnums.values()) {
				String id = namespace + "." + sqlId.getId();
				if (configuration.hasStatement(id, false)) {
					continue;
				}
				// Only PRE_FIND_BY_PARAMS is a SELECT. Names beginning PRE_INSERT or PRE_DELETE
				// become INSERT or DELETE, and every other id, including PRE_EXECUTE_SQL and
				// PRE_LOGIC_DELETE_BY_PARAMS, is registered as an UPDATE.
				SqlCommandType type = sqlId == SqlIdEnums.PRE_FIND_BY_PARAMS ? SqlCommandType.SELECT
					: sqlId.name().startsWith("PRE_INSERT") ? SqlCommandType.INSERT
					: sqlId.name().startsWith("PRE_DELETE") ? SqlCommandType.DELETE : SqlCommandType.UPDATE;
				MappedStatement.Builder builder = new MappedStatement.Builder(configuration, id,
					new EntitySqlSource(configuration, info, sqlId, dbType), type).useCache(false);
				// Selects use the entity's named result map when one is declared and already
				// registered in the namespace. Otherwise an inline map "<id>-Inline" is built with
				// auto-mapping on.
				if (type == SqlCommandType.SELECT) {
					String resultMap = namespace + "." + info.resultMap;
					builder.resultMaps(Collections.singletonList(StringUtils.isNotBlank(info.resultMap) && configuration.hasResultMap(resultMap)
						? configuration.getResultMap(resultMap)
						: new ResultMap.Builder(configuration, id + "-Inline", entityClass, resultMappings(configuration, info), true).build()));
				}
				// Only the single insert reads a generated key back into the id property; the key
				// column comes from TableInfo, so the entity must map an id property here and in
				// the update and delete paths.
				builder.keyGenerator(sqlId == SqlIdEnums.PRE_INSERT ? Jdbc3KeyGenerator.INSTANCE : NoKeyGenerator.INSTANCE);
				if (sqlId == SqlIdEnums.PRE_INSERT) {
					builder.keyProperty("id").keyColumn(info.column("id").name);
				}
				configuration.addMappedStatement(builder.build());
			}
		}
	}

	/** 未指定resultMap时，每列映射到其属性(含parent.id这样的嵌套属性)；没有类型处理器的列交给自动映射 */
	private static List<ResultMapping> resultMappings(Configuration configuration, TableInfo info) {
		List<ResultMapping> mappings = new ArrayList<>();
		info.distinctColumns().stream().filter(c -> configuration.getTypeHandlerRegistry().hasTypeHandler(c.javaType))
			.forEach(c -> mappings.add(new ResultMapping.Builder(configuration, c.property, c.name, c.javaType).build()));
		return mappings;
	}

	private static Class<?> classOf(String name) {
		try {
			// Loads the class without running static initializers; a missing class or a linkage
			// failure returns null, so the caller tries the prefixed form or gives up.
			return Class.forName(name, false, Thread.currentThread().getContextClassLoader());
		} catch (ClassNotFoundException | LinkageError e) {
			return null;
		}
	}

	/** SQL文本和按顺序绑定的值 */
	private static class Sql {
		/**
		 * text and values grow together: each bind adds one "?" and one value at the same
		 * position, and appending another Sql copies its values along with its text, so
		 * placeholders and values stay in the same order.
		 */
		final StringBuilder text = new StringBuilder();
		final List<Object> values = new ArrayList<>();

		Sql append(Object part) {
			text.append(part);
			return this;
		}

		Sql bind(Object value) {
			values.add(value);
			return append("?");
		}

		Sql append(Sql other) {
			values.addAll(other.values);
			return append(other.text);
		}
	}

	@Override
	public BoundSql getBoundSql(Object param) {
		Sql sql = new Sql();
		switch (sqlId) {
			case PRE_EXECUTE_SQL:
				// The text is used exactly as supplied, with nothing bound.
				sql.append(((SqlHolder) param).getSql());
				break;
			case PRE_FIND_BY_PARAMS:
				find(sql, param);
				break;
			case PRE_INSERT:
				// A single insert passes no defaults, so audit fields, version and state are
				// written only as the entity holds them.
				insert(sql, Collections.singletonList(param), null);
				break;
			case PRE_INSERT_BATCH:
				// A collection argument arrives as a map under the key "collection"; that same map
				// also supplies the defaultCreateBy and defaultCreateDate fallbacks.
				insert(sql, (Collection<?>) ((Map<?, ?>) param).get("collection"), (Map<?, ?>) param);
				break;
			case PRE_UPDATE:
			case PRE_UPDATE_NO_VC:
				update(sql, Collections.singletonList(param), Collections.emptyMap());
				break;
			case PRE_UPDATE_BATCH:
			case PRE_UPDATE_BATCH_NO_VC:
				Map<?, ?> map = (Map<?, ?>) param;
				// Defaults are keyed by column name, so they take effect only on tables whose
				// columns are named exactly update_by and update_date, where they override each
				// entity's own value.
				Map<String, Object> defaults = new HashMap<>();
				defaults.put("update_by", map.get("defaultUpdateBy"));
				defaults.put("update_date", map.get("defaultUpdateDate"));
				update(sql, (Collection<?>) map.get("collection"), defaults);
				break;
			case PRE_UPDATE_BY_PARAMS:
				// Null entries in the entity map are written, setting the column to NULL, and the
				// WHERE clause comes from the parameter's conditions without an alias.
				sql.append("UPDATE ").append(info.table).append(" SET ");
				set(sql, ((OperParams<?>) param).getEntityMap(), false);
				where(sql, conditions(param, ""));
				break;
			case PRE_DELETE:
				// The parameter is the id itself, a map with an "id" key or an entity, as idIn
				// resolves it.
				sql.append("DELETE FROM ").append(info.table);
				where(sql, idIn(Collections.singletonList(param)));
				break;
			case PRE_DELETE_BATCH:
				// Accepts either the map MyBatis wraps a collection in or a bare collection.
				sql.append("DELETE FROM ").append(info.table);
				where(sql, idIn(param instanceof Map ? (Collection<?>) ((Map<?, ?>) param).get("collection") : (Collection<?>) param));
				break;
			case PRE_DELETE_BY_PARAMS:
				// With no conditions no WHERE clause is written, so the delete applies to every
				// row.
				sql.append("DELETE FROM ").append(info.table);
				where(sql, conditions(param, ""));
				break;
			// Every remaining statement id is handled as a logical delete.
			default:
				logicDelete(sql, param);
		}
		List<ParameterMapping> mappings = new ArrayList<>();
		Map<String, Object> additional = new HashMap<>();
		// Each value becomes a parameter named __p plus its index, matched one to one with the
		// placeholders; for PRE_DELETE of id 7 on table t the text is "DELETE FROM t WHERE id IN
		// (?)" with __p0 = 7.
		for (int i = 0; i < sql.values.size(); i++) {
			mappings.add(new ParameterMapping.Builder(configuration, "__p" + i, Object.class).build());
			additional.put("__p" + i, sql.values.get(i));
		}
		BoundSql boundSql = new BoundSql(configuration, sql.text.toString(), mappings, param);
		// MyBatis resolves these names from the additional parameters before the parameter object,
		// so the placeholders read the generated values.
		additional.forEach(boundSql::setAdditionalParameter);
		return boundSql;
	}

	private void find(Sql sql, Object param) {
		// When an alias is set, it prefixes every column in the select list, the conditions and
		// the order clause.
		String prefix = StringUtils.isBlank(info.alias) ? "" : info.alias + ".";
		List<String> results = param instanceof QueryParams ? ((QueryParams) param).getResults() : null;
		List<String> columns = new ArrayList<>();
		// Requested result names that resolve to no column are dropped, and repeats are kept once;
		// if none remain, every mapped column is selected.
		if (results != null) {
			results.stream().map(info::column).filter(c -> c != null && !columns.contains(prefix + c.name))
				.forEach(c -> columns.add(prefix + c.name));
		}
		if (columns.isEmpty()) {
			info.distinctColumns().forEach(c -> columns.add(prefix + c.name));
		}
		// A table name given in QueryParams replaces the entity's table and is written into the
		// text as given.
		String table = param instanceof QueryParams && StringUtils.isNotBlank(((QueryParams) param).getTableName())
			? ((QueryParams) param).getTableName() : info.table;
		sql.append("SELECT ").append(String.join(", ", columns)).append(" FROM ").append(table).append(prefix.isEmpty() ? "" : " " + info.alias);
		where(sql, conditions(param, prefix));
		List<String> orders = new ArrayList<>();
		List<OrderParam> orderBy = param instanceof QueryParams ? ((QueryParams) param).getOrderBy() : null;
		// Explicit ordering replaces the entity's OrderBy annotations entirely. Unknown names are
		// skipped, and any type other than ASC (case ignored), null included, sorts descending.
		if (orderBy != null && !orderBy.isEmpty()) {
			for (OrderParam order : orderBy) {
				Column column = info.column(order.getName());
				if (column != null) {
					orders.add(prefix + column.name + ("ASC".equalsIgnoreCase(order.getType()) ? " ASC" : " DESC"));
				}
			}
		} else {
			// Without explicit ordering, the entity's annotations supply each column and
			// direction.
			for (OrderBy order : info.orderBy) {
				Column column = info.column(order.value());
				if (column != null) {
					orders.add(prefix + column.name + " " + order.order().name());
				}
			}
		}
		if (!orders.isEmpty()) {
			sql.append(" ORDER BY ").append(String.join(", ", orders));
		}
	}

	private void insert(Sql sql, Collection<?> items, Map<?, ?> defaults) {
		// The first item alone decides whether the id column is included: if its id is set, every
		// row binds its id, otherwise the column is left out for all rows. An empty collection
		// throws here.
		boolean withId = value(items.iterator().next(), "id") != null;
		List<Column> columns = new ArrayList<>();
		info.distinctColumns().stream().filter(c -> withId || !"id".equals(c.property)).forEach(columns::add);
		sql.append("INSERT INTO ").append(info.table).append(" (").append(String.join(", ", columns.stream().map(c -> c.name).toArray(String[]::new))).append(") VALUES ");
		boolean first = true;
		for (Object item : items) {
			Map<String, Object> audit = new HashMap<>();
			// Audit values are filled only for batch inserts, where defaults is the call's
			// parameter map.
			if (defaults != null) {
				// The creator is the item's non-blank createBy, else defaultCreateBy, else the
				// configured default user.
				Object createBy = StringUtils.isNotBlank((String) value(item, "createBy")) ? value(item, "createBy") : defaults.get("defaultCreateBy");
				// The item's own createDate is not used: the time is the call's defaultCreateDate
				// or the current time, and it also becomes the update time.
				Object createDate = defaults.get("defaultCreateDate") != null ? defaults.get("defaultCreateDate") : new Date();
				audit.put("createBy", createBy != null ? createBy : LanmeRenProperties.getDefaultUser());
				audit.put("createDate", createDate);
				audit.put("updateBy", audit.get("createBy"));
				audit.put("updateDate", createDate);
				// Version falls back to 1, and state to the configured default when blank.
				audit.put("version", value(item, "version") != null ? value(item, "version") : 1);
				audit.put("state", StringUtils.isNotBlank((String) value(item, "state")) ? value(item, "state") : LanmeRenProperties.getDefaultState());
			}
			// All rows go into one multi-row VALUES list; for example, two items with columns name
			// and age give "(?, ?), (?, ?)" with four values.
			sql.append(first ? "(" : ", (");
			for (int i = 0; i < columns.size(); i++) {
				String property = columns.get(i).property;
				// A filled audit value is used only for properties the entity maps; every other
				// column binds the item's own value, nulls included.
				sql.append(i > 0 ? ", " : "").bind(audit.containsKey(property) && info.has(property) ? audit.get(property) : value(item, property));
			}
			sql.append(")");
			first = false;
		}
	}

	/** 一条UPDATE语句更新全部实体，影响行数即更新的行数；多个实体时各列按id取各自的值，值为空的行保留原值 */
	private void update(Sql sql, Collection<?> entities, Map<String, Object> defaults) {
		// Only PRE_UPDATE and PRE_UPDATE_BATCH check the version in the WHERE clause; the NO_VC
		// variants still increment it.
		boolean versionControl = sqlId == SqlIdEnums.PRE_UPDATE || sqlId == SqlIdEnums.PRE_UPDATE_BATCH;
		String id = info.column("id").name;
		sql.append("UPDATE ").append(info.table).append(" SET ");
		boolean first = true;
		for (Column column : info.distinctColumns()) {
			// The id, the creation audit fields and the version are never set from the entity.
			if (Arrays.asList("id", "createBy", "createDate", "version").contains(column.property)) {
				continue;
			}
			Sql values = new Sql();
			for (Object entity : entities) {
				// A default outranks the entity's value. An entity whose value is null contributes
				// nothing, so its row keeps the current value, and a column with no non-null value
				// anywhere is left out of SET.
				Object value = defaults.get(column.name) != null ? defaults.get(column.name) : value(entity, column.property);
				if (value != null) {
					// With several entities each value is keyed by its entity id: ids 1 and 2 with
					// names "a" and null give "name = CASE id WHEN ? THEN ? ELSE name END", bound
					// to 1 and "a".
					if (entities.size() > 1) {
						values.append(" WHEN ").bind(value(entity, "id")).append(" THEN ");
					}
					values.bind(value);
				}
			}
			if (!values.values.isEmpty()) {
				sql.append(first ? "" : ", ").append(column.name).append(" = ");
				if (entities.size() == 1) {
					sql.append(values);
				} else {
					sql.append("CASE " + id).append(values).append(" ELSE " + column.name + " END");
				}
				first = false;
			}
		}
		// Whenever the entity maps a version property, the version is incremented, with a null
		// version counting as 0.
		if (info.has("version")) {
			sql.append(first ? "" : ", ").append("version = COALESCE(version, 0) + 1");
		}
		String or = " WHERE (";
		// Each entity gets its own parenthesised id test, joined by OR, e.g. "WHERE (id = ? AND
		// version = ?) OR (id = ? AND version = ?)". A row whose stored version differs is not
		// matched and is not counted as updated.
		for (Object entity : entities) {
			sql.append(or).append(id).append(" = ").bind(value(entity, "id"));
			if (versionControl && info.has("version")) {
				sql.append(" AND version = ").bind(value(entity, "version"));
			}
			sql.append(")");
			or = " OR (";
		}
	}

	private void logicDelete(Sql sql, Object param) {
		Map<String, Object> set = new HashMap<>();
		List<Sql> where = new ArrayList<>();
		// The by-params form takes extra SET values from the entity map and its WHERE clause from
		// the parameter's conditions.
		if (sqlId == SqlIdEnums.PRE_LOGIC_DELETE_BY_PARAMS) {
			set.putAll(((OperParams<?>) param).getEntityMap() == null ? Collections.emptyMap() : ((OperParams<?>) param).getEntityMap());
			where = conditions(param, "");
		} else if (param instanceof Map) {
			// In the map form, the deleter and time come from defaultDeleteBy and
			// defaultDeleteDate, and the ids come from "collection" or else from the single "id"
			// entry.
			Map<?, ?> map = (Map<?, ?>) param;
			set.put("updateBy", map.get("defaultDeleteBy"));
			set.put("updateDate", map.get("defaultDeleteDate"));
			where = idIn(map.containsKey("collection") ? (Collection<?>) map.get("collection") : Collections.singletonList(map.get("id")));
		} else if (param != null) {
			// For an entity or a bare id, updateBy is read when such a property exists, and the
			// time is now.
			set.put("updateBy", value(param, "updateBy"));
			set.put("updateDate", new Date());
			where = idIn(Collections.singletonList(param));
		}
		// The state is always set to the deleted marker, overriding any state in the entity map,
		// and a missing update time is filled with now.
		set.put("state", DELETED_STATE);
		if (set.get("updateDate") == null) {
			set.put("updateDate", new Date());
		}
		// Null values are skipped in SET; a null param leaves no condition, so no WHERE clause is
		// written.
		sql.append("UPDATE ").append(info.table).append(" SET ");
		set(sql, set, true);
		where(sql, where);
	}

	private void set(Sql sql, Map<String, Object> entityMap, boolean skipNull) {
		boolean first = true;
		// Keys are resolved through TableInfo, and unknown keys and the id are skipped silently;
		// nulls are skipped only when skipNull is set.
		for (Map.Entry<String, Object> entry : entityMap.entrySet()) {
			Column column = info.column(entry.getKey());
			if (column != null && !"id".equals(column.property) && !(skipNull && entry.getValue() == null)) {
				sql.append(first ? "" : ", ").append(column.name).append(" = ").bind(convert(column, entry.getValue()));
				first = false;
			}
		}
		// Throws when nothing was written, so a statement with an empty SET list is never sent.
		if (first) {
			throw new IllegalArgumentException("没有可更新的列: " + entityMap.keySet());
		}
	}

	private static void where(Sql sql, List<Sql> conditions) {
		// Conditions are joined with AND in list order; an empty list writes no WHERE clause.
		for (int i = 0; i < conditions.size(); i++) {
			sql.append(i == 0 ? " WHERE " : " AND ").append(conditions.get(i));
		}
	}

	private List<Sql> idIn(Collection<?> items) {
		List<Object> ids = new ArrayList<>();
		for (Object item : items) {
			// Each item may be a map with an "id" key, an entity whose id property is read, or the
			// id value itself.
			ids.add(item instanceof Map ? ((Map<?, ?>) item).get("id") : item instanceof EmptyEntity ? value(item, "id") : item);
		}
		// The id test carries no alias prefix; an empty collection yields "1 = 0", which matches
		// nothing.
		return Collections.singletonList(in(info.column("id").name, info.column("id"), ids, false));
	}

	/** 参数对象中的全部条件，按AND连接 */
	private List<Sql> conditions(Object param, String prefix) {
		List<Sql> conditions = new ArrayList<>();
		// Only selects exclude logically deleted rows, and only when the entity maps state; rows
		// with a null state still match.
		if (sqlId == SqlIdEnums.PRE_FIND_BY_PARAMS && info.has("state")) {
			conditions.add(new Sql().append("(" + prefix + "state IS NULL OR " + prefix + "state <> ").bind(DELETED_STATE).append(")"));
		}
		// Structured params contribute the main and extension condition trees and each paramMap
		// entry; OperParams also adds its id list, where an empty list matches nothing.
		if (param instanceof ParamPart) {
			ParamPart part = (ParamPart) param;
			add(conditions, condition(part.getUsefulParam(), prefix));
			add(conditions, condition(part.getUsefulExtParam(), prefix));
			if (part.getParamMap() != null) {
				part.getParamMap().forEach((key, value) -> add(conditions, mapCondition(key, value, prefix)));
			}
			if (param instanceof OperParams && ((OperParams<?>) param).getIds() != null) {
				conditions.add(in(prefix + info.column("id").name, info.column("id"), ((OperParams<?>) param).getIds(), false));
			}
		} else if (param instanceof Map) {
			((Map<?, ?>) param).forEach((key, value) -> add(conditions, "page".equals(key) ? null : mapCondition(String.valueOf(key), value, prefix)));
		} else if (param instanceof EmptyEntity) {
			// Map params run every entry except "page" through mapCondition; a plain entity
			// becomes equality tests on each non-null property whose column is marked as a query
			// column.
			for (Column column : info.distinctColumns()) {
				Object value = value(param, column.property);
				if (column.query && value != null) {
					conditions.add(new Sql().append(prefix + column.name + " = ").bind(value));
				}
			}
		}
		// Any other param type yields only the deleted-state filter, if that applies.
		return conditions;
	}

	private static void add(List<Sql> conditions, Sql condition) {
		if (condition != null) {
			conditions.add(condition);
		}
	}

	private Sql mapCondition(String key, Object value, String prefix) {
		// The text before the first underscore selects the test when it is IN, LK or LR, and the
		// rest names the property. Any other key, such as "user_name", is taken whole as an
		// equality property. Unlike Param conditions, the column need not be marked as a query
		// column.
		String[] parts = key.split("_", 2);
		String type = parts.length == 2 && Arrays.asList("IN", "LK", "LR").contains(parts[0]) ? parts[0] : "EQ";
		Column column = info.column("EQ".equals(type) ? key : parts[1]);
		if (column == null) {
			throw notCondition(key);
		}
		String expr = prefix + column.name;
		// A single value is treated as a one-element list.
		if ("IN".equals(type)) {
			return in(expr, column, value instanceof Collection ? (Collection<?>) value : Collections.singletonList(value), false);
		}
		if ("LK".equals(type)) {
			// A trailing comma, ASCII or full-width, anchors the match at the start, and a leading
			// one anchors it at the end: "abc," binds "abc%", ",abc" binds "%abc", and "abc" binds
			// "%abc%".
			String text = String.valueOf(value);
			boolean starts = text.endsWith(",") || text.endsWith("，");
			boolean ends = text.startsWith(",") || text.startsWith("，");
			text = text.replaceAll("^[,，]|[,，]$", "");
			return new Sql().append(expr + " LIKE ").bind((starts ? "" : "%") + text + (ends ? "" : "%"));
		}
		if ("LR".equals(type)) {
			// Range text such as "[1,5)" gives "(col >= ? AND col < ?)" bound to 1 and 5. Only "["
			// and "]" make a bound inclusive, quotes are removed, and the text needs a bracket at
			// each end and a comma.
			String text = String.valueOf(value).trim();
			String[] range = text.substring(1, text.length() - 1).split(",", 2);
			Sql sql = new Sql().append("(" + expr + (text.startsWith("[") ? " >= " : " > ")).bind(convert(column, range[0].replace("\"", "").trim()));
			return sql.append(" AND " + expr + (text.endsWith("]") ? " <= " : " < ")).bind(convert(column, range[1].replace("\"", "").trim())).append(")");
		}
		// Equality binds the value converted to the column type.
		return new Sql().append(expr + " = ").bind(convert(column, value));
	}

	private Sql condition(BaseParam param, String prefix) {
		if (param == null) {
			return null;
		}
		if (!param.isGroup()) {
			return condition((Param) param, prefix);
		}
		ParamsGroup group = (ParamsGroup) param;
		List<Sql> parts = new ArrayList<>();
		// Plain params come before nested groups, and empty subgroups are dropped; a group with no
		// parts yields null and adds nothing.
		if (group.getParams() != null) {
			group.getParams().forEach(p -> add(parts, condition(p, prefix)));
		}
		if (group.getGroups() != null) {
			group.getGroups().forEach(g -> add(parts, condition(g, prefix)));
		}
		if (parts.isEmpty()) {
			return null;
		}
		// A group uses OR only when its logic equals OR, case ignored; null or anything else joins
		// with AND. For example, a=1 and b=2 under "or" give "(a = ? OR b = ?)".
		String logic = LogicalTypeEnums.OR.name().equalsIgnoreCase(group.getLogic()) ? " OR " : " AND ";
		Sql sql = new Sql().append("(");
		for (int i = 0; i < parts.size(); i++) {
			sql.append(i > 0 ? logic : "").append(parts.get(i));
		}
		return sql.append(")");
	}

	private Sql condition(Param param, String prefix) {
		Column column = info.column(param.getName());
		// Unlike entity or map conditions, a Param must name a column marked as a query column.
		if (column == null || !column.query) {
			throw notCondition(param.getName());
		}
		// A blank query type means equality; a name outside QueryTypeEnums throws from valueOf.
		QueryTypeEnums qt = QueryTypeEnums.valueOf(StringUtils.isBlank(param.getQt()) ? QueryTypeEnums.EQ.name() : param.getQt());
		// String columns compare case-insensitively unless matchCase is set. The column is wrapped
		// in LOWER, and LIKE and comparison values are lowercased, while IN and BETWEEN values are
		// bound unchanged.
		boolean lower = !param.isMatchCase() && String.class.equals(column.javaType);
		String expr = lower ? "LOWER(" + prefix + column.name + ")" : prefix + column.name;
		Object value = param.getValue();
		switch (qt.getType()) {
			case QueryTypeEnums.TYPE_NO_VALUE:
				return new Sql().append(expr + " " + qt.getKey());
			case QueryTypeEnums.TYPE_FOREACH_VALUE:
				// Accepts a collection, an object array or a single value; NOT_IN negates the
				// test.
				Collection<?> values = value instanceof Collection ? (Collection<?>) value
					: value instanceof Object[] ? Arrays.asList((Object[]) value) : Collections.singletonList(value);
				return in(expr, column, values, qt == QueryTypeEnums.NOT_IN);
			case QueryTypeEnums.TYPE_BETWEEN:
				// Bounds come from a map's start and end keys, or else from the first two list
				// elements.
				Object start = value instanceof Map ? ((Map<?, ?>) value).get("start") : ((List<?>) value).get(0);
				Object end = value instanceof Map ? ((Map<?, ?>) value).get("end") : ((List<?>) value).get(1);
				return new Sql().append(expr + " " + qt.getKey() + " ").bind(convert(column, start)).append(" AND ").bind(convert(column, end));
			case QueryTypeEnums.TYPE_LIKE:
			case QueryTypeEnums.TYPE_LEFT_LIKE:
			case QueryTypeEnums.TYPE_RIGHT_LIKE:
				String text = lower ? String.valueOf(value).toLowerCase() : String.valueOf(value);
				// LEFT_LIKE drops the leading wildcard and RIGHT_LIKE the trailing one, so "ab"
				// becomes "ab%" and "%ab" respectively; plain LIKE gives "%ab%".
				text = (qt.getType() == QueryTypeEnums.TYPE_LEFT_LIKE ? "" : "%") + text + (qt.getType() == QueryTypeEnums.TYPE_RIGHT_LIKE ? "" : "%");
				return new Sql().append(expr + " " + qt.getKey() + " ").bind(text);
			default:
				// A lowercased value is bound as a string without type conversion.
				Object bound = lower && value != null ? String.valueOf(value).toLowerCase() : convert(column, value);
				return new Sql().append(expr + " " + operator(qt) + " ").bind(bound);
		}
	}

	/** 实体没有映射为条件的属性：报错，不放宽语句 */
	private DaoException notCondition(String property) {
		// Carries a message key with the entity class name and the property, plus a cause naming
		// both.
		return new DaoException("error.dao.condition", new String[]{info.entityClass.getName(), property},
			new IllegalArgumentException(info.entityClass.getSimpleName() + "没有可作条件的属性: " + property));
	}

	private String operator(QueryTypeEnums qt) {
		// Types not listed fall back to "=". The regex types use ~ and !~ only when the namespace
		// prefix was "postgresql", and the type's own key otherwise.
		switch (qt) {
			case NEQ:
				return "<>";
			case GT:
				return ">";
			case LT:
				return "<";
			case GTE:
				return ">=";
			case LTE:
				return "<=";
			case REGEXP:
				return "postgresql".equals(dbType) ? "~" : qt.getKey();
			case NOT_REGEXP:
				return "postgresql".equals(dbType) ? "!~" : qt.getKey();
			default:
				return "=";
		}
	}

	private Sql in(String expr, Column column, Collection<?> values, boolean not) {
		// An empty IN list is not valid SQL, so IN becomes the always-false "1 = 0" and NOT IN the
		// always-true "1 = 1".
		if (values == null || values.isEmpty()) {
			return new Sql().append(not ? "1 = 1" : "1 = 0");
		}
		Sql sql = new Sql().append(expr + (not ? " NOT IN (" : " IN ("));
		boolean first = true;
		for (Object value : values) {
			sql.append(first ? "" : ", ").bind(convert(column, value));
			first = false;
		}
		return sql.append(")");
	}

	/** 把值转换为列的Java类型，例如JSON中的整数转为Long、时间字符串转为Date */
	private static Object convert(Column column, Object value) {
		// Nulls and values already of the column type pass through unchanged.
		if (value == null || column.javaType.isInstance(value)) {
			return value;
		}
		try {
			// Date columns parse strings with Hutool's DateUtil; other types go through the shared
			// Jackson mapper, so Integer 5 for a Long column becomes 5L.
			if (Date.class.isAssignableFrom(column.javaType) && value instanceof String) {
				return DateUtil.parse((String) value).toJdkDate();
			}
			return JSON.MAPPER.convertValue(value, column.javaType);
		} catch (RuntimeException e) {
			return value;
		}
	}

	private Object value(Object target, String property) {
		if (target == null) {
			return null;
		}
		MetaObject metaObject = configuration.newMetaObject(target);
		// Only the first segment of a dotted path is checked, so "parent.id" needs a parent
		// getter; a missing getter or a null target gives null instead of an exception.
		return metaObject.hasGetter(property.split("\\.")[0]) ? metaObject.getValue(property) : null;
	}
}
