/*
 * Generic service base that sends every write to a BaseCUDDao and each read to a BaseQueryDao or,
 * failing that, a general BaseDao. Each of these is looked up lazily among Spring beans by whether
 * it supports the entity class. The constructor resolves that class from the subclass's first
 * generic type argument, and each getter caches the first supporting bean it finds in a field for
 * later calls. Reads run in the class-wide read-only transaction, while each write method reopens
 * it as read-write. The lookups go through SpringContextHolder, so the application context must be
 * available before the first call.
 */
package com.lanmeren.common.service.impl;

import com.lanmeren.common.config.LanmeRenProperties;
import com.lanmeren.common.context.SpringContextHolder;
import com.lanmeren.common.dao.BaseCUDDao;
import com.lanmeren.common.dao.BaseDao;
import com.lanmeren.common.dao.BaseQueryDao;
import com.lanmeren.common.dao.impl.MyBatisDaoImpl;
import com.lanmeren.common.dto.OperParams;
import com.lanmeren.common.dto.QueryParams;
import com.lanmeren.common.entity.BaseEntity;
import com.lanmeren.common.persistence.Page;
import com.lanmeren.common.persistence.mybatis.enums.SqlIdEnums;
import com.lanmeren.common.service.BaseService;
import com.lanmeren.common.utils.ReflectUtils;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;

import org.mybatis.spring.SqlSessionTemplate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.lang.NonNull;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

/**
 * rollbackFor = Exception.class makes checked exceptions roll the transaction back as well, not
 * just runtime ones.
 */
@Transactional(readOnly = true, rollbackFor = Exception.class)
public abstract class BaseCRUDServiceImpl<T extends BaseEntity<ID>, ID extends Serializable> implements BaseService<T, ID> {
	
	/**
	 * Named after this base class for every subclass, and used for the init and lookup failures
	 * below.
	 */
	private final static Logger LOGGER = LoggerFactory.getLogger(BaseCRUDServiceImpl.class);
	
	private static final long serialVersionUID = 1L;

	/**
	 * Named after the concrete subclass, since getClass() is evaluated per instance.
	 */
	protected Logger logger = LoggerFactory.getLogger(getClass());
	
	/**
	 * Set once by the constructor and passed to each DAO's support check and to the fallback DAO;
	 * it stays null if resolution failed.
	 */
	protected Class<T> entityClass;
	
	/**
	 * Cached general DAO set by getBaseDao; once it is set, it also stops getBaseQueryDao from
	 * searching again.
	 */
	private volatile BaseDao<T, ID> baseDao;
	
	/**
	 * Cached write DAO; it stays null until a bean that supports entityClass is found.
	 */
	private BaseCUDDao<T, ID> baseCUDDao;
	
	/**
	 * Cached read DAO; when it is null, reads fall back to baseDao.
	 */
	private BaseQueryDao<T, ID> baseQueryDao;
	
	public BaseCRUDServiceImpl(){
		try {
			// Reads the first type argument of the concrete subclass, so a subclass declared as
			// extending BaseCRUDServiceImpl<User, Long> gets User.
			this.entityClass = ReflectUtils.getRecGenericSuperclassType(getClass(), 0);
		} catch (RuntimeException e) {
			// The failure is only logged, so construction still succeeds and entityClass stays
			// null.
			LOGGER.error("基础增删改查Service实现类初始化异常", e);
		}
		
	}

	@SuppressWarnings("unchecked")
	protected BaseDao<T, ID> getBaseDao() {
		// Scans every BaseDao bean and keeps the first one whose support accepts entityClass. The
		// map's iteration order decides between several matches, and break only leaves the loop.
		if (baseDao == null) {
			Optional.ofNullable(SpringContextHolder.getApplicationContext().getBeansOfType(BaseDao.class))
					.ifPresent(beansOfType -> {
						for (@SuppressWarnings("rawtypes")
						BaseDao dao : beansOfType.values()) {
							if (dao.support(entityClass)) {
								baseDao = dao;
								break;
							}
						}
					});
		}
		// Falls back to an anonymous MyBatisDaoImpl subclass built here, not a Spring bean, so it
		// gets its session and entity class by hand. The result is cached in baseDao for later
		// calls, once it is ready.
		if (baseDao == null) {
			// 如果没有定义baseDao，默认使用MyBatisDaoImpl
			BaseDao<T, ID> dao = new MyBatisDaoImpl<T, ID>() {
			};
			dao.setSqlSession(SpringContextHolder.getBean(SqlSessionTemplate.class));
			dao.setEntityClass(entityClass);
			baseDao = dao;
		}

		return baseDao;
	}

	@SuppressWarnings("unchecked")
	protected BaseCUDDao<T, ID> getBaseCUDDao() {
		// There is no fallback here, unlike getBaseDao. With no supporting bean this returns null,
		// and the scan is repeated on each call until a bean is found.
		if (baseCUDDao == null) {
			try {
				Optional
						.ofNullable(SpringContextHolder.getApplicationContext().getBeansOfType(BaseCUDDao.class))
						.ifPresent(beansOfType -> {
							for (@SuppressWarnings("rawtypes")
							BaseCUDDao dao : beansOfType.values()) {
								if (dao.support(entityClass)) {
									baseCUDDao = dao;
									break;
								}
							}
						});
			} catch (Exception e) {
				// Lookup errors are logged and swallowed, leaving baseCUDDao null for the caller.
				LOGGER.error("获取cudDao发生异常", e);
			}
		}
		return baseCUDDao;
	}

	@SuppressWarnings("unchecked")
	protected BaseQueryDao<T, ID> getBaseQueryDao() {
		// Searches only while neither DAO is cached. On the first read with no supporting query
		// DAO, this returns null and the caller falls back to getBaseDao, which caches baseDao.
		// From then on this returns null at once, and reads go straight to baseDao.
		if (baseQueryDao == null && baseDao == null) {
			try {
				Optional
						.ofNullable(SpringContextHolder.getApplicationContext().getBeansOfType(BaseQueryDao.class))
						.ifPresent(beansOfType -> {
							for (@SuppressWarnings("rawtypes")
							BaseQueryDao dao : beansOfType.values()) {
								if (dao.support(entityClass)) {
									baseQueryDao = dao;
									break;
								}
							}
						});

			} catch (Exception e) {
				LOGGER.error("获取queryDao发生异常", e);
				// A null result sends the reading methods to getBaseDao.
				baseQueryDao = null;
			}

		}
		return baseQueryDao;
	}

	@Transactional(readOnly = false)
	public Object executeSql(String sqlStr) {
		// Hands the raw SQL text to the write DAO inside a read-write transaction.
		return getBaseCUDDao().executeSql(sqlStr);
	}

	@Transactional(readOnly = false)
	public <S extends T> int save(S entity) {
		// Like the list and batch variants, null leaves the default to the DAO.
		return save(entity, null);
	}
	
	@Transactional(readOnly = false)
	public <S extends T> int save(S entity, Boolean useVersionControl) {
		return getBaseCUDDao().save(entity, useVersionControl);
	}
	
	@Transactional(readOnly = false)
	public <S extends T> int saveAll(List<S> entityList) {
		return getBaseCUDDao().saveAll(entityList, null, null);
	}
	
	@Transactional(readOnly = false)
	public <S extends T> int saveAll(List<S> entityList, String user) {
		return getBaseCUDDao().saveAll(entityList, user, null);
	}
	
	@Transactional(readOnly = false)
	public <S extends T> int saveAll(List<S> entityList, Boolean useVersionControl) {
		return getBaseCUDDao().saveAll(entityList, null, useVersionControl);
	}
	
	@Transactional(readOnly = false)
	public <S extends T> int saveAll(List<S> entityList, String user, Boolean useVersionControl) {
		return getBaseCUDDao().saveAll(entityList, user, useVersionControl);
	}
	
	@Transactional(readOnly = false)
	public <S extends T> int saveAllByBatch(List<S> entityList) {
		// Goes through this class's own three-argument overload rather than the DAO, so a subclass
		// override of that overload also applies here.
		return saveAllByBatch(entityList, null, null);
	}
	
	@Transactional(readOnly = false)
	public <S extends T> int saveAllByBatch(List<S> entityList, String user) {
		return getBaseCUDDao().saveAllByBatch(entityList, user, null);
	}
	
	@Transactional(readOnly = false)
	public <S extends T> int saveAllByBatch(List<S> entityList, Boolean useVersionControl) {
		return getBaseCUDDao().saveAllByBatch(entityList, null, useVersionControl);
	}

	@Transactional(readOnly = false)
	public <S extends T> int saveAllByBatch(List<S> entityList, String user, Boolean useVersionControl) {
		return getBaseCUDDao().saveAllByBatch(entityList, user, useVersionControl);
	}
	
	@SuppressWarnings("unchecked")
	public <S extends T> S findOne(Object params) {
		// Every read follows this pattern. The field is read directly after the check because
		// getBaseQueryDao has just cached into it.
		if (getBaseQueryDao() != null) {
			return (S) baseQueryDao.findOne(params);
		}
		return getBaseDao().findOne(params);
	}

	public <S extends T> List<S> findAll() {
		if (getBaseQueryDao() != null) {
			return baseQueryDao.findAll();
		}
		return getBaseDao().findAll();
	}

	public <S extends T> S findByPrimaryKey(ID id) {
		if (getBaseQueryDao() != null) {
			return baseQueryDao.findByPrimaryKey(id);
		}
		return getBaseDao().findByPrimaryKey(id);
	}

	public <S extends T> List<S> findByPrimaryKeys(Collection<ID> ids) {
		if (getBaseQueryDao() != null) {
			return baseQueryDao.findByPrimaryKeys(ids);
		}
		return getBaseDao().findByPrimaryKeys(ids);
	}

	@SuppressWarnings("unchecked")
	public <S extends T> S findOneByProperty(String propertyName, Object value) {
		if (getBaseQueryDao() != null) {
			return (S) baseQueryDao.findOneByProperty(propertyName, value);
		}
		return getBaseDao().findOneByProperty(propertyName, value);
	}

	public <S extends T> List<S> findListByProperty(String propertyName, Object value) {
		if (getBaseQueryDao() != null) {
			return baseQueryDao.findListByProperty(propertyName, value);
		}
		return getBaseDao().findListByProperty(propertyName, value);
	}

	public <S extends T> List<S> findList(Object params) {
		if (getBaseQueryDao() != null) {
			return baseQueryDao.findList(params);
		}
		return getBaseDao().findList(params);
	}

	public Object findObjectBySqlId(String sqlId, Object params) {
		if (getBaseQueryDao() != null) {
			return baseQueryDao.findObjectBySqlId(sqlId, params);
		}
		return getBaseDao().findObjectBySqlId(sqlId, params);
	}

	public List<?> findListBySqlId(String sqlId, Object params) {
		if (getBaseQueryDao() != null) {
			return baseQueryDao.findListBySqlId(sqlId, params);
		}
		return getBaseDao().findListBySqlId(sqlId, params);
	}

	public <S extends T> Page findByPage(QueryParams params) {
		if (getBaseQueryDao() != null) {
			return baseQueryDao.findByPage(params);
		}
		return getBaseDao().findByPage(params);
	}
	
	public <S extends T> Page findByPage(Page page, Object params) {
		if (getBaseQueryDao() != null) {
			return baseQueryDao.findByPage(page, params);
		}
		return getBaseDao().findByPage(page, params);
	}

	public <S extends T> Page findByPage(String sqlId, QueryParams params) {
		// The QueryParams become the plain params object, with a null Page.
		return findByPage(sqlId, null, params);
	}
	
	public <S extends T> Page findByPage(String sqlId, Page page, Object params) {
		if (getBaseQueryDao() != null) {
			return baseQueryDao.findByPage(sqlId, page, params);
		}
		return getBaseDao().findByPage(sqlId, page, params);
	}

	@Transactional(readOnly = false)
	public <S extends T> int insert(S entity) {
		return getBaseCUDDao().insert(entity);
	}

	@Transactional(readOnly = false)
	public <S extends T> int insertAll(Collection<S> collection) {
		
		// Passes an empty string, not null, as the default creator.
		return getBaseCUDDao().insertAll(collection, "");
	}
	
	@Transactional(readOnly = false)
	public <S extends T> int insertAll(Collection<S> collection, String defaultCreateBy) {
		return getBaseCUDDao().insertAll(collection, defaultCreateBy);
	}
	
	@Transactional(readOnly = false)
	public <S extends T> int insertAll(Collection<S> collection, Consumer<S> itemOperation) {
		return getBaseCUDDao().insertAll(collection, itemOperation);
	}
	
	@Transactional(readOnly = false)
	public <S extends T> int insertAllByBatch(Collection<S> collection) {
		return getBaseCUDDao().insertAllByBatch(collection, null);
	}
	
	@Transactional(readOnly = false)
	public <S extends T> int insertAllByBatch(Collection<S> collection, String defaultCreateBy) {
		return getBaseCUDDao().insertAllByBatch(collection, defaultCreateBy);
	}

	@Transactional(readOnly = false)
	public <S extends T> int insertBySqlId(String sqlId, Object param) {
		return getBaseCUDDao().insertBySqlId(sqlId, param);
	}

	@Transactional(readOnly = false)
	public <S extends T> int update(S entity) {
		return getBaseCUDDao().update(entity, null);
	}
	
	@Transactional(readOnly = false)
	public <S extends T> int update(S entity, Boolean useVersionControl) {
		return getBaseCUDDao().update(entity, useVersionControl);
	}

	@Transactional(readOnly = false)
	public <S extends T> int updateAll(Collection<S> collection) {
		return getBaseCUDDao().updateAll(collection, null, null);
	}
	
	@Transactional(readOnly = false)
	public <S extends T> int updateAll(Collection<S> collection, Boolean useVersionControl) {
		return getBaseCUDDao().updateAll(collection, null, useVersionControl);
	}
	
	@Transactional(readOnly = false)
	public <S extends T> int updateAll(Collection<S> collection, String defaultUpdateBy) {
		return getBaseCUDDao().updateAll(collection, defaultUpdateBy, null);
	}
	
	@Transactional(readOnly = false)
	public <S extends T> int updateAll(Collection<S> collection, String defaultUpdateBy, Boolean useVersionControl) {
		return getBaseCUDDao().updateAll(collection, defaultUpdateBy, useVersionControl);
	}
	
	@Transactional(readOnly = false)
	public <S extends T> int updateAllByBatch(Collection<S> collection) {
		// This overload and the next two route through the four-argument overload on this class,
		// so overriding that one covers all of them.
		return updateAllByBatch(collection, null, null);
	}
	
	@Transactional(readOnly = false)
	public <S extends T> int updateAllByBatch(Collection<S> collection, String defaultUpdateBy) {
		return updateAllByBatch(collection, defaultUpdateBy, null);
	}
	
	@Transactional(readOnly = false)
	public <S extends T> int updateAllByBatch(Collection<S> collection, Boolean useVersionControl) {
		return updateAllByBatch(collection, null, useVersionControl);
	}
	
	@Transactional(readOnly = false)
	public <S extends T> int updateAllByBatch(Collection<S> collection, String defaultUpdateBy, Boolean useVersionControl) {
		return getBaseCUDDao().updateAllByBatch(collection, defaultUpdateBy, useVersionControl);
	}
	
	@Transactional(readOnly = false)
	public int updateByParams(@NonNull OperParams<ID> params) {
		// Both checks throw IllegalArgumentException, so a null or empty entity map is rejected
		// before any SQL runs.
		Assert.notNull(params, "updateByParams方法参数不能为空");
		Assert.notEmpty(params.getEntityMap(), "updateByParams方法必须要指定要更新的属性和值");
		// Runs the predefined update-by-params statement with version control switched off.
		return getBaseCUDDao().updateBySqlId(SqlIdEnums.PRE_UPDATE_BY_PARAMS.getId(), params, false);
	}

	@Transactional(readOnly = false)
	public int updateBySqlId(String sqlId, Object param) {
		return getBaseCUDDao().updateBySqlId(sqlId, param);
	}
	
	@Transactional(readOnly = false)
	public int updateBySqlId(String sqlId, Object param, Boolean useVersionControl) {
		return getBaseCUDDao().updateBySqlId(sqlId, param, useVersionControl);
	}

	@Transactional(readOnly = false)
	public int delete(Object params) {
		return getBaseCUDDao().delete(params);
	}

	@Transactional(readOnly = false)
	public <S extends T> int deleteAll(Collection<S> collection) {
		return getBaseCUDDao().deleteAll(collection);
	}
	
	@Transactional(readOnly = false)
	public int deleteAllByBatch(Collection collection) {
		return getBaseCUDDao().deleteAllByBatch(collection);
	}

	@Transactional(readOnly = false)
	public int deleteByPrimaryKey(ID id) {
		return getBaseCUDDao().deleteByPrimaryKey(id);
	}
	
	@Transactional(readOnly = false)
	public int deleteByParams(OperParams<ID> params) {
		if (params == null) {
			// A null argument becomes an empty OperParams, so the predefined delete statement
			// still runs, with an empty parameter object.
			params = new OperParams<ID>();
		}
		return getBaseCUDDao().deleteBySqlId(SqlIdEnums.PRE_DELETE_BY_PARAMS.getId(), params);
	}

	@Transactional(readOnly = false)
	public int deleteBySqlId(String sqlId, Object params) {
		return getBaseCUDDao().deleteBySqlId(sqlId, params);
	}

	@Transactional(readOnly = false)
	public int logicDelete(Object params) {
		return getBaseCUDDao().logicDelete(params);
	}

	@Transactional(readOnly = false)
	public int logicDeleteAll() {
		return getBaseCUDDao().logicDeleteAll();
	}

	@Transactional(readOnly = false)
	public <S extends T> int logicDeleteAll(Collection<S> collection) {
		return getBaseCUDDao().logicDeleteAll(collection, null);
	}
	
	@Transactional(readOnly = false)
	public <S extends T> int logicDeleteAll(Collection<S> collection, String defaultDeleteBy) {
		return getBaseCUDDao().logicDeleteAll(collection, defaultDeleteBy);
	}

	@Transactional(readOnly = false)
	public int logicDeleteByPrimaryKey(ID id) {
		return getBaseCUDDao().logicDeleteByPrimaryKey(id);
	}
	
	@Transactional(readOnly = false)
	public int logicDeleteAllByBatch(Collection collection) {
		return getBaseCUDDao().logicDeleteAllByBatch(collection, null);
	}
	
	@Transactional(readOnly = false)
	public int logicDeleteAllByBatch(Collection collection, String defaultDeleteBy) {
		return getBaseCUDDao().logicDeleteAllByBatch(collection, defaultDeleteBy);
	}
	
	@Transactional(readOnly = false)
	public int logicDeleteByParams(OperParams<ID> params) {
		if (params == null) {
			params = new OperParams<ID>();
		}
		// Fills audit values for the logical delete. updateBy defaults to the configured default
		// user only when the key is absent, so a key mapped to null is kept, while updateDate is
		// always overwritten with the current time.
		Map entityMap = params.getEntityMap();
		if (entityMap == null) {
			entityMap = new HashMap<>();
		}
		if (!entityMap.containsKey("updateBy")) {
			entityMap.put("updateBy", LanmeRenProperties.getDefaultUser());
		}
		entityMap.put("updateDate", new Date());
		// Writes the map back so that a map created here is attached to params.
		params.setEntityMap(entityMap);
		return getBaseCUDDao().logicDeleteBySqlId(SqlIdEnums.PRE_LOGIC_DELETE_BY_PARAMS.getId(), params);
	}

	@Transactional(readOnly = false)
	public int logicDeleteBySqlId(String sqlId, Object params) {
		return getBaseCUDDao().logicDeleteBySqlId(sqlId, params);
	}
}
