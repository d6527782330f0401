/*
 * Extends the MyBatis Configuration with project defaults set in the constructor, a string key
 * that selects the logging implementation, and a nested cache settings object. Registering
 * statements and parameter maps checks MapperRefresh: during a refresh, an entry with the same id
 * is removed first so the new one replaces it. Outside a refresh, a duplicate statement is logged
 * and dropped. Looking up a statement that is not registered yet first asks EntitySqlSource to
 * register it, then uses the normal lookup.
 */
package com.lanmeren.common.persistence.mybatis;

import com.lanmeren.common.persistence.mybatis.assist.EntitySqlSource;
import com.lanmeren.common.persistence.mybatis.assist.PageInterceptor;
import com.lanmeren.common.persistence.mybatis.assist.spring.MapperRefresh;

import java.util.Optional;

import org.apache.ibatis.logging.commons.JakartaCommonsLoggingImpl;
import org.apache.ibatis.logging.jdk14.Jdk14LoggingImpl;
import org.apache.ibatis.logging.log4j2.Log4j2Impl;
import org.apache.ibatis.logging.nologging.NoLoggingImpl;
import org.apache.ibatis.logging.slf4j.Slf4jImpl;
import org.apache.ibatis.logging.stdout.StdOutImpl;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.mapping.ParameterMap;
import org.apache.ibatis.session.AutoMappingBehavior;
import org.apache.ibatis.session.Configuration;
import org.apache.ibatis.session.ExecutorType;
import org.apache.ibatis.session.LocalCacheScope;
import org.apache.ibatis.type.JdbcType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.context.properties.NestedConfigurationProperty;

public class MybatisConfiguration extends Configuration {

	private static final Logger LOG = LoggerFactory.getLogger(MybatisConfiguration.class);

	/**
	 * The constructor writes the inherited protected fields directly, makes Spring's resource VFS
	 * the scanner and adds PageInterceptor to this configuration's interceptor chain.
	 */
	public MybatisConfiguration() {
		super.cacheEnabled = false;
		super.lazyLoadingEnabled = true;
		super.aggressiveLazyLoading = true;
		super.multipleResultSetsEnabled = true;
		super.useColumnLabel = true;
		super.useGeneratedKeys = false;
		super.autoMappingBehavior = AutoMappingBehavior.PARTIAL;
		super.defaultExecutorType = ExecutorType.SIMPLE;
		super.mapUnderscoreToCamelCase = true;
		super.localCacheScope = LocalCacheScope.SESSION;
		super.jdbcTypeForNull = JdbcType.NULL;
		super.logImpl = StdOutImpl.class;
		super.vfsImpl = SpringResourceVFS.class;
		addInterceptor(new PageInterceptor());
	}

	private String logImplKey;

	public void setLogImplKey(String logImplKey) {
		// Null is stored as an empty string so the switch cannot throw NullPointerException. Null,
		// empty or any unrecognised key falls to standard output logging, and matching is
		// case-sensitive, so "slf4j" in lower case also gives StdOutImpl.
		this.logImplKey = Optional.ofNullable(logImplKey).orElseGet(() -> "");
		switch (this.logImplKey) {
			case "STDOUT_LOGGING":
				super.logImpl = StdOutImpl.class;
				break;
			case "JDK_LOGGING":
				super.logImpl = Jdk14LoggingImpl.class;
				break;
			case "COMMONS_LOGGING":
				super.logImpl = JakartaCommonsLoggingImpl.class;
				break;
			case "LOG4J2":
				super.logImpl = Log4j2Impl.class;
				break;
			case "SLF4J":
				super.logImpl = Slf4jImpl.class;
				break;
			case "NO_LOGGING":
				super.logImpl = NoLoggingImpl.class;
				break;
			default:
				super.logImpl = StdOutImpl.class;
		}
	}

	public String getLogImplKey() {
		return logImplKey;
	}

	@Override
	public void addMappedStatement(MappedStatement mappedStatement) {
		LOG.debug("addMappedStatement: " + mappedStatement.getId());
		// while refreshing, replace the existing statement; otherwise keep the first one registered
		if (MapperRefresh.isRefresh()) {
			// The library's statement map rejects a key that is already present, so the old entry
			// must go before the parent call can store the reloaded one.
			mappedStatements.remove(mappedStatement.getId());
		} else {
			// Outside a refresh the first registration wins: a later statement with an id already
			// present is skipped instead of reaching the parent's duplicate-key error.
			if (mappedStatements.containsKey(mappedStatement.getId())) {
				LOG.error("mapper[" + mappedStatement.getId() + "] is ignored, because it's exists, maybe from xml file");
				return;
			}
		}
		super.addMappedStatement(mappedStatement);
	}

	/**
	 * The generic DAO statements of an entity are built from its annotations the first time one
	 * of them is asked for.
	 */
	@Override
	public MappedStatement getMappedStatement(String id, boolean validateIncompleteStatements) {
		// Passing false skips building pending incomplete statements, so the check sees only what
		// is registered; the parent lookup can still fail if registration added nothing for this
		// id.
		if (!hasStatement(id, false)) {
			EntitySqlSource.register(this, id);
		}
		return super.getMappedStatement(id, validateIncompleteStatements);
	}

	@Override
	public void addParameterMap(ParameterMap parameterMap) {
		// Parameter maps are replaced only during a refresh; otherwise a repeated id is left to
		// the parent's duplicate rule.
		if (MapperRefresh.isRefresh()) {
			parameterMaps.remove(parameterMap.getId());
		}
		super.addParameterMap(parameterMap);
	}

	/**
	 * Marks the cache settings as a nested group in Spring Boot configuration metadata.
	 */
	@NestedConfigurationProperty
	private CommonCacheConfig commonCacheConfig;

	public void setCommonCacheConfig(CommonCacheConfig commonCacheConfig) {
		this.commonCacheConfig = commonCacheConfig;
	}

	public CommonCacheConfig getCommonCacheConfig() {
		return commonCacheConfig;
	}

}
