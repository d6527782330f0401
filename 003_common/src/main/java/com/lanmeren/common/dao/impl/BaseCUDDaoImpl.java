/*
 * Writes, updates and deletes rows of one entity type through MyBatis. Most statement ids are
 * built from a namespace taken from the entity class, with an optional database-type prefix.
 * Single statements go straight through the injected SqlSessionTemplate. The per-element
 * collection methods instead run through batchOperation, which opens its own BATCH session,
 * flushes in chunks and commits once. The ByBatch variants send the whole collection to one
 * statement inside a parameter map. entityClass must be resolved, by the constructor or
 * setEntityClass, before any namespaced id is built, and a DataAccessException from a SQL call is
 * mostly rewrapped as a DaoException carrying a message key and arguments.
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
 * Subclasses fix T and supply isNewData; the shared SQL plumbing and error wrapping live here.
 */
public abstract class BaseCUDDaoImpl<T extends EmptyEntity> implements CommonCUDDao<T> {
    
    private static final Logger log = LoggerFactory.getLogger(BaseCUDDaoImpl.class);
    
    /** 当前的实体类class */
    protected Class<T> entityClass;
    
    /** mybatis SqlSession */
    @Autowired
    protected SqlSessionTemplate sqlSession;

    public BaseCUDDaoImpl() {
        try {
            // Asks ReflectUtils for the type argument at index 0 of the subclass's generic
            // superclass. If that throws, the error is only logged and entityClass stays null
            // until setEntityClass is called, so support returns false and getNameSpace throws
            // NullPointerException.
            this.entityClass = ReflectUtils.getRecGenericSuperclassType(this.getClass(), 0);
        } catch (RuntimeException e) {
            log.error("CUDDao初始化异常", e);
        }
    }

    /**
     * Replaces whatever the constructor resolved; with debug logging on, a null argument throws
     * NullPointerException in the log line.
     */
    public void setEntityClass(Class<T> entityClass) {
        this.entityClass = entityClass;
        if (log.isDebugEnabled()) {
            log.debug("dao entityClassName=" + entityClass.getSimpleName());
        }
    }

    /**
    * {inheritdoc}
    */
    @Override
    public boolean support(Class<?> clazz) {
        if (this.entityClass != null) {
            // Exact class equality, so a subclass of entityClass is not supported.
            return this.entityClass.equals(clazz);
        }
        return false; 
    }
    
    
    /**
     * 判断实体类是否是新数据
     *
     * @param entity 实体类
     * @return true 是新数据需要新增， false 非新数据需要修改
     */
    protected abstract boolean isNewData(T entity);
    
    /**
     * {inheritdoc}
     */
    @Override
    public Object executeSql(String sqlStr) {
        Assert.notNull(sqlStr, "SQL字符串不能为空");
        Object obj = null;
        ExecuteSqlParam sqlParam = new ExecuteSqlParam(sqlStr);
        if (log.isDebugEnabled()) {
            log.debug("executeSql sqlStr=" + sqlStr);
        }

        try {
            // The raw SQL text travels inside ExecuteSqlParam to the PRE_EXECUTE_SQL statement
            // through update, so the returned Object is the boxed row count from that update.
            obj = getSqlSession().update(
                    getSqlIdWithNameSpace(SqlIdEnums.PRE_EXECUTE_SQL.getId()),
                    sqlParam);
        } catch (DataAccessException e) {
            throw new DaoException("error.dao.executeSql", new String[]{getNameSpace()}, e);
        }

        return obj;
    }


    /**
     * {inheritdoc}
     */
    @Override
    public <S extends T> int insert(S entity) {
        Assert.notNull(entity, "insert：实体不能为空");
        int num = 0;
        try {
            // Runs the namespaced PRE_INSERT statement on the template and returns the count
            // MyBatis reports.
            num = getSqlSession().insert(getSqlIdWithNameSpace(SqlIdEnums.PRE_INSERT.getId()),
                    entity);
        } catch (DataAccessException e) {
            throw new DaoException("error.dao.insert", new String[]{getNameSpace()}, e);
        }

        return num;
    }

    /**
     * {inheritdoc}
     */
    @Override
    public <S extends T> int insertAll(final Collection<S> collection, final Consumer<S> itemOperation) {
        Assert.notEmpty(collection, "insertAll：集合参数不能为空");
        int resultNum = 0;
        try {
            // When given, itemOperation runs on each element just before its insert, for example
            // to fill fields. The result is the element count from batchOperation, not rows
            // reported by the driver.
            resultNum = batchOperation(collection, (entity, sqlSession)->{
                if (itemOperation != null) {
                    itemOperation.accept(entity);
                }

                return sqlSession.insert(getSqlIdWithNameSpace(SqlIdEnums.PRE_INSERT.getId()), entity);
            });

        } catch (DataAccessException e) {
            throw new DaoException("error.dao.insertAll", new String[]{getNameSpace()}, e);
        }

        return resultNum;
    }

    /**
     * An empty or null collection fails the assertion with IllegalArgumentException before any SQL
     * is sent; otherwise the result is the count the single PRE_INSERT_BATCH statement reports.
     */
    public <S extends T> int insertAllByBatch(final Collection<S> collection, final Consumer<Map<String, Object>> itemOperation) {
        Assert.notEmpty(collection, "insertAllByBatch：集合参数不能为空");
        int resultNum = 0;
        try {
            // One statement covers the whole batch. Without an itemOperation the collection is put
            // into paramMap as "collection"; a given itemOperation must fill in whatever the batch
            // statement reads.
            Map<String, Object> paramMap = new HashMap<>(8);
            if (itemOperation != null) {
                itemOperation.accept(paramMap);
            } else {
                paramMap.put("collection", collection);
            }

            resultNum = getSqlSession().insert(getSqlIdWithNameSpace(SqlIdEnums.PRE_INSERT_BATCH.getId()),
                    paramMap);
        } catch (DataAccessException e) {
            throw new DaoException("error.dao.insertAllByBatch", new String[]{getNameSpace()}, e);
        }

        return resultNum;
    }

    /**
     * {inheritdoc}
     */
    @Override
    public int insertBySqlId(final String sqlId, final Object params) {
        Assert.notNull(params, "insertBySqlId：参数不能为空");
        int resultNum = 0;
        try {
            // sqlId must be a bare id because the namespace is prepended; passing an already
            // qualified id would prefix it twice.
            resultNum = getSqlSession().insert(getSqlIdWithNameSpace(sqlId), params);
        } catch (DataAccessException e) {
            throw new DaoException("error.dao.insertBySqlId", new String[]{getNameSpace()}, e);
        }

        return resultNum;
    }

    /**
     * Unlike the BySqlId methods, sqlId goes to MyBatis exactly as given, with no namespace
     * prepended. itemOperation may change the entity before the statement runs.
     */
    protected <S extends T> int update(final String sqlId, final S entity, final Consumer<S> itemOperation) {
        Assert.notNull(entity, "update：实体不能为空");
        int num = 0;
        try {
            if (itemOperation != null) {
                itemOperation.accept(entity);
            }

            num = getSqlSession().update(sqlId, entity);
        } catch (DataAccessException e) {
            // The entity's toString goes into the message arguments to identify the row that
            // failed.
            throw new DaoException("error.dao.update", new String[]{getNameSpace(), entity.toString()}, e);
        }

        return num;
    }

    protected <S extends T> int updateAll(final String sqlId, final Collection<S> collection, final Consumer<S> itemOperation) {
        Assert.notEmpty(collection, "updateAll：参数集合不能为空");
        // Each element is null-checked inside the loop, so a null element throws
        // IllegalArgumentException partway through and batchOperation closes its session without
        // committing.
        int resultNum = batchOperation(collection, (entity, sqlSession)->{
            Assert.notNull(entity, "updateAll：集合元素内容不能为空");
            try {
                if (itemOperation != null) {
                    itemOperation.accept(entity);
                }

                return getSqlSession().update(sqlId, entity);
            } catch (DataAccessException e) {
                throw new DaoException("error.dao.update", new String[]{getNameSpace(), entity.toString()}, e);
            }
        });

        return resultNum;
    }

    /**
     * sqlId is used as given, with no namespace, and the result is the count reported by that one
     * statement.
     */
    protected <S extends T> int updateAllByBatch(final String sqlId, final Collection<S> collection, final Consumer<Map<String, Object>> itemOperation) {
        Assert.notEmpty(collection, "updateAllByBatch：参数集合不能为空");
        int resultNum = 0;
        try {
            Map<String, Object> paramMap = new HashMap<>(8);
            if (itemOperation != null) {
                itemOperation.accept(paramMap);
            } else {
                paramMap.put("collection", collection);
            }

            // As in the insert counterpart, a given itemOperation fills all the parameters.
            resultNum = getSqlSession().update(sqlId, paramMap);
        } catch (DataAccessException e) {
            throw new DaoException("error.dao.updateAllByBatch", new String[]{getNameSpace()}, e);
        }

        return resultNum;
    }
    
    /**
     * {inheritdoc}
     */
    @Override
    public int updateBySqlId(final String sqlId, final Object params) {
        Assert.notNull(params, "updateBySqlId：参数不能为空");
        int resultNum = 0;

        try {
            resultNum = getSqlSession().update(getSqlIdWithNameSpace(sqlId), params);
        } catch (DataAccessException e) {
            // Unlike the other methods, the error arguments here are the bare sqlId and the
            // params' toString rather than the namespace.
            throw new DaoException("error.dao.updateBySqlId", new String[]{sqlId, params.toString()}, e);
        }

        return resultNum;
    }

    /**
     * {inheritdoc}
     */
    @Override
    public int delete(final Object params) {
        Assert.notNull(params, "delete：参数不能为空");
        int resultNum = 0;

        try {
            // params is whatever the namespaced PRE_DELETE statement reads, and its toString goes
            // into the error message.
            resultNum = getSqlSession().delete(getSqlIdWithNameSpace(SqlIdEnums.PRE_DELETE.getId()),
                    params);
        } catch (DataAccessException e) {
            throw new DaoException("error.dao.delete", new String[]{getNameSpace(), params.toString()}, e);
        }
        

        return resultNum;
    }
    
    /**
     * {inheritdoc}
     */
    @Override
    public <S extends T> int deleteAll(final Collection<S> collection) {
        Assert.notEmpty(collection, "deleteAll：批量删除集合参数不能为空");
        // Each element gets PRE_DELETE on the batch session. A null element stops the loop with
        // IllegalArgumentException and nothing is committed; otherwise the result is the
        // collection size.
        int resultNum = batchOperation(collection, (object, sqlSession)->{
            Assert.notNull(object, "deleteAll：集合元素内容不能为空");
            try {
                return sqlSession.delete(getSqlIdWithNameSpace(SqlIdEnums.PRE_DELETE.getId()), object);
            } catch (DataAccessException e) {
                throw new DaoException("error.dao.deleteAll", new String[]{getNameSpace(), object.toString()}, e);
            }
        });

        return resultNum;
    }

    /**
     * {inheritdoc}
     */
    @Override
    public int deleteAllByBatch(Collection collection) {
        Assert.notEmpty(collection, "deleteAllByBatch：Batch批量删除时集合参数不能为空");
        try {
            Map<String, Object> map = new HashMap<>(4);
            map.put("collection", collection);
            // The collection itself is the statement parameter, which MyBatis wraps so the
            // statement can refer to it as collection.
            return getSqlSession().delete(getSqlIdWithNameSpace(SqlIdEnums.PRE_DELETE_BATCH.getId()),
                    collection);
        } catch (DataAccessException e) {
            throw new DaoException("error.dao.deleteAllByBatch", new String[]{getNameSpace()}, e);
        }
    }

    /**
     * {inheritdoc}
     */
    @Override
    public int deleteBySqlId(final String sqlId, final Object params) {
        Assert.notNull(params, "deleteBySqlId：参数不能为空");
        int num = 0;

        try {
            // The namespace is prepended to sqlId, and the error arguments use a fixed label
            // instead of the params.
            num = getSqlSession().delete(getSqlIdWithNameSpace(sqlId), params);
        } catch (DataAccessException e) {
            throw new DaoException("error.dao.deleteBySqlId", new String[]{getNameSpace(), "deleteBySqlId"}, e);
        }

        return num;
    }

    /**
     * 获取命名空间（有数据库类型时以其为前缀，后接实体全类名）
     * @return 命名空间
     */
    protected String getNameSpace() {
        // Recomputed on every call, so a change in DBUtils.getDbType applies to the next
        // statement.
        String dbType = DBUtils.getDbType();
        String nameSpace = this.entityClass.getName();

        // For example, dbType mysql with entity class com.example.User gives
        // mysql.com.example.User, while a null, empty or whitespace dbType leaves plain
        // com.example.User.
        if (StringUtils.isNotBlank(dbType)) {
            nameSpace = dbType + "." + nameSpace;
        }

        return nameSpace;
    }

    /**
     * 将sqlId与命名空间连接起来
     * @param sqlId sqlId
     * @return 带有命名空间的完整sqlId
     */
    protected String getSqlIdWithNameSpace(final String sqlId) {
        // With the namespace above and sqlId insert, this returns mysql.com.example.User.insert.
        return this.getNameSpace() + "." + sqlId;
    }

    /**
     * 批量操作
     * @param collection 集合
     * @param itemOperation 元素的操作函数
     * @param <S> 元素类型
     * @return 批操作数量
     */
    protected <S extends T> int batchOperation(final Collection<S> collection, final ToIntBiFunction<S, SqlSession> itemOperation) {
        int resultNum = 0;

        // The session is opened directly from the factory with auto-commit off, outside the
        // template, so this method must commit and close it itself.
        SqlSession batchSqlSession = getSqlSession().getSqlSessionFactory().openSession(ExecutorType.BATCH, false);

        try {
            int i = 0;
            // LanmeRenProperties.getBatchSize() is read for every element and must not be zero,
            // since the modulo would then throw ArithmeticException.
            for (S obj : collection) {
                // The counter counts elements: in a BATCH session the statements return a fixed
                // placeholder, not row counts.
                itemOperation.applyAsInt(obj, batchSqlSession);

                // This flushes whenever the element count is a multiple of the batch size. For
                // example, with a batch size of 100, it flushes after items 100, 200 and so on.
                if (++i % LanmeRenProperties.getBatchSize() == 0) {
                    batchSqlSession.flushStatements();
                }
            }

            // The last flush sends the remainder before the single commit; with 250 items and
            // batch size 100, that is the final 50.
            batchSqlSession.flushStatements();
            batchSqlSession.commit();
            batchSqlSession.clearCache();
            resultNum = collection.size();
        } finally {
            // Runs even when an element or the commit fails, in which case the session is closed
            // without a commit.
            batchSqlSession.close();
        }

        return resultNum;
    }

    public void setSqlSession(SqlSessionTemplate sqlSession) {
        this.sqlSession = sqlSession;
    }

    /**
     * Both single statements and batchOperation's session factory come from this template, so it
     * must be injected or set before any call.
     */
    public SqlSessionTemplate getSqlSession() {
        return this.sqlSession;
    }

}
