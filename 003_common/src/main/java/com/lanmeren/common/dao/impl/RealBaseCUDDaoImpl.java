/*
 * Implements insert, update, delete and raw-SQL execution for MyBatis-mapped entities. Every
 * statement id is prefixed with a namespace built from the optional database type and the entity
 * class name, which the constructor resolves from the subclass's generic type. Single-row methods
 * run on the shared SqlSessionTemplate, while collection methods either loop through
 * batchOperation on a separate BATCH-mode session or hand the whole collection in a map to one
 * batch statement. Spring's DataAccessException is rethrown as DaoException with a message key and
 * the namespace.
 */
package com.lanmeren.common.dao.impl;

import com.lanmeren.common.config.LanmeRenProperties;
import com.lanmeren.common.dao.CommonCUDDao;
import com.lanmeren.common.entity.EmptyEntity;
import com.lanmeren.common.exception.DaoException;
import com.lanmeren.common.persistence.ExecuteSqlParam;
import com.lanmeren.common.persistence.mybatis.enums.SqlIdEnums;
import com.lanmeren.common.utils.DBUtils;
import com.lanmeren.common.utils.ReflectUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.ToIntBiFunction;

import org.apache.commons.lang3.StringUtils;
import org.apache.ibatis.session.ExecutorType;
import org.apache.ibatis.session.SqlSession;
import org.mybatis.spring.SqlSessionTemplate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.util.Assert;

/**
 * 带有增删改方法的基础Dao的抽象实现
 *
 * @param <T>
 */
abstract class RealBaseCUDDaoImpl<T extends EmptyEntity> implements CommonCUDDao<T> {

    private final static Logger log = LoggerFactory.getLogger(RealBaseCUDDaoImpl.class);

    /**
     * getNameSpace and support depend on this; getNameSpace throws NullPointerException while it
     * is null.
     */
    protected Class<T> entityClass;

    @Autowired
    protected SqlSessionTemplate sqlSession;
    /**
     *构造函数，通过反射获取泛型T的具体类型，并赋值给成员变量entityClass
     */
    public RealBaseCUDDaoImpl(){
        try {
            // A RuntimeException from the lookup is only logged, leaving entityClass null until
            // setEntityClass assigns one.
            this.entityClass= ReflectUtils.getRecGenericSuperclassType(this.getClass(),0);
        }catch (RuntimeException e){
            log.error("CUDDao初始化异常", e);
        }
    }

    public void setEntityClass(Class<T> entityClass) {
        this.entityClass = entityClass;
        // With debug logging on, a null argument throws NullPointerException at getSimpleName.
        if (log.isDebugEnabled()) {
            log.debug("dao entityClassName=" + entityClass.getSimpleName());
        }
    }

    @Override
    public boolean support(Class<?> clazz) {
        // Matches only the exact class; a subclass of the entity class, or an unresolved
        // entityClass, gives false.
        if (entityClass!=null) {
            return entityClass.equals(clazz);
        }else{
            return false;
        }
    }

    protected abstract boolean isNewData(T data);

    @Override
    public Object executeSql(String sqlStr) {
        Assert.notNull(sqlStr, "SQL字符串不能为空");
        // The raw SQL travels inside an ExecuteSqlParam to the namespaced PRE_EXECUTE_SQL update
        // statement, and the update count is returned boxed as an Object.
        ExecuteSqlParam holder=new ExecuteSqlParam(sqlStr);
        if(log.isDebugEnabled()){
            log.debug("executeSql sqlStr="+sqlStr);
        }
        Object result=null;
        try {
            return getSqlSession().update(getSqlIdWithNameSpace(SqlIdEnums.PRE_EXECUTE_SQL.getId()),holder);
        }catch (DataAccessException e){
            throw new DaoException("error.dao.executeSql", new String[]{getNameSpace()}, e);
        }
    }

    @Override
    public <S extends T> int insert(S entity) {
        Assert.notNull(entity, "insert：实体不能为空");
        int result=0;
        try {
            // Runs the namespaced PRE_INSERT statement on the shared template and returns the
            // insert count MyBatis reports.
            return getSqlSession().insert(getSqlIdWithNameSpace(SqlIdEnums.PRE_INSERT.getId()),entity);
        }catch (DataAccessException e){
            throw new DaoException("error.dao.insert", new String[]{getNameSpace()}, e);
        }
    }

    @Override
    public <S extends T> int insertAll(Collection<S> entities, Consumer<S> consumer) {
        Assert.notEmpty(entities, "insertAll：集合参数不能为空");
        try{
            // The consumer, when given, changes each item just before its insert; the result is
            // the collection size from batchOperation, not a row count.
            return batchOperation(entities, (item, sqlS) -> {
                if (null!=consumer){
                    consumer.accept(item);
                }
                return sqlS.insert(getSqlIdWithNameSpace(SqlIdEnums.PRE_INSERT.getId()),item);
            });
        }catch (DataAccessException e){
            throw new DaoException("error.dao.insertAll", new String[]{getNameSpace() }, e);
        }
    }

    /**
     * 批量新增
     *
     * @param blist    对象集合
     * @param function 放入参数到Map中的逻辑实现
     * @param <S>      T对象的拓展
     * @return
     */
    public <S extends T> int insertAllByBatch(Collection<S> blist, Consumer<Map<String, Object>> function) {
        Assert.notEmpty(blist, "insertAllByBatch：集合参数不能为空");
        try {
            // With a function, the map starts empty and the function alone decides its entries, so
            // blist itself is not added; without one, the list goes under the key collection.
            Map map = new HashMap(8);
            if (function == null) {
                map.put("collection", blist);
            } else {
                function.accept(map);
            }
            return getSqlSession().insert(getSqlIdWithNameSpace(SqlIdEnums.PRE_INSERT_BATCH.getId()), map);
        } catch (DataAccessException e) {
            throw new DaoException("error.dao.insertAllByBatch", new String[]{getNameSpace()}, e);
        }
    }

    @Override
    public int insertBySqlId(String sqlId,Object params) {
        Assert.notNull(params, "insertBySqlId：参数不能为空");
        int result=0;
        try {
            // The caller's sqlId is prefixed with this DAO's namespace, e.g. insertBySqlId("x", p)
            // runs the statement namespace.x.
            return getSqlSession().insert(getSqlIdWithNameSpace(sqlId), params);
        }catch (DataAccessException e){
            throw new DaoException("error.dao.insertBySqlId",  new String[]{getNameSpace()}, e);
        }
    }

    /**
     * 单条更新
     *
     * @param updateSqlId
     * @param entity
     * @param operation
     * @param <S>
     * @return
     */
    public <S extends T> int update(String updateSqlId, S entity, Consumer<S> operation) {
        Assert.notNull(entity, "update：实体不能为空");
        try {
            // The operation runs first so it can adjust the entity the statement reads; an
            // exception it throws other than DataAccessException propagates unwrapped.
            if (null != operation) {
                operation.accept(entity);
            }
            return getSqlSession().update(getSqlIdWithNameSpace(updateSqlId), entity);
        } catch (DataAccessException e) {
            throw new DaoException("error.dao.update", new String[]{getNameSpace(), entity.toString()}, e);
        }
    }

    public <S extends T> int updateAll(final String operationSqlId, Collection<S> list, Consumer<S> consumer) {
        Assert.notEmpty(list, "updateAll：参数集合不能为空");
        // batchOperation ignores the per-item result, so the returned count always equals
        // list.size().
        return batchOperation(list, (item, sqlS) -> {
            Assert.notNull(item, "updateAll：集合元素内容不能为空");
            try {
                if (null != consumer) {
                    consumer.accept(item);
                }
                return getSqlSession().update(getSqlIdWithNameSpace(operationSqlId), item);
            } catch (DataAccessException e) {
                throw new DaoException("error.dao.update", new String[]{getNameSpace(), item.toString()}, e);
            }
        });
    }

    /**
     * 批量修改
     *
     * @param updateSqlId
     * @param blist
     * @param function
     * @param <S>
     * @return
     */
    protected <S extends T> int updateAllByBatch(String updateSqlId, Collection<S> blist, Consumer<Map<String, Object>> function) {
        Assert.notEmpty(blist, "updateAllByBatch：参数集合不能为空");
        try {
            // Same map rule as insertAllByBatch: a non-null function fills an empty map, otherwise
            // blist is stored under collection; the statement id is the caller's, namespaced.
            Map map = new HashMap(8);
            if (function == null) {
                map.put("collection", blist);
            } else {
                function.accept(map);
            }
            return getSqlSession().update(getSqlIdWithNameSpace(updateSqlId), map);
        } catch (DataAccessException e) {
            throw new DaoException("error.dao.updateAllByBatch", new String[]{getNameSpace()}, e);
        }
    }

    @Override
    public int updateBySqlId(String sqlId, Object params) {
        Assert.notNull(params, "updateBySqlId：参数不能为空");
        try {
            return getSqlSession().update(getSqlIdWithNameSpace(sqlId),params);
        }catch (DataAccessException e){
            throw new DaoException("error.dao.updateBySqlId",  new String[]{sqlId,params.toString()}, e);
        }
    }

    @Override
    public int delete(Object params) {
        Assert.notNull(params, "delete：参数不能为空");
        try {
            // params go unchanged to PRE_DELETE, so the mapped statement decides whether they are
            // an id, an entity or a condition object.
            return getSqlSession().delete(this.getSqlIdWithNameSpace(SqlIdEnums.PRE_DELETE.getId()), params);
        } catch (DataAccessException e) {
            throw new DaoException("error.dao.delete", new String[]{getNameSpace(), params.toString()}, e);
        }
    }

    @Override
    public <S extends T> int deleteAll(Collection<S> entities) {
        Assert.notEmpty(entities, "deleteAll：批量删除集合参数不能为空");
        // Each item is deleted through PRE_DELETE on the batch session; a null item fails the
        // assertion inside the loop, before the commit is reached.
        return batchOperation(entities, (item, sqlS) -> {
            Assert.notNull(item, "deleteAll：集合元素内容不能为空");
            try {
                return sqlS.delete(getSqlIdWithNameSpace(SqlIdEnums.PRE_DELETE.getId()), item);
            } catch (DataAccessException e) {
                throw new DaoException("error.dao.deleteAll", new String[]{getNameSpace(), item.toString()}, e);
            }
        });
    }

    @Override
    public int deleteAllByBatch(Collection ids) {
        Assert.notEmpty(ids, "deleteAllByBatch：Batch批量删除时集合参数不能为空");
        try {
            Map paramMap = new HashMap(4);
            paramMap.put("collection", ids);
            return getSqlSession().delete(getSqlIdWithNameSpace(SqlIdEnums.PRE_DELETE_BATCH.getId()), ids);
        } catch (DataAccessException e) {
            throw new DaoException("error.dao.deleteAllByBatch", new String[]{getNameSpace()}, e);
        }
    }

    @Override
    public int deleteBySqlId(String sqlId, Object params) {
        Assert.notNull(params,"deleteBySqlId：参数不能为空");
        try {
            return getSqlSession().delete(this.getSqlIdWithNameSpace(sqlId), params);
        } catch (DataAccessException e) {
            throw new DaoException("error.dao.deleteBySqlId", new String[]{getNameSpace(),"deleteBySqlId"}, e);
        }
    }

    /**
     * 获取命名空间，数据库类型与实体类名组成命名空间
     *
     * @return
     */
    protected String getNameSpace(){
        // Example: a database type of d and entity class a.b.User give d.a.b.User; a blank type
        // gives just a.b.User, so mapper namespaces must follow the same scheme.
        String dbType=DBUtils.getDbType();
        String nameSpace=entityClass.getName();
        if (StringUtils.isNotBlank(dbType)){
            nameSpace=dbType+"."+nameSpace;
        }
        return nameSpace;
    }

    /**
     * 获取带命名空间的SQLId
     *
     * @param sqlId
     * @return
     */
    protected String getSqlIdWithNameSpace(String sqlId){
        // Example: sqlId x with namespace a.b.User returns a.b.User.x.
        return getNameSpace()+"."+sqlId;
    }
    /**
     * 批量操作(curd)的实现
     *
     * @param collection  集合对象
     * @param operation 对应各个不同的CURD方法的操作
     * @param <S>
     * @return
     */
    protected <S> int batchOperation(Collection<S> collection, ToIntBiFunction<S, SqlSession> operation) {
        // A new session from the template's factory in BATCH mode with auto-commit off, so
        // statements queue until flushed and nothing is committed until the end.
        SqlSession session = getSqlSession().getSqlSessionFactory().openSession(ExecutorType.BATCH, false);
        try {
            int i = 0;
            for (S result : collection) {
                // i counts the items (batched statements return a fixed placeholder, not row
                // counts); the flush fires every batch size items, for example every 500 when
                // the size is 500. A batch size of zero throws ArithmeticException.
                operation.applyAsInt(result, session);
                if (++i % LanmeRenProperties.getBatchSize() == 0) {
                    session.flushStatements();
                }
            }
            // Sends any queued remainder, then commits and clears the session cache; the result is
            // the item count, not summed row counts.
            session.flushStatements();
            session.commit();
            session.clearCache();
            return collection.size();
        } finally {
            // Closing in finally releases the session even when an item fails, in which case the
            // commit above never runs.
            session.close();
        }
    }

    public void setSqlSession(SqlSessionTemplate sqlSession) {
        this.sqlSession = sqlSession;
    }

    public SqlSessionTemplate getSqlSession() {
        return sqlSession;
    }
}
