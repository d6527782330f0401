/*
 * Implements a generic MyBatis insert, update and delete DAO for one entity type, where every
 * statement is looked up by a SqlIdEnums id resolved through getSqlIdWithNameSpace and run on the
 * injected SqlSessionTemplate. Before writing, entities get audit fields filled: creator, updater,
 * timestamps, version 1 and a default state on insert, and updater plus a fresh update time on
 * update. Defaults for the user, the state and whether version control applies come from
 * LanmeRenProperties whenever a caller omits them. Under version control, an update that reports
 * zero affected rows raises ConcurrentModifyException. Spring DataAccessException is rewrapped as
 * DaoException keyed by the namespace.
 */
package com.lanmeren.common.dao.impl;

import com.lanmeren.common.config.LanmeRenProperties;
import com.lanmeren.common.dao.BaseCUDDao;
import com.lanmeren.common.entity.BaseEntity;
import com.lanmeren.common.exception.BaseRuntimeException;
import com.lanmeren.common.exception.ConcurrentModifyException;
import com.lanmeren.common.exception.DaoException;
import com.lanmeren.common.persistence.ExecuteSqlParam;
import com.lanmeren.common.persistence.mybatis.enums.SqlIdEnums;
import com.lanmeren.common.utils.ReflectUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.mybatis.spring.SqlSessionTemplate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.util.Assert;

/**
 * MyBatis增删改Dao的实现类<br>
 * 注意：<br>
 *   1.insert和update语句中已将未赋值的变量赋默认值<br>
 *   2.insert语句<b>没有填充id的属性</b><br>
 *   3.未添加版本控制相关入参的方法使用NetProProperties中的配置决定是否开启版本控制<br>
 *   4.未添加用户相关入参的方法使用NetProProperties中的默认用户进行填充<br>
 *   5.状态为空时使用NetProProperties中的默认状态进行填充<br>
 * 
 * @param <T> 实体类型
 * @param <ID> 主键属性类型
 * 
 */
public abstract class MyBatisCUDDaoImpl<T extends BaseEntity<ID>, ID extends Serializable> extends RealBaseCUDDaoImpl<T> implements BaseCUDDao<T, ID> {
	private static final Logger log = LoggerFactory.getLogger(MyBatisCUDDaoImpl.class);
	
	
	@Autowired
	protected SqlSessionTemplate sqlSession;
	
	/**
	 * Resolves entityClass from the subclass's first generic type argument; a failure is only
	 * logged so construction still succeeds, and support then depends on setEntityClass being
	 * called later.
	 */
	public MyBatisCUDDaoImpl() {
		try {
			//获得泛型类的实际类型
			entityClass = ReflectUtils.getRecGenericSuperclassType(getClass(), 0);
		} catch (RuntimeException e) {
			log.error("CUDDao初始化异常", e);
		}
	}
	
	@Override
	public void setEntityClass(Class<T> entityClass) {
		this.entityClass = entityClass;
		if(log.isDebugEnabled()) {
			log.debug("dao entityClassName=" + entityClass.getSimpleName());
		}
	}
	
	@Override
	public boolean support(Class<?> type) {
		// With no entity class resolved, this DAO claims no type at all.
		if(entityClass != null) {
			return entityClass.equals(type);
		}
		return false;
	}
	
	/**
	 * An entity counts as new exactly when its id is null, the same test save and the saveAll
	 * methods use to choose between insert and update.
	 */
	@Override
	protected boolean isNewData(T entity) {
		if (entity.getId() == null) {
			return true;
		}
		return false;
	}
	
	/****************** 数据库操作的通用方法 ******************/
	
	@Override
	public Object executeSql(String sqlStr) {
		Assert.notNull(sqlStr, "SQL字符串不能为空");
		// The raw SQL is wrapped in ExecuteSqlParam and run through the PRE_EXECUTE_SQL statement
		// with update, so the returned Object is MyBatis's affected-row count.
		ExecuteSqlParam sqlParam = new ExecuteSqlParam(sqlStr);
		if(log.isDebugEnabled()) {
			log.debug("executeSql sqlStr=" + sqlStr);
		}
		Object o = null;
		try {
			return getSqlSession().update(getSqlIdWithNameSpace(SqlIdEnums.PRE_EXECUTE_SQL.getId()), sqlParam);
		} catch (DataAccessException e) {
			throw new DaoException("error.dao.executeSql", new String[]{getNameSpace()}, e);
		}
	}
	
	
	/****************** 增改 *******************/
	
	@Override
	public <S extends T> int save(S entity) {
		return save(entity, LanmeRenProperties.isUseVersionControl());
	}
	
	@Override
	public <S extends T> int save(S entity, Boolean useVersionControl) {
		Assert.notNull(entity, "save：实体不能为空");
		// A null id routes to insert, which fills audit defaults itself; any non-null id routes to
		// update, so under version control the entity must already carry its version.
		if(entity.getId() == null) {
			//insert
			return insert(entity);
		} else {
			return update(entity, useVersionControl);
		}
	}
	
	@Override
	public <S extends T> int saveAll(Collection<S> collection) {
		return saveAll(collection, LanmeRenProperties.getDefaultUser(), LanmeRenProperties.isUseVersionControl());
	}

	@Override
	public <S extends T> int saveAll(Collection<S> collection, String user, Boolean useVersionControl) {
		// Entities are written one by one. A non-blank user overwrites createBy on inserts or
		// updateBy on updates before the write. The result is the sum of the per-entity counts,
		// and any exception stops the loop partway.
		Assert.notEmpty(collection, "saveAll：集合参数不能为空");
		int i = 0;
		for(S entity : collection) {
			if(entity.getId() == null) {
				//insert
				if(StringUtils.isNotBlank(user)) {
					entity.setCreateBy(user);
				}
				i += insert(entity);
			} else {
				//update
				if(StringUtils.isNotBlank(user)) {
					entity.setUpdateBy(user);
				}
				i += update(entity, useVersionControl);
			}
		}
		return i;
	}
	
	@Override
	public <S extends T> int saveAllByBatch(Collection<S> collection) {
		return saveAllByBatch(collection, LanmeRenProperties.getDefaultUser(), LanmeRenProperties.isUseVersionControl());
	}
	
	@Override
	public <S extends T> int saveAllByBatch(Collection<S> collection, String user, Boolean useVersionControl) {
		Assert.notEmpty(collection, "saveAllByBatch：集合参数不能为空");
		// Splits by id so each group needs only one batch call; for example, three entities with
		// ids null, null and 7 give one insertAllByBatch of two and one updateAllByBatch of one,
		// and the two counts are added.
		List<S> insertList = new ArrayList<>();
		List<S> updateList = new ArrayList<>();
		for(S entity : collection) {
			if(entity.getId() == null) {
				//insert
				insertList.add(entity);
			} else {
				//update
				updateList.add(entity);
			}
		}
		int i = 0;
		if(insertList.size() > 0) {
			// insert
			i += insertAllByBatch(insertList, user);
		}
		if(updateList.size() > 0) {
			// update
			i += updateAllByBatch(updateList, user, useVersionControl);
		}
		return i;
	}
	
	
	/* insert */

	@Override
	public <S extends T> int insert(S entity) {
		Assert.notNull(entity, "insert：实体不能为空");
		// Audit fields must be filled before the insert statement reads the entity, because the
		// statement receives the object itself.
		initInsertFields(entity);
		int i = 0;
		try {
			return getSqlSession().insert(getSqlIdWithNameSpace(SqlIdEnums.PRE_INSERT.getId()), entity);
		} catch (DataAccessException e) {
			throw new DaoException("error.dao.insert", new String[]{getNameSpace()}, e);
		}
	}

	@Override
	public <S extends T> int insertAll(Collection<S> collection) {
		return insertAll(collection, LanmeRenProperties.getDefaultUser());
	}
	
	@Override
	public <S extends T> int insertAll(Collection<S> collection, String defaultCreateBy) {
		// Unlike insert(entity), which keeps an existing createBy, a non-blank defaultCreateBy
		// here overwrites createBy on every element; the one-argument form passes the default
		// user, so it overwrites too.
		return super.insertAll(collection, (entity) -> {
			if(StringUtils.isNotBlank(defaultCreateBy)) {
				entity.setCreateBy(defaultCreateBy);
			}
			initInsertFields(entity);
		});
	}
	
	/**
	 * 插入前，初始化属性字段，包括创建时间、创建人、更新人、版本号、状态字段的设置
	 * 
	 * @param entity
	 */
	private void initInsertFields(BaseEntity<ID> entity) {
		//创建人、更新人、创建时间、更新时间的设置
		if(entity.getCreateBy() == null) {
			entity.setCreateBy(LanmeRenProperties.getDefaultUser());
		}
		entity.setUpdateBy(entity.getCreateBy());
		entity.setCreateDate(new Date());
		entity.setUpdateDate(entity.getCreateDate());
		//版本号的设置
		if(entity.getVersion() == null) {
			entity.setVersion(1);
		}
		//状态的设置
		if(StringUtils.isBlank(entity.getState())) {
			entity.setState(LanmeRenProperties.getDefaultState());
		}
	}
	
	@Override
	public <S extends T> int insertAllByBatch(Collection<S> collection) {
		return insertAllByBatch(collection, LanmeRenProperties.getDefaultUser());
	}
	
	@Override
	public <S extends T> int insertAllByBatch(Collection<S> collection, String defaultCreateBy) {
		// The batch statement gets one map instead of per-entity filling: a blank creator falls
		// back to the default user, and one Date is shared by every row of the batch.
		return super.insertAllByBatch(collection, (map) -> {
			String createBy = defaultCreateBy;
			if(StringUtils.isBlank(createBy)) {
				createBy = LanmeRenProperties.getDefaultUser();
			}
			map.put("defaultCreateBy", createBy);
			map.put("defaultCreateDate", new Date());
			map.put("collection", collection);
		});
	}
	
	/* insert end */
	
	@Override
	public int insertBySqlId(String sqlId, Object param) {
		Assert.notNull(param, "insertBySqlId：参数不能为空");
		// Only BaseEntity parameters get insert defaults; maps and other objects reach the
		// statement unchanged.
		if(param instanceof BaseEntity<?>) {
			BaseEntity<ID> entity = (BaseEntity<ID>) param;
			initInsertFields(entity);
			param = entity;
		}
		return super.insertBySqlId(sqlId, param);
	}

	
	/* update */

	@Override
	public <S extends T> int update(S entity) {
		return update(entity, LanmeRenProperties.isUseVersionControl());
	}

	@Override
	public <S extends T> int update(S entity, Boolean useVersionControl) {
		// A null flag falls back to the configured setting, so passing null and calling the
		// one-argument overload behave the same.
		if(useVersionControl == null) {
			useVersionControl = LanmeRenProperties.isUseVersionControl();
		}
		//当使用版本控制时，对于版本号为空的实体对象，默认抛异常
		if(entity != null && entity.getVersion() == null && useVersionControl) {
			throw new BaseRuntimeException("已开启版本控制，version不能为空");
		}
		// The statement id depends on the flag: PRE_UPDATE when version control is on,
		// PRE_UPDATE_NO_VC when it is off. fillUpdateFields is passed as a callback so updater and
		// update time are set on the target before it is written.
		int update = super.update(useVersionControl?SqlIdEnums.PRE_UPDATE.getId() : SqlIdEnums.PRE_UPDATE_NO_VC.getId(),
				entity, (target) -> fillUpdateFields(target));
		
		// Under version control, zero affected rows are treated as a concurrent modification.
		// Without it, zero is simply returned.
		if(update == 0 && useVersionControl) {
			//没数据变化
			throw new ConcurrentModifyException("无数据变化，版本控制并发修改异常");
		}
		return update;
	}

	@Override
	public <S extends T> int updateAll(Collection<S> collection) {
		return updateAll(collection, LanmeRenProperties.getDefaultUser(), LanmeRenProperties.isUseVersionControl());
	}

	@Override
	public <S extends T> int updateAll(Collection<S> collection, String defaultUpdateBy, 
			Boolean useVersionControl) {
		if(useVersionControl == null) {
			useVersionControl = LanmeRenProperties.isUseVersionControl();
		}
		// Copies the flag into a variable that is never reassigned, because the lambda below can
		// only capture effectively final locals and useVersionControl may have been reassigned
		// above.
		Boolean versionControl = useVersionControl;
		int updateAll = super.updateAll(versionControl?SqlIdEnums.PRE_UPDATE.getId() : SqlIdEnums.PRE_UPDATE_NO_VC.getId(),
				collection, (entity) -> {
			//若使用版本控制，版本号为空默认抛异常
			if(entity.getVersion() == null && versionControl) {
				throw new BaseRuntimeException("已开启版本控制，version不能为空");
			}
			if(StringUtils.isNotBlank(defaultUpdateBy)) {
				entity.setUpdateBy(defaultUpdateBy);
			}
			fillUpdateFields(entity);
		});
		// The zero check is on the combined count, so it throws only when no element at all was
		// updated.
		if(updateAll == 0 && versionControl) {
			//没数据变化异常
			throw new ConcurrentModifyException("无数据变化，版本控制并发修改异常");
		}
		return updateAll;
	}
	
	/**
	 * 更新前，自动补充属性字段，包括updateBy、updateDate字段
	 * 
	 * @param entity
	 */
	private void fillUpdateFields(BaseEntity<ID> entity) {
		//更新人为空时使用默认用户
		if(entity.getUpdateBy() == null) {
			entity.setUpdateBy(LanmeRenProperties.getDefaultUser());
		}
		// Each update is stamped with its own time, also on a loaded entity that carries an older one.
		entity.setUpdateDate(new Date());
	}
	
	@Override
	public <S extends T> int updateAllByBatch(Collection<S> collection) {
		return updateAllByBatch(collection, LanmeRenProperties.getDefaultUser(), LanmeRenProperties.isUseVersionControl());
	}

	@Override
	public <S extends T> int updateAllByBatch(Collection<S> collection, String defaultUpdateBy,
			Boolean useVersionControl) {
		if(useVersionControl == null) {
			useVersionControl = LanmeRenProperties.isUseVersionControl();
		}
		// One statement call updates the whole collection. Updater and date come from the map, not
		// from each entity, so per-entity updateBy values are not filled here. A blank
		// defaultUpdateBy becomes the default user.
		int updateAllByBatch = super.updateAllByBatch(useVersionControl?SqlIdEnums.PRE_UPDATE_BATCH.getId() : SqlIdEnums.PRE_UPDATE_BATCH_NO_VC.getId(),
				collection, (map) -> {
			String updateBy = defaultUpdateBy;
			if(StringUtils.isBlank(updateBy)) {
				updateBy = LanmeRenProperties.getDefaultUser();
			}
			map.put("defaultUpdateBy", updateBy);
			map.put("defaultUpdateDate", new Date());
			map.put("collection", collection);
		});
		if(updateAllByBatch == 0 && useVersionControl) {
			//没数据变化异常
			throw new ConcurrentModifyException("无数据变化，版本控制并发修改异常");
		}
		return updateAllByBatch;
	}
	
	@Override
	public int updateBySqlId(String sqlId, Object param) {
		// A null flag defers to the configured version-control setting inside the three-argument
		// form.
		return updateBySqlId(sqlId, param, null);
	}
	
	@Override
	public int updateBySqlId(String sqlId, Object param, Boolean useVersionControl) {
		Assert.notNull(param, "updateBySqlId：参数不能为空");
		if(useVersionControl == null) {
			useVersionControl = LanmeRenProperties.isUseVersionControl();
		}
		if(param instanceof BaseEntity<?>) {
			BaseEntity<ID> entity = (BaseEntity<ID>) param;
			// Update fields are filled before the version check, so an entity that then fails the
			// check has still had its updateBy and updateDate changed.
			fillUpdateFields(entity);
			//若使用版本控制，版本号为空默认抛异常
			if(entity.getVersion() == null && useVersionControl) {
				throw new BaseRuntimeException("已开启版本控制，version不能为空");
			}
			param = entity;
		}
		int updateBySqlId = super.updateBySqlId(sqlId, param);
		if(updateBySqlId == 0 && useVersionControl) {
			//没数据变化异常
			throw new ConcurrentModifyException("无数据变化，版本控制并发修改异常");
		}
		return updateBySqlId;
	}
	
	
	
	/* update end */
	
	/* delete */

	@Override
	public int deleteByPrimaryKey(ID id) {
		Assert.notNull(id, "deleteByPrimaryKey：主键不能为空");
		try {
			// The id is sent under the key "id". Both DataAccessException and any other exception
			// are wrapped in the same DaoException, with the id text as a message argument.
			Map<String, Object> map = new HashMap<>(4);
			map.put("id", id);
			return getSqlSession().delete(getSqlIdWithNameSpace(SqlIdEnums.PRE_DELETE.getId()), map);
		} catch (DataAccessException e) {
			throw new DaoException("error.dao.deleteByPrimaryKey", new String[]{getNameSpace(), id.toString()}, e);
		} catch (Exception e) {
			throw new DaoException("error.dao.deleteByPrimaryKey", new String[]{getNameSpace(), id.toString()}, e);
		}
	}

	@Override
	public int logicDelete(Object params) {
		Assert.notNull(params, "logicDelete：参数不能为空");
		// Only an entity argument gets a fresh update time; any other parameter object goes to
		// PRE_LOGIC_DELETE as given.
		if(params instanceof BaseEntity<?>) {
			((BaseEntity<?>)params).setUpdateDate(new Date());
		}
		try {
			return getSqlSession().update(getSqlIdWithNameSpace(SqlIdEnums.PRE_LOGIC_DELETE.getId()), params);
		} catch (DataAccessException e) {
			throw new DaoException("error.dao.logicDelete", new String[]{getNameSpace(), params.toString()}, e);
		}
	}
	
	@Override
	public int logicDeleteAll() {
		try {
			// Runs PRE_LOGIC_DELETE with no parameter object at all.
			return getSqlSession().update(getSqlIdWithNameSpace(SqlIdEnums.PRE_LOGIC_DELETE.getId()));
		} catch (DataAccessException e) {
			throw new DaoException("error.dao.logicDeleteAll(Without Params)", new String[]{getNameSpace()}, e);
		}
	}

	@Override
	public <S extends T> int logicDeleteAll(Collection<S> collection, String defaultDeleteBy) {
		Assert.notEmpty(collection, "logicDeleteAll：批量删除集合参数不能为空");
		// Each element gets its own update call on the session supplied by batchOperation. A null
		// element fails the assertion, and updateBy is overwritten only when defaultDeleteBy is
		// non-blank.
		return batchOperation(collection, (entity, session) -> {
			Assert.notNull(entity, "logicDeleteAll：集合元素内容不能为空");
			entity.setUpdateDate(new Date());
			if(StringUtils.isNotBlank(defaultDeleteBy)) {
				entity.setUpdateBy(defaultDeleteBy);
			}
			try {
				return session.update(getSqlIdWithNameSpace(SqlIdEnums.PRE_LOGIC_DELETE.getId()), entity);
			} catch (DataAccessException e) {
				throw new DaoException("error.dao.logicDeleteAll", new String[]{getNameSpace(), entity.toString()}, e);
			}
		});
	}


	@Override
	public int logicDeleteByPrimaryKey(ID id) {
		Assert.notNull(id, "deleteLogicByPrimaryKey：通过主键进行逻辑删除时主键不能为空");
		try {
			// Here PRE_LOGIC_DELETE receives a map with "id" and "defaultDeleteDate", while
			// logicDelete can send it an entity, so that statement is called with either parameter
			// shape.
			Map<String, Object> map = new HashMap<>(4);
			map.put("defaultDeleteDate", new Date());
			map.put("id", id);
			return getSqlSession().update(getSqlIdWithNameSpace(SqlIdEnums.PRE_LOGIC_DELETE.getId()), map);
		} catch (DataAccessException e) {
			throw new DaoException("error.dao.deleteLogicByPrimaryKey", new String[]{getNameSpace(), id.toString()}, e);
		} catch (Exception e) {
			throw new DaoException("error.dao.deleteLogicByPrimaryKey", new String[]{getNameSpace(), id.toString()}, e);
		}
	}
	
	@Override
	public int logicDeleteAllByBatch(@SuppressWarnings("rawtypes") Collection collection, String defaultDeleteBy) {
		Assert.notEmpty(collection, "logicDeleteAllByBatch：Batch批量逻辑删除时集合参数不能为空");
		int i = 0;
		try {
			// A single statement call covers the whole collection. defaultDeleteBy is put in the
			// map exactly as given, with no fallback to the default user, and one Date serves
			// every row.
			Map<String, Object> map = new HashMap<>(8);
			map.put("collection", collection);
			map.put("defaultDeleteBy", defaultDeleteBy);
			map.put("defaultDeleteDate", new Date());
			return getSqlSession().update(getSqlIdWithNameSpace(SqlIdEnums.PRE_LOGIC_DELETE_BATCH.getId()), map);
		} catch (DataAccessException e) {
			throw new DaoException("error.dao.logicDeleteAllByBatch", new String[]{getNameSpace()}, e);
		}
	}
	
	@Override
	public int logicDeleteBySqlId(String sqlId, Object params) {
		Assert.notNull(params, "logicDeleteBySqlId：参数不能为空");
		try {
			// Unlike the update and insert SqlId methods, this only resolves the namespaced id and
			// runs it, with no entity field filling and no version check.
			return getSqlSession().update(getSqlIdWithNameSpace(sqlId), params);
		} catch (DataAccessException e) {
			throw new DaoException("error.dao.logicDeleteBySqlId", new String[]{getNameSpace(), sqlId}, e);
		}
	}

	/* delete end */

	/****************** 增删改 END *******************/

	@Override
	public void setSqlSession(SqlSessionTemplate sqlSession) {
		this.sqlSession = sqlSession;
	}

	/**
	 * Every method reaches the database through this getter, so a session set with setSqlSession
	 * replaces the autowired one for all later calls.
	 */
	@Override
	public SqlSessionTemplate getSqlSession() {
		return sqlSession;
	}

}
