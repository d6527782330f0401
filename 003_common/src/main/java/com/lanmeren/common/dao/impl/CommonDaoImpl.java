/*
 * Adds read queries to the create, update and delete methods of the superclass, all aimed at
 * statements in the entity's namespace. Most lookups run the PRE_FIND_BY_PARAMS statement with
 * either the caller's parameter object or a one-entry QueryParams built from a property name and
 * value. The BySqlId methods run any statement id in the namespace. Paging picks a Page object,
 * stores it into the parameters and fills its data list with the query result. DataAccessException
 * from these SqlSession calls is rewrapped as a DaoException with a message key and arguments.
 */
package com.lanmeren.common.dao.impl;

import com.lanmeren.common.dao.CommonDao;
import com.lanmeren.common.dto.QueryParams;
import com.lanmeren.common.entity.EmptyEntity;
import com.lanmeren.common.exception.DaoException;
import com.lanmeren.common.persistence.Page;
import com.lanmeren.common.persistence.mybatis.enums.SqlIdEnums;

import java.util.List;
import java.util.Map;

import org.springframework.dao.DataAccessException;
import org.springframework.util.Assert;

public abstract class CommonDaoImpl<T extends EmptyEntity> extends CommonCUDDaoImpl<T> 
                                                           implements CommonDao<T>{

    /**
     * {inheritdoc}
     */
    @Override
    public <S extends T> S findOne(Object params) {
        // selectOne gives null when no row matches, while more than one matching row makes MyBatis
        // fail instead of picking one.
        Assert.notNull(params, "findOne:通过Object查询时，Object参数不能为空");
        try {
            return findOneByParams(params);
        } catch (DataAccessException e) {
            throw new DaoException("error.dao.findOne", new String[]{getNameSpace(), params.toString()}, e);
        }
    }

    /**
     * {inheritdoc}
     */
    @Override
    public <S extends T> List<S> findAll() {
        // Runs PRE_FIND_BY_PARAMS with no parameter object, so the statement gets a null parameter
        // instead of filters.
        String realSqlId = getNameSpace() + "." + SqlIdEnums.PRE_FIND_BY_PARAMS.getId();
                    
        try {
            return getSqlSession().selectList(realSqlId);
        } catch (DataAccessException e) {
            throw new DaoException("error.dao.findall", new String[]{getNameSpace(), "null-params"}, e);
        }
    }

    /**
     * {inheritdoc}
     */
    @Override
    public <S extends T> S findOneByProperty(String name, Object value) {
        Assert.notNull(name, "findOneByProperty:通过属性查询时，属性名称不能为空");
        try {
            // Only the name is checked; value may be null and becomes the single filter entry
            // under that name.
            return findOneByParams(QueryParams.builder().param(name, value).build());
        } catch (DataAccessException e) {
            throw new DaoException("error.dao.findOneByProperty", new String[]{getNameSpace(), name, String.valueOf(value)}, e);
        }
    }

     /**
     * {inheritdoc}
     */
    @Override
    public <S extends T> List<S> findListByProperty(String name, Object value) {
        Assert.notNull(name, "findListByProperty:通过属性查询时，属性名称不能为空");
        
        try {
            return findListByParams(QueryParams.builder().param(name, value).build());
        } catch (DataAccessException e) {
            throw new DaoException("error.dao.findListByProperty", new String[]{getNameSpace(), name, String.valueOf(value)}, e);
        }
    }

    /**
     * {inheritdoc}
     */
    @Override
    public <S extends T> List<S> findList(Object params) {
        Assert.notNull(params, "findList:通过参数查询时，参数不能为空");

        try {
            // params is passed as is to PRE_FIND_BY_PARAMS, so it must carry whatever fields that
            // statement filters on.
            return findListByParams(params);
        } catch (DataAccessException e) {
            throw new DaoException("error.dao.findList", new String[]{getNameSpace(), params.toString()}, e);
        }
    }

     /**
     * {inheritdoc}
     */
    @Override
    public Object findObjectBySqlId(String sqlId, Object params) {
        // params may be null here, and the error message then shows null-params instead of calling
        // toString.
        String realSqlId = getNameSpace() + "." + sqlId;

        try {
            return getSqlSession().selectOne(realSqlId, params);
        } catch (DataAccessException e) {
            throw new DaoException("error.dao.findObjectBySqlId", new String[]{sqlId, params == null? "null-params": params.toString()}, e);
        }
    }

    /**
     * {inheritdoc}
     */
    @Override
    public List<?> findListBySqlId(String sqlId, Object params) {
        // Same namespacing as findObjectBySqlId, but returns every row instead of at most one.
        String realSqlId = getNameSpace() + "." + sqlId;

        try {
            return getSqlSession().selectList(realSqlId, params);
        } catch (DataAccessException e) {
            throw new DaoException("error.dao.findListBySqlId", new String[]{sqlId, params == null? "null-params": params.toString()}, e);
        }
    }

     /**
     * findByPage 分页查询
     *
     * @param params 查询参数列
     * @param <S> 实体类型
     * @return 分页结果
     */
    @Override
    public <S extends T> Page findByPage(QueryParams params) {
        // The casts select the (Page, Object) overload, so the page is taken from params or
        // created new.
        return findByPage((Page) null, (Object) params);
    }

    /**
     * {inheritdoc}
     */
    @Override
    public <S extends T> Page findByPage(Page page, Object params) {
        return findByPage(SqlIdEnums.PRE_FIND_BY_PARAMS.getId(), page, params);
    }

    @Override
    public <S extends T> Page findByPage(String sqlId, QueryParams params){
        // A null page means the page already stored in params is used, or a new Page when there is
        // none.
        return findByPage(sqlId, null,params);
    }

    /**
     * 支持自定义sql。
     * @param sqlId sqlId
     * @param page 分页
     * @param params 参数
     * @param <S> 实体类型
     * @return 分页结果
     */
    @Override
    public <S extends T> Page findByPage(String sqlId, Page page, Object params) {
        // The page is chosen in this order: the page argument, then the page already on params,
        // then a new Page. The chosen page is then written back into params so the statement can
        // read it.
        if(params != null){
            // Any other parameter type fails here with IllegalArgumentException.
            Assert.isTrue((params instanceof EmptyEntity) || (params instanceof Map) || (params instanceof QueryParams),
                    "findByPage:分页查询时通过参数查询，参数只能为EmptyEntity的子类或者Map类型或者QueryParams类型");
            // 将分页对象放入查询参数中
            if (params instanceof EmptyEntity) {
                if (page == null) {
                    page = ((EmptyEntity) params).getPage();
                    if (page == null) {
                        page = new Page();
                    }
                }
                ((EmptyEntity) params).setPage(page);
            } else if (params instanceof Map) {
                if (page == null) {
                    // The map must be mutable, and a page entry that is not a Page makes this cast
                    // throw ClassCastException.
                    page = (Page)((Map) params).get("page");
                    if (page == null) {
                        page = new Page();
                    }
                }
                ((Map) params).put("page", page);
            }else{
                // Only QueryParams also gets its findByPage flag set, besides receiving the page.
                if (page == null) {
                    page = ((QueryParams)params).getPage() ;
                    if (page == null) {
                        page = new Page();
                    }
                }
                ((QueryParams)params).setFindByPage(true);
                ((QueryParams)params).setPage(page);
            }
        }else{
            if (page == null) {
                page = new Page();
            }
            // With no params, a fresh QueryParams carries nothing but the page.
            params =  QueryParams.builder().page(page).build();
        }
        String realSqlId = this.getNameSpace() + "." + sqlId;
        try {
            // The same Page instance is returned, with its data list replaced by the query result,
            // so a caller's page comes back filled.
            page.setDataList(getSqlSession().selectList(realSqlId, params));
            return page;
        } catch (DataAccessException e) {
            throw new DaoException("error.dao.findByPage", new String[] {this.getNameSpace(), sqlId}, e);
        }
    }

     /**
     * 通过参数查询出唯一的对象
     * @param params 参数
     * @param <S> 实体类型
     * @return 实体
     */
    private <S extends T> S findOneByParams(Object params) {
        // Shared by findOne and findOneByProperty, whose catch blocks wrap any DataAccessException
        // thrown here.
        return getSqlSession().selectOne(getSqlIdWithNameSpace(SqlIdEnums.PRE_FIND_BY_PARAMS.getId()), params);
    }

    /**
     * 通过参数查询对象列表
     * @param params 参数
     * @param <S> 实体类型
     * @return 实体列表
     */
    private <S extends T> List<S> findListByParams(Object params) {
        // Shared by findList and findListByProperty, which wrap its DataAccessException in the
        // same way.
        return getSqlSession().selectList(getSqlIdWithNameSpace(SqlIdEnums.PRE_FIND_BY_PARAMS.getId()), params);
    }

}
