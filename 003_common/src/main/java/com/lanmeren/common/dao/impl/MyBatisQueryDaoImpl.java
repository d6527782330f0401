/*
 * Supplies primary-key lookups and SqlSessionTemplate accessors for a query-only MyBatis DAO,
 * resolving the entity class from the generic type at construction; both key lookups delegate to
 * findOneByProperty and findList on the property id.
 */
package com.lanmeren.common.dao.impl;

import com.lanmeren.common.dao.BaseQueryDao;
import com.lanmeren.common.dto.Param;
import com.lanmeren.common.dto.QueryParams;
import com.lanmeren.common.entity.BaseEntity;
import com.lanmeren.common.enums.QueryTypeEnums;
import com.lanmeren.common.utils.ReflectUtils;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

import org.mybatis.spring.SqlSessionTemplate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.Assert;

public abstract class MyBatisQueryDaoImpl<T extends BaseEntity<ID>, ID extends Serializable> extends RealBaseQueryDaoImpl<T> implements BaseQueryDao<T, ID> {

    private final static Logger log = LoggerFactory.getLogger(MyBatisQueryDaoImpl.class);

    @Autowired
    protected SqlSessionTemplate sqlSession;

    /**
     * 构造函数，通过反射获取泛型T的具体类型，并赋值给成员变量entityClass
     */
    public MyBatisQueryDaoImpl() {
        try {
            // A RuntimeException from the reflection lookup is only logged, so construction still
            // succeeds with entityClass left unassigned.
            this.entityClass = ReflectUtils.getRecGenericSuperclassType(this.getClass(), 0);
        } catch (RuntimeException e) {
            log.error("查询Dao初始化异常", e);
        }
    }

    @Override
    public <S extends T> S findByPrimaryKey(ID pk) {
        Assert.notNull(pk, "通过主键查询时，主键值不能为空");
        return (S) findOneByProperty("id", pk);
    }

    @Override
    public <S extends T> List<S> findByPrimaryKeys(Collection<ID> pks) {
        Assert.notEmpty(pks, "通过主键集合查询时，主键集合不能为空");
        // One IN condition on id carries the whole collection, e.g. keys [7,9] become id IN [7,9].
        return findList(QueryParams.builder().param(Param.builder().name("id").qt(QueryTypeEnums.IN).value(pks).build()).build());
    }

    @Override
    public void setSqlSession(SqlSessionTemplate sqlSession) {
        this.sqlSession=sqlSession;
    }

    @Override
    public SqlSessionTemplate getSqlSession(){
        return sqlSession;
    }
}
