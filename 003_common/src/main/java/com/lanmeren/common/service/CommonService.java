/*
 * Declares the generic data service over EmptyEntity types. It has the same families as
 * BaseService minus the primary-key operations, logical deletes, user-name overloads and
 * version-control overloads. Statement ids are called sqlKey here, and parameter lists are untyped
 * objects.
 */
package com.lanmeren.common.service;

import com.lanmeren.common.dto.OperParams;
import com.lanmeren.common.dto.QueryParams;
import com.lanmeren.common.entity.EmptyEntity;
import com.lanmeren.common.persistence.Page;

import java.util.Collection;
import java.util.List;
import java.util.function.Consumer;

import lombok.NonNull;

/**
 * 通用数据服务接口，由CommonServiceImpl实现
 */
public interface CommonService<T extends EmptyEntity> {

    /**
     * Raw SQL in, untyped Object out.
     */
    Object executeSql(String sql);

    <S extends T> int save(S entity);

    <S extends T> int saveAll(List<S> entities);

    <S extends T> int saveAllByBatch(List<S> entities);

    <S extends T> S findOne(Object entity);

    <S extends T> List<S> findAll();

    <S extends T> S findOneByProperty(String propertyName, Object value);

    <S extends T> List<S> findListByProperty(String propertyName, Object value);

    <S extends T> List<S> findList(Object params);

    Object findObjectBySqlId(String sqlKey, Object params);

    List<?> findListBySqlId(String sqlKey, Object params);

    <S extends T> Page findByPage(QueryParams params);

    <S extends T> Page findByPage(Page page, Object params);

    <S extends T> Page findByPage(String sqlKey, QueryParams params);

    <S extends T> Page findByPage(String sqlKey, Page page, Object params);

    <S extends T> int insert(S obj);

    <S extends T> int insertAll(Collection<S> collection);

    <S extends T> int insertAll(Collection<S> collection, Consumer<S> consumer);

    <S extends T> int insertAllByBatch(Collection<S> collection);

    <S extends T> int insertBySqlId(String sqlKey, Object params);

    <S extends T> int update(S obj);

    <S extends T> int updateAll(Collection<S> collection);

    <S extends T> int updateAllByBatch(Collection<S> collection);

    int updateByParams(@NonNull OperParams<?> operParams);

    int updateBySqlId(String sqlKey, Object params);

    int delete(Object params);

    <S extends T> int deleteAll(Collection<S> collection);

    /**
     * A raw Collection, so element types are not checked against T at compile time.
     */
    int deleteAllByBatch(Collection collection);

    int deleteByParams(OperParams<?> operParams);

    int deleteBySqlId(String sqlKey, Object params);
}
