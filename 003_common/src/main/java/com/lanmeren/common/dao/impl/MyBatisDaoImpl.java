/*
 * Runs read queries for MyBatis-mapped entities: by primary key, by property, by parameter object,
 * by a caller-named statement, and paged. Most lookups build a QueryParams and run the namespaced
 * PRE_FIND_BY_PARAMS statement through the two private helpers, so one mapped statement serves
 * them all. Each public query turns Spring's DataAccessException into a DaoException whose
 * arguments name the namespace and inputs. The findByPage overloads all end in the
 * sqlId/page/params version, which picks the Page, attaches it to the parameters and fills it with
 * the result list.
 */
package com.lanmeren.common.dao.impl;

import com.lanmeren.common.dao.BaseDao;
import com.lanmeren.common.dto.Param;
import com.lanmeren.common.dto.QueryParams;
import com.lanmeren.common.entity.BaseEntity;
import com.lanmeren.common.enums.QueryTypeEnums;
import com.lanmeren.common.exception.DaoException;
import com.lanmeren.common.persistence.Page;
import com.lanmeren.common.persistence.mybatis.enums.SqlIdEnums;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import lombok.NonNull;

import org.springframework.dao.DataAccessException;
import org.springframework.util.Assert;

/**
 *
 * 基于Mybatis的{@link BaseDao}的抽象实现.
 */
public abstract class MyBatisDaoImpl<T extends BaseEntity<ID>,ID extends Serializable> extends MyBatisCUDDaoImpl<T, ID> implements BaseDao<T, ID> {

   @Override
    public <S extends T> S findByPrimaryKey(ID pk) {
        Assert.notNull(pk, "通过主键查询时，主键值不能为空");
        // Reuses the property lookup with the property name id, so PRE_FIND_BY_PARAMS must accept
        // an id parameter; more than one matching row makes MyBatis selectOne fail.
        return findOneByProperty("id", pk);
    }

    @Override
    public <S extends T> List<S> findByPrimaryKeys(Collection<ID> pks) {
        Assert.notEmpty(pks, "通过主键集合查询时，主键集合不能为空");
        // Builds one IN condition on id whose value is the whole key collection, e.g. keys [1,2,3]
        // become a parameter named id with query type IN and value [1,2,3].
        return findList(QueryParams.builder().param(Param.builder().name("id").qt(QueryTypeEnums.IN).value(pks).build()).build());
    }

    @Override
    public <S extends T> S findOne(Object params) {
        Assert.notNull(params, "findOne:通过Object查询时，Object参数不能为空");
        try{
            // The params object reaches the statement unchanged, so any type the mapped statement
            // can read is accepted.
            return selectOneByParams(params);
        }catch (DataAccessException e){
            throw new DaoException("error.dao.findOne", new String[]{getNameSpace(),params.toString()}, e);
        }
    }

    @Override
    public <S extends T> List<S> findAll() {
        // The statement runs with no parameter object, so it must cope with a null parameter; the
        // error arguments use the placeholder null-params.
        String sqlStr=getNameSpace()+"."+SqlIdEnums.PRE_FIND_BY_PARAMS.getId();
        try{
            return getSqlSession().selectList(sqlStr);
        }catch(DataAccessException e){
            throw new DaoException("error.dao.findall", new String[]{getNameSpace(),"null-params"}, e);
        }
    }

    @Override
    public <S extends T> S findOneByProperty(String pn, Object pv) {
        Assert.notNull(pn, "findOneByProperty:通过属性查询时，属性名称不能为空");
        try{
            // A null value is passed through as is, and String.valueOf turns it into the text null
            // in the error arguments.
            return  selectOneByParams(QueryParams.builder().param(pn, pv).build());
        }catch (DataAccessException e){
            throw new DaoException("error.dao.findOneByProperty", new String[]{getNameSpace(),pn,String.valueOf(pv)}, e);
        }
    }

    @Override
    public <S extends T> List<S> findListByProperty(String pn, Object pv) {
        Assert.notNull(pn, "findListByProperty:通过属性查询时，属性名称不能为空");
        try{
            return selectListByParams(QueryParams.builder().param(pn, pv).build());
        }catch (DataAccessException e){
            throw new DaoException("error.dao.findListByProperty", new String[]{getNameSpace(),pn,String.valueOf(pv)}, e);
        }
    }

    @Override
    public <S extends T> List<S> findList(Object params) {
        Assert.notNull(params, "findList:通过参数查询时，参数不能为空");
        try{
            return selectListByParams(params);
        }catch (DataAccessException e){
            throw new DaoException("error.dao.findList", new String[]{getNameSpace(),params.toString()}, e);
        }
    }

    @Override
    public Object findObjectBySqlId(String sqlId, Object params) {
        // The caller picks the statement id, which is still prefixed with this DAO's namespace;
        // the error arguments carry the bare sqlId rather than the namespace.
        String sqlStr=getNameSpace()+"."+sqlId;
        try{
            return getSqlSession().selectOne(sqlStr, params);
        }catch (DataAccessException e){
            throw new DaoException("error.dao.findObjectBySqlId", new String[]{sqlId,params==null?"null-params":params.toString()}, e);
        }
    }

    @Override
    public List<?> findListBySqlId(String sqlId, Object params) {
        String sqlStr=getNameSpace()+"."+sqlId;
        try{
            return getSqlSession().selectList(sqlStr, params);
        }catch (DataAccessException e){
            throw new DaoException("error.dao.findListBySqlId", new String[]{sqlId,params==null?"null-params":params.toString()}, e);
        }
    }

    @Override
    public <S extends T>  Page findByPage(QueryParams params) {
        // Casting null to Page selects the page-and-params overload, which then takes the page
        // from params or creates one.
        return findByPage((Page)null,params);
    }

    /**
     * 使用PRE_FIND_BY_PARAMS语句进行分页查询
     * @param page
     * @param params
     * @return
     */
    @Override
    public  <S extends T> Page findByPage(Page page, Object params) {
        return findByPage(SqlIdEnums.PRE_FIND_BY_PARAMS.getId(), page, params);
    }

    @Override
    public  <S extends T> Page findByPage(@NonNull String sqlId, QueryParams params) {
        return findByPage(sqlId, null, params);
    }

    @Override
    public  <S extends T> Page findByPage(String sqlId, Page page, Object params){
        // The page is chosen in this order: the explicit argument, then the page already carried
        // by params, then a new Page; the winner is written back into params so the statement can
        // read it.
        if (params!=null){
            Assert.isTrue(params instanceof BaseEntity || params instanceof Map || params instanceof QueryParams,
                    "findByPage:分页查询时通过参数查询，参数只能为BaseEntity的子类或者Map类型或者QueryParams类型");
            if (params instanceof BaseEntity){
                if (page==null){
                    page=((BaseEntity)params).getPage();
                    if (page==null){
                        page=new Page();
                    }
                }
                ((BaseEntity)params).setPage(page);
            }else if(params instanceof Map ){
                if (page==null){
                    // The map's page entry is cast to Page, so a value of another type there
                    // throws ClassCastException.
                    page=(Page)(((Map)params).get("page"));
                    if (page==null){
                        page=new Page();
                    }
                }
                ((Map)params).put("page", page);
            }else {
                if (page==null){
                    page=((QueryParams)params).getPage();
                    if (page==null){
                        page=new Page();
                    }
                }
                ((QueryParams)params).setFindByPage(true);
                ((QueryParams)params).setPage(page);
            }
        }else{
            if (page==null){
                page=new Page();
            }
            // With no params, a new QueryParams carrying only the page is built, e.g.
            // findByPage((QueryParams) null) runs PRE_FIND_BY_PARAMS with just a new Page.
            params=QueryParams.builder().page(page).build();
        }

        String sqlStr=getNameSpace()+"."+sqlId;
        try{
            // The same Page object placed in params receives the result list and is returned, so a
            // caller passing its own Page sees it filled in place.
            page.setDataList(getSqlSession().selectList(sqlStr, params));
        }catch (DataAccessException e){
            throw new DaoException("error.dao.findByPage", new String[]{getNameSpace(),sqlId}, e);
        }
        return page;
    }


    /**
     * 执行PRE_FIND_BY_PARAMS.sql语句查询
     * @param params
     * @param <S>
     * @return
     */
    private <S extends T> S selectOneByParams(Object params){
        return getSqlSession().selectOne(this.getSqlIdWithNameSpace(SqlIdEnums.PRE_FIND_BY_PARAMS.getId()), params);
    }

    /**
     * 执行PRE_FIND_BY_PARAMS.sql语句查询
     * @param params
     * @param <S>
     * @return
     */
    private <S extends T> List<S> selectListByParams(Object params){
        return getSqlSession().selectList(this.getSqlIdWithNameSpace(SqlIdEnums.PRE_FIND_BY_PARAMS.getId()), params);
    }

}
