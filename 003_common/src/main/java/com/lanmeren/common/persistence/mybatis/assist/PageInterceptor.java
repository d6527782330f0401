/*
 * Intercepts MyBatis Executor.query calls and, when the parameter carries a Page, runs two derived
 * statements in place of the original. The first wraps the bound SQL in a COUNT(*) query and
 * stores the result in the page's count. The second appends an offset clause chosen from the
 * database product name and returns only that page's rows. pageOf finds the Page on the parameter.
 * copy builds each derived MappedStatement from the original parameter mappings. Both derived ids
 * end in SUFFIX, so their own query calls pass straight through this interceptor.
 */
package com.lanmeren.common.persistence.mybatis.assist;

import com.lanmeren.common.dto.QueryParams;
import com.lanmeren.common.entity.EmptyEntity;
import com.lanmeren.common.persistence.Page;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.executor.Executor;
import org.apache.ibatis.mapping.BoundSql;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.mapping.ResultMap;
import org.apache.ibatis.mapping.SqlCommandType;
import org.apache.ibatis.plugin.Interceptor;
import org.apache.ibatis.plugin.Intercepts;
import org.apache.ibatis.plugin.Invocation;
import org.apache.ibatis.plugin.Signature;
import org.apache.ibatis.session.ResultHandler;
import org.apache.ibatis.session.RowBounds;

/**
 * 分页查询：参数中带有分页对象(实体的page、Map的"page"、QueryParams开启分页时的page)时，
 * 先查询总数写入page.count，再只查询当前页的数据
 */
@Intercepts(@Signature(type = Executor.class, method = "query",
	args = {MappedStatement.class, Object.class, RowBounds.class, ResultHandler.class}))
public class PageInterceptor implements Interceptor {

	// Marks statements built by copy. Both the count query and the page query carry this suffix.
	private static final String SUFFIX = "-Page";

	@Override
	public Object intercept(Invocation invocation) throws Throwable {
		Object[] args = invocation.getArgs();
		MappedStatement ms = (MappedStatement) args[0];
		Page page = pageOf(args[1]);
		// Non-SELECT statements, parameters without a Page and statements whose id ends in SUFFIX
		// run unchanged. The suffix check stops the interceptor from re-entering on its own count
		// and page queries.
		if (page == null || ms.getSqlCommandType() != SqlCommandType.SELECT || ms.getId().endsWith(SUFFIX)) {
			return invocation.proceed();
		}
		Executor executor = (Executor) invocation.getTarget();
		BoundSql boundSql = ms.getBoundSql(args[1]);
		// A result map with type Long and no mappings lets MyBatis map the single COUNT(*) column
		// of each row to a Long.
		ResultMap countMap = new ResultMap.Builder(ms.getConfiguration(), ms.getId() + "-Count", Long.class,
			Collections.emptyList()).build();
		List<Object> count = executor.query(copy(ms, "SELECT COUNT(*) FROM (" + boundSql.getSql() + ") page_count", boundSql,
			Collections.singletonList(countMap)), args[1], RowBounds.DEFAULT, null);
		// The count query returns one row. Casting through Number accepts whatever numeric type
		// the driver produces.
		page.setCount(((Number) count.get(0)).longValue());
		// Product names containing oracle or microsoft get OFFSET ... FETCH NEXT. Every other
		// product gets LIMIT ... OFFSET.
		String product = executor.getTransaction().getConnection().getMetaData().getDatabaseProductName().toLowerCase();
		// Page numbers start at 1. For example, pageNo 3 with pageSize 20 gives offset (3 - 1) *
		// 20 = 40, and the multiplication is done in long.
		long offset = (long) (page.getPageNo() - 1) * page.getPageSize();
		String pageSql = product.contains("oracle") || product.contains("microsoft")
			? " OFFSET " + offset + " ROWS FETCH NEXT " + page.getPageSize() + " ROWS ONLY"
			: " LIMIT " + page.getPageSize() + " OFFSET " + offset;
		// The page query keeps the original result maps, RowBounds and ResultHandler, so rows map
		// exactly as in the unpaged statement.
		return executor.query(copy(ms, boundSql.getSql() + pageSql, boundSql, ms.getResultMaps()), args[1],
			(RowBounds) args[2], (ResultHandler<?>) args[3]);
	}

	// Checks an EmptyEntity first, then a QueryParams whose findByPage is exactly TRUE, so null
	// counts as off. Last it checks a Map whose "page" entry is a Page. Anything else returns
	// null, and the query then runs unpaged.
	private static Page pageOf(Object param) {
		if (param instanceof EmptyEntity) {
			return ((EmptyEntity) param).getPage();
		}
		if (param instanceof QueryParams && Boolean.TRUE.equals(((QueryParams) param).getFindByPage())) {
			return ((QueryParams) param).getPage();
		}
		if (param instanceof Map && ((Map<?, ?>) param).containsKey("page") && ((Map<?, ?>) param).get("page") instanceof Page) {
			return (Page) ((Map<?, ?>) param).get("page");
		}
		return null;
	}

	private static MappedStatement copy(MappedStatement ms, String sql, BoundSql boundSql, List<ResultMap> resultMaps) {
		// The SqlSource ignores dynamic SQL and reuses the fixed text with the original parameter
		// mappings. The ? placeholders survive unchanged inside the wrapped or extended SQL, so
		// they still bind in the same order.
		return new MappedStatement.Builder(ms.getConfiguration(), ms.getId() + SUFFIX, param -> {
			BoundSql copy = new BoundSql(ms.getConfiguration(), sql, boundSql.getParameterMappings(), param);
			// Values set during dynamic SQL evaluation, such as foreach items, are held only on
			// the original BoundSql. Copying each one named by a mapping lets the new BoundSql
			// resolve it.
			boundSql.getParameterMappings().stream().map(m -> m.getProperty()).filter(boundSql::hasAdditionalParameter)
				.forEach(p -> copy.setAdditionalParameter(p, boundSql.getAdditionalParameter(p)));
			return copy;
		}, SqlCommandType.SELECT).resultMaps(resultMaps).useCache(false).build();
	}
}
