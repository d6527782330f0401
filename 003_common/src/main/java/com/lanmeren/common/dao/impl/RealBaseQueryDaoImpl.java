/*
 * Read-side base DAO that runs MyBatis statements for one entity type through an injected
 * SqlSessionTemplate. Every statement id is built as namespace + "." + sql id. The namespace is
 * the entity's fully qualified class name, prefixed with the current database type when DBUtils
 * reports one, so mapper namespaces must follow that pattern. The single-row, list and property
 * lookups all go through the shared find-by-params statement, while findObjectBySqlId and
 * findListBySqlId accept any statement id under the namespace. Paged queries first attach a Page
 * to the parameter object so the mapper can read it, then store the selected rows in that Page and
 * return it. A DataAccessException is rethrown as DaoException with a message key and the
 * namespace or arguments.
 */
package com.lanmeren.common.dao.impl;

import com.lanmeren.common.dao.CommonQueryDao;
import com.lanmeren.common.dto.QueryParams;
import com.lanmeren.common.entity.EmptyEntity;
import com.lanmeren.common.exception.DaoException;
import com.lanmeren.common.persistence.Page;
import com.lanmeren.common.persistence.mybatis.enums.SqlIdEnums;
import com.lanmeren.common.utils.DBUtils;
import com.lanmeren.common.utils.ReflectUtils;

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
 * Abstract and package-private, so it is used only through concrete subclasses declared in this
 * package.
 */
abstract class RealBaseQueryDaoImpl<T extends EmptyEntity> implements CommonQueryDao<T> {

    private static final Logger logger = LoggerFactory.getLogger(RealBaseQueryDaoImpl.class);

    /**
     * Dao泛型类对应的实体类
     */
    protected Class<T> entityClass;

    /**
     * Resolves T from the runtime subclass's generic superclass, where type argument index 0 is
     * the entity. A RuntimeException from that lookup is only logged and entityClass stays null.
     * In that case support() returns false, and setEntityClass must be called before any query,
     * because getNameSpace dereferences entityClass.
     */
    public RealBaseQueryDaoImpl() {
        /* 从当前对象的泛型父类中获取实体类型 */
        try {
            entityClass = ReflectUtils.getRecGenericSuperclassType(this.getClass(), 0);
        }catch (RuntimeException e){
            logger.error("查询Dao初始化异常",e);
        }

    }

    /**
     * 设置泛型T的实体类型
     *
     * @param entityClass
     */
    public void setEntityClass(Class<T> entityClass) {
        // Replaces the entity type resolved in the constructor, which also changes the namespace
        // used by every later query.
        this.entityClass = entityClass;
        if(logger.isDebugEnabled()){
            logger.debug("dao entityClassName="+entityClass.getSimpleName());
        }
    }

    @Override
    public boolean support(Class<?> type) {
        if (entityClass != null) {
            return entityClass.equals(type);
        }
        return false;
    }

    /**
     * 根据单一javaBean，bean作为参数，返回一个相同类型的bean
     *
     * @param params 参数
     * @return 查询结果
     */
    @Override
    public <S extends T> S findOne(Object params) {
        S resObj = null;
        // A null argument fails here with IllegalArgumentException before any SQL runs. A query
        // that matches no row returns null, and selectOne fails when more than one row matches.
        Assert.notNull(params, "findOne:通过Object查询时，Object参数不能为空");
        try {
            resObj = findOneByParams(params);
        } catch (DataAccessException e) {
            throw new DaoException("error.dao.findOne", new String[]{getNameSpace(), params.toString()}, e);
        }
        return resObj;
    }

    /**
     * 查询全部数据
     *
     * @param <S>
     * @return
     */
    @Override
    public <S extends T> List<S> findAll() {
        // No parameter object is passed, so the find-by-params statement receives null and must
        // handle an unfiltered query.
        String sqlId = getNameSpace() + "." + SqlIdEnums.PRE_FIND_BY_PARAMS.getId();
        try {
            return getSqlSession().selectList(sqlId);
        } catch (DataAccessException e) {
            throw new DaoException("error.dao.findall", new String[]{getNameSpace(), "null-params"}, e);
        }
    }

    @Override
    public <S extends T> S findOneByProperty(String propertyName, Object value) {
        S resObj = null;
        // Only the property name is checked; a null value is still sent as a condition and appears
        // as "null" in the error arguments.
        Assert.notNull(propertyName, "findOneByProperty:通过属性查询时，属性名称不能为空");
        try {
            resObj = findOneByParams(QueryParams.builder().param(propertyName, value).build());
        } catch (DataAccessException e) {
            throw new DaoException("error.dao.findOneByProperty", new String[]{getNameSpace(), propertyName, String.valueOf(value)}, e);
        }
        return resObj;
    }

    @Override
    public <S extends T> List<S> findListByProperty(String propertyName, Object value) {
        List<S> resObj = null;
        Assert.notNull(propertyName, "findListByProperty:通过属性查询时，属性名称不能为空");
        try {
            // Reuses the same find-by-params statement as findList by wrapping the single
            // name/value pair in a QueryParams.
            resObj = findListByParams(QueryParams.builder().param(propertyName, value).build());
        } catch (DataAccessException e) {
            throw new DaoException("error.dao.findListByProperty", new String[]{getNameSpace(), propertyName, String.valueOf(value)}, e);
        }
        return resObj;
    }

    @Override
    public <S extends T> List<S> findList(Object params) {
        List<S> resObj = null;
        Assert.notNull(params, "findList:通过参数查询时，参数不能为空");
        try {
            resObj = findListByParams(params);
        } catch (DataAccessException e) {
            throw new DaoException("error.dao.findList", new String[]{getNameSpace(), params.toString()}, e);
        }
        return resObj;
    }

    /**
     * 通过sqlId来进行object查询，查询结果为{@link Object}对象
     *
     * @param sqlId  sql语句映射Id
     * @param params 参数
     * @return 查询结果
     */
    @Override
    public Object findObjectBySqlId(String sqlId, Object params) {
        Object resObj;
        // sqlId is relative to this entity's namespace, but the error arguments carry the bare
        // sqlId rather than the full id.
        String sqlIdWithNs = getNameSpace() + "." + sqlId;
        try {
            resObj = getSqlSession().selectOne(sqlIdWithNs, params);
        } catch (DataAccessException e) {
            throw new DaoException("error.dao.findObjectBySqlId", new String[]{sqlId, params == null ? "null-params" : params.toString()}, e);
        }
        return resObj;
    }

    /**
     * 通过sqlId来进行object查询，查询结果为{@link List}对象
     *
     * @param sqlId  sql语句映射Id
     * @param params 参数
     * @return 查询结果
     */
    @Override
    public List<?> findListBySqlId(String sqlId, Object params) {
        List<?> resObj;
        String sqlIdWithNs = getNameSpace() + "." + sqlId;
        try {
            resObj = getSqlSession().selectList(sqlIdWithNs, params);
        } catch (DataAccessException e) {
            throw new DaoException("error.dao.findListBySqlId", new String[]{sqlId, params == null ? "null-params" : params.toString()}, e);
        }
        return resObj;
    }

    /**
     * 分页查询
     *
     * @param params
     * @return
     */
    @Override
    public <S extends T> Page findByPage(QueryParams params) {
        // Passing a null page lets the main overload take the page from params, or create a new
        // one.
        return findByPage(SqlIdEnums.PRE_FIND_BY_PARAMS.getId(), null, params);
    }

    /**
     * 分页查询
     *
     * @param page
     * @param params
     * @return
     */
    @Override
    public <S extends T> Page findByPage(Page page, Object params) {
        return findByPage(SqlIdEnums.PRE_FIND_BY_PARAMS.getId(), page, params);
    }

    /**
     * 分页查询
     *
     * @param sqlId
     * @param params
     * @return
     */
    @Override
    public <S extends T> Page findByPage(String sqlId, QueryParams params) {
        return findByPage(sqlId, null, params);
    }


    /**
     * 分页查询
     *
     * @param params 如果是EmptyEntiy或其子类，JavaBean必须是声明有Page属性、get或set
     * @return
     */
    @Override
    public <S extends T> Page findByPage(String sqlId, Page page, Object params) {
        // The page is resolved in a fixed order: an explicit page argument wins, then a page
        // already on params, then a new Page. The result is written back onto params so the mapper
        // sees the same instance that is returned. Example: a Map holding "page"=p1 with a null
        // page argument uses p1, puts p1 back, stores the rows in p1 and returns p1.
        if (params != null) {
            // Any other parameter type throws IllegalArgumentException. A Map whose "page" entry
            // is not a Page fails with ClassCastException in the Map branch.
            Assert.isTrue(params instanceof  EmptyEntity || params instanceof Map || params instanceof QueryParams, "findByPage:分页查询时通过参数查询，参数只能为EmptyEntity的子类或者Map类型或者QueryParams类型");
            if (params instanceof EmptyEntity) {
                if (page == null) {
                    page = ((EmptyEntity) params).getPage();
                    if (page == null) {
                        page = new Page();
                    }
                }
                //将page属性重新写入进entity JavaBean
                ((EmptyEntity) params).setPage(page);
            } else if (params instanceof Map) {
                if (page == null) {
                    page = (Page) ((Map) params).get("page");
                    if (page == null) {
                        page = new Page();
                    }
                }
                //将page属性重新写入进Map
                ((Map) params).put("page", page);
            } else {
                // Only this QueryParams branch raises the find-by-page flag; entity and Map
                // parameters only carry the page.
                if (page == null) {
                    page = ((QueryParams) params).getPage();
                    if (page == null) {
                        page = new Page();
                    }
                }
                ((QueryParams) params).setFindByPage(true);
                //将page属性重新写入进QueryParams
                ((QueryParams) params).setPage(page);
            }
        } else {
            if (page == null) {
                page = new Page();
            }
            // With no params at all, the statement receives a new QueryParams that holds only the
            // page.
            params = QueryParams.builder().page(page).build();
        }
        String sqlIdWithNs = getNameSpace() + "." + sqlId;
        try {
            // The rows are stored in the returned Page, and the DaoException arguments name the
            // namespace and the relative sqlId.
            List<?> dataList = getSqlSession().selectList(sqlIdWithNs, params);
            page.setDataList(dataList);
        } catch (DataAccessException e) {
            throw new DaoException("error.dao.findByPage", new String[]{getNameSpace(), sqlId}, e);
        }
        return page;
    }


    /**
     * Example: a database type of "x" with entity com.a.User gives "x.com.a.User". A blank
     * database type gives plain "com.a.User".
     */
    protected String getNameSpace() {

        String dbId = DBUtils.getDbType();
        String namespace = entityClass.getName();
        if (StringUtils.isNotBlank(dbId)) {
            namespace = dbId + "." + namespace;
        }
        return namespace;
    }

    protected String getSqlIdWithNameSpace(String sqlId) {
        return getNameSpace() + "." + sqlId;
    }


    private <S extends T> S findOneByParams(Object params) {
        String sqlIdWithNs = getSqlIdWithNameSpace(SqlIdEnums.PRE_FIND_BY_PARAMS.getId());
        // Unchecked cast: the mapper's result type must be assignable to S, otherwise the caller
        // fails with ClassCastException.
        return (S) getSqlSession().selectOne(sqlIdWithNs, params);
    }


    private <S extends T> List<S> findListByParams(Object params) {
        String sqlIdWithNs = getSqlIdWithNameSpace(SqlIdEnums.PRE_FIND_BY_PARAMS.getId());
        return getSqlSession().selectList(sqlIdWithNs, params);
    }

    /**
     * Lets the session template be set directly, in addition to field autowiring.
     */
    public void setSqlSession(SqlSessionTemplate sqlSession) {
        this.sqlSession = sqlSession;
    }

    @Autowired
    protected SqlSessionTemplate sqlSession;

    public SqlSessionTemplate getSqlSession() {
        return sqlSession;
    }

}
