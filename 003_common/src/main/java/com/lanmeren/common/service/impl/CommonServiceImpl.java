/*
 * Generic service base that sends each call for one entity type to a DAO bean found in the Spring
 * context. The entity class is taken from the subclass's generic argument at construction, and
 * each DAO bean is asked whether it supports that class. Writes always go to the CUD DAO. Reads
 * prefer a matching query DAO and otherwise use a general DAO, which falls back to a built-in
 * MyBatis implementation when no bean supports the entity. Each DAO is looked up lazily on first
 * use and cached in a field.
 */
package com.lanmeren.common.service.impl;

import com.lanmeren.common.context.SpringContextHolder;
import com.lanmeren.common.dao.CommonCUDDao;
import com.lanmeren.common.dao.CommonDao;
import com.lanmeren.common.dao.CommonQueryDao;
import com.lanmeren.common.dao.impl.CommonDaoImpl;
import com.lanmeren.common.dto.OperParams;
import com.lanmeren.common.dto.QueryParams;
import com.lanmeren.common.entity.EmptyEntity;
import com.lanmeren.common.persistence.Page;
import com.lanmeren.common.persistence.mybatis.enums.SqlIdEnums;
import com.lanmeren.common.service.CommonService;
import com.lanmeren.common.utils.ReflectUtils;

import java.util.Collection;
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
 * Read-only by default, so every method without its own annotation runs in a read-only
 * transaction; here that is every read, while every write redeclares readOnly = false.
 */
@Transactional(readOnly = true, rollbackFor = Exception.class)
public abstract class CommonServiceImpl<T extends EmptyEntity> implements CommonService<T> {

    private static final Logger LOGGER = LoggerFactory.getLogger(CommonServiceImpl.class);
    private static final long serialVersionUID = 1L;

    /**
     * Created with the runtime subclass, unlike LOGGER, so subclass log lines carry their own
     * class name.
     */
    protected Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Set once in the constructor and stays null if resolution fails; every DAO lookup then passes
     * null to support().
     */
    protected Class<T> entityClass;

    /**
     * Once getBaseDao has returned, this is never null, and its presence also stops
     * getBaseQueryDao from scanning.
     */
    private CommonDao<T> baseDao;

    /**
     * Null means no match has been found yet, so the next write scans the beans again.
     */
    private CommonCUDDao<T> baseCUDDao;

    private CommonQueryDao<T> baseQueryDao;

    @SuppressWarnings("unchecked")
	public CommonServiceImpl() {
        try {
            entityClass = (Class<T>) ReflectUtils.getRecGenericSuperclassType(getClass(),0);
        } catch (RuntimeException e) {
            LOGGER.error("基础增删改查Service实现类初始化异常", e);
        }
    }
    
    @SuppressWarnings("unchecked")
	protected CommonDao<T> getBaseDao() {
        if (this.baseDao == null) {
            Map<String, CommonDao> beanMap = SpringContextHolder.getApplicationContext().getBeansOfType(CommonDao.class);
            Optional.ofNullable(beanMap).ifPresent(bean -> {
                for (CommonDao<T> dao : beanMap.values()) {
                    if (dao.support(entityClass)) {
                        this.baseDao = dao;
                        break;
                    }
                }
            });
        }
        // 没有支持该实体的Dao时使用默认实现
        if (this.baseDao == null) {
            // The fallback treats every entity as new data, because isNewData always returns true.
            // It is created with new rather than by Spring, so its SqlSessionTemplate and entity
            // class are injected by hand before first use.
            this.baseDao = new CommonDaoImpl<T>() {
                @Override
                protected boolean isNewData(T entity) {
                    return true;
                }
            };
            this.baseDao.setSqlSession(SpringContextHolder.getBean(SqlSessionTemplate.class));
            this.baseDao.setEntityClass(entityClass);
        }
        return this.baseDao;
    }

    @SuppressWarnings("unchecked")
	protected CommonCUDDao<T> getBaseCUDDao() {
        if (this.baseCUDDao == null) {
            try {
                Map<String, CommonCUDDao> beanMap = SpringContextHolder.getApplicationContext().getBeansOfType(CommonCUDDao.class);
                Optional.ofNullable(beanMap).ifPresent(bean -> {
                    for (CommonCUDDao<T> dao : beanMap.values()) {
                        if (dao.support(entityClass)) {
                            this.baseCUDDao = dao;
                            break;
                        }
                    }
                });
            } catch (Exception e) {
            	LOGGER.error("获取cudDao发生异常", e);
            }
        }
        return this.baseCUDDao;
    }

    @SuppressWarnings("unchecked")
	protected CommonQueryDao<T> getBaseQueryDao() {
        if (this.baseQueryDao == null && this.baseDao == null) {
            try {
                Map<String, CommonQueryDao> beanMap = SpringContextHolder.getApplicationContext().getBeansOfType(CommonQueryDao.class);
                Optional.ofNullable(beanMap).ifPresent(bean -> {
                    for (CommonQueryDao<T> dao : beanMap.values()) {
                        if (dao.support(entityClass)) {
                            this.baseQueryDao = dao;
                            break;
                        }
                    }
                });
            } catch (Exception e) {
            	LOGGER.error("获取queryDao发生异常", e);
                this.baseQueryDao = null;
            }
        }
        return this.baseQueryDao;
    }

    @Override
    @Transactional(readOnly = false)
    public Object executeSql(String sql) {
        // Every write passes its arguments unchanged to the CUD DAO and returns whatever that DAO
        // reports.
        return getBaseCUDDao().executeSql(sql);
    }

    @Override
    @Transactional(readOnly = false)
    public <S extends T> int save(S entity) {
        return getBaseCUDDao().save(entity);
    }

    @Override
    @Transactional(readOnly = false)
    public <S extends T> int saveAll(List<S> entities) {
        return getBaseCUDDao().saveAll(entities);
    }

    @Override
    @Transactional(readOnly = false)
    public <S extends T> int saveAllByBatch(List<S> entities) {
        // The ByBatch variants differ from their plain counterparts only in which DAO method they
        // call; this class adds no batching of its own.
        return getBaseCUDDao().saveAllByBatch(entities);
    }

    @Override
    public <S extends T> S findOne(Object entity) {
    	// getBaseQueryDao has just returned the cached field, so reading this.baseQueryDao
    	// directly gets the same object. If it is null, getBaseDao runs and caches the general
    	// DAO, and later reads then skip the query-DAO scan.
    	if(getBaseQueryDao() != null) {
    		return this.baseQueryDao.findOne(entity);
    	}
        return getBaseDao().findOne(entity);
    }

    @Override
    public <S extends T> List<S> findAll() {
    	if(getBaseQueryDao() != null) {
    		return this.baseQueryDao.findAll();
    	}
        return getBaseDao().findAll();
    }

    @Override
    public <S extends T> S findOneByProperty(String propertyName, Object value) {

        if(getBaseQueryDao() != null) {
        	return this.baseQueryDao.findOneByProperty(propertyName, value);
        }
        return getBaseDao().findOneByProperty(propertyName, value);
    }

    @Override
    public <S extends T> List<S> findListByProperty(String propertyName, Object value) {
    	if(getBaseQueryDao() != null) {
            return this.baseQueryDao.findListByProperty(propertyName, value);
        }
        return getBaseDao().findListByProperty(propertyName, value);
    }

    @Override
    public <S extends T> List<S> findList(Object params) {
    	if(getBaseQueryDao() != null) {
    		return this.baseQueryDao.findList(params);
    	}
        return getBaseDao().findList(params);
    }

    @Override
    public Object findObjectBySqlId(String sqlKey, Object params) {
    	if(getBaseQueryDao() != null) {
    		return this.baseQueryDao.findObjectBySqlId(sqlKey, params);
    	}
        return getBaseDao().findObjectBySqlId(sqlKey, params);
    }

    @Override
    public List<?> findListBySqlId(String sqlKey, Object params) {
    	if(getBaseQueryDao() != null) {
    		return this.baseQueryDao.findListBySqlId(sqlKey, params);
    	}
        return getBaseDao().findListBySqlId(sqlKey, params);
    }

    @SuppressWarnings("rawtypes")
	@Override
    public <S extends T> Page findByPage(QueryParams params) {
    	if(getBaseQueryDao() != null) {
    		return this.baseQueryDao.findByPage(params);
    	}
        return getBaseDao().findByPage(params);
    }

    @SuppressWarnings("rawtypes")
	@Override
    public <S extends T> Page findByPage(Page page, Object params) {
    	if(getBaseQueryDao() != null) {
    		return this.baseQueryDao.findByPage(page, params);
    	}
        return getBaseDao().findByPage(page, params);
    }

    @SuppressWarnings("rawtypes")
	@Override
    public <S extends T> Page findByPage(String sqlKey, QueryParams params) {
        // The null argument matches only the three-argument sqlKey overload below; what a null
        // Page means is decided by the chosen DAO.
        return findByPage(sqlKey, null, params);
    }

    @SuppressWarnings("rawtypes")
	@Override
    public <S extends T> Page findByPage(String sqlKey, Page page, Object params) {
    	if(getBaseQueryDao() != null) {
    		return this.baseQueryDao.findByPage(sqlKey, page, params);
    	}
        return getBaseDao().findByPage(sqlKey, page, params);
    }

    @Override
    @Transactional(readOnly = false)
    public <S extends T> int insert(S obj) {
        return getBaseCUDDao().insert(obj);
    }

    @Override
    @Transactional(readOnly = false)
    public <S extends T> int insertAll(Collection<S> collection) {
        return getBaseCUDDao().insertAll(collection);
    }

    @Override
    @Transactional(readOnly = false)
    public <S extends T> int insertAll(Collection<S> collection, Consumer<S> consumer) {
        return getBaseCUDDao().insertAll(collection, consumer);
    }

    @Override
    @Transactional(readOnly = false)
    public <S extends T> int insertAllByBatch(Collection<S> collection) {
        return getBaseCUDDao().insertAllByBatch(collection);
    }

    @Override
    @Transactional(readOnly = false)
    public <S extends T> int insertBySqlId(String sqlKey, Object params) {
        return getBaseCUDDao().insertBySqlId(sqlKey, params);
    }

    @Override
    @Transactional(readOnly = false)
    public <S extends T> int update(S obj) {
        return getBaseCUDDao().update(obj);
    }

    @Override
    @Transactional(readOnly = false)
    public <S extends T> int updateAll(Collection<S> collection) {
        return getBaseCUDDao().updateAll(collection);
    }

    @Override
    @Transactional(readOnly = false)
    public <S extends T> int updateAllByBatch(Collection<S> collection) {
        return getBaseCUDDao().updateAllByBatch(collection);
    }

    @Override
    @Transactional(readOnly = false)
    public int updateByParams(@NonNull OperParams<?> operParams) {
    	// A null argument or an empty entityMap is rejected before the DAO is reached, so the
    	// predefined update always receives at least one property to set.
    	Assert.notNull(operParams, "updateByParams方法参数不能为空");
    	Assert.notEmpty(operParams.getEntityMap(), "updateByParams方法必须要指定要更新的属性和值");
        // Runs the statement registered under SqlIdEnums.PRE_UPDATE_BY_PARAMS through
        // updateBySqlId, with the whole OperParams as the parameter object.
        return getBaseCUDDao().updateBySqlId(SqlIdEnums.PRE_UPDATE_BY_PARAMS.getId(), operParams);
    }

    @Override
    @Transactional(readOnly = false)
    public int updateBySqlId(String sqlKey, Object params) {
        return getBaseCUDDao().updateBySqlId(sqlKey, params);
    }
    
  
    @Override
    @Transactional(readOnly = false)
    public int delete(Object params) {
        return getBaseCUDDao().delete(params);
    }

    @Override
    @Transactional(readOnly = false)
    public <S extends T> int deleteAll(Collection<S> collection) {
        return getBaseCUDDao().deleteAll(collection);
    }

    @Override
    @Transactional(readOnly = false)
    public int deleteAllByBatch(Collection collection) {
        return getBaseCUDDao().deleteAllByBatch(collection);
    }
    
    @Override
    @Transactional(readOnly = false)
    public int deleteByParams(OperParams<?> operParams) {
        // Unlike updateByParams, a null argument is not rejected; it is replaced by an empty
        // OperParams, so the predefined delete statement still gets a non-null parameter object.
        if (operParams == null) {
            operParams = new OperParams<>();
        }
        return getBaseCUDDao().deleteBySqlId(SqlIdEnums.PRE_DELETE_BY_PARAMS.getId(), operParams);
    }

    @Override
    @Transactional(readOnly = false)
    public int deleteBySqlId(String sqlKey, Object params) {
        return getBaseCUDDao().deleteBySqlId(sqlKey, params);
    }
}
