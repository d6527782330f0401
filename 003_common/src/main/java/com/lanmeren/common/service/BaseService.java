/*
 * Declares the generic relational service for entities extending BaseEntity with a Serializable
 * id. It groups operations into save, find, page, insert, update, delete and logicDelete families.
 * Each family is offered variously on a single entity, a list or collection, a collection sent by
 * batch, a parameter object, an OperParams or a mapper statement id. Overloads add a default user
 * name (user, defaultCreateBy, defaultUpdateBy or defaultDeleteBy) and a Boolean useVersionControl
 * switch. Every save, insert, update and delete method returns an int.
 */
package com.lanmeren.common.service;

import com.lanmeren.common.dto.OperParams;
import com.lanmeren.common.dto.QueryParams;
import com.lanmeren.common.entity.BaseEntity;
import com.lanmeren.common.persistence.Page;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.function.Consumer;

import lombok.NonNull;

/**
 * 通用增删改查服务接口，由BaseCRUDServiceImpl实现
 */
public interface BaseService<T extends BaseEntity<ID>, ID extends Serializable> {

    /**
     * Takes raw SQL text and returns an untyped Object, so callers must know what shape to cast.
     */
    Object executeSql(String sqlStr);

    <S extends T> int save(S entity);

    <S extends T> int save(S entity, Boolean useVersionControl);

    <S extends T> int saveAll(List<S> entityList);

    <S extends T> int saveAll(List<S> entityList, String user);

    <S extends T> int saveAll(List<S> entityList, Boolean useVersionControl);

    <S extends T> int saveAll(List<S> entityList, String user, Boolean useVersionControl);

    <S extends T> int saveAllByBatch(List<S> entityList);

    <S extends T> int saveAllByBatch(List<S> entityList, String user);

    <S extends T> int saveAllByBatch(List<S> entityList, Boolean useVersionControl);

    <S extends T> int saveAllByBatch(List<S> entityList, String user, Boolean useVersionControl);

    <S extends T> S findOne(Object params);

    <S extends T> List<S> findAll();

    <S extends T> S findByPrimaryKey(ID id);

    <S extends T> List<S> findByPrimaryKeys(Collection<ID> ids);

    <S extends T> S findOneByProperty(String propertyName, Object value);

    <S extends T> List<S> findListByProperty(String propertyName, Object value);

    <S extends T> List<S> findList(Object params);

    /**
     * Runs the mapper statement with the given id and returns one untyped object. The next method
     * returns a list of unspecified element type.
     */
    Object findObjectBySqlId(String sqlId, Object params);

    List<?> findListBySqlId(String sqlId, Object params);

    <S extends T> Page findByPage(QueryParams params);

    <S extends T> Page findByPage(Page page, Object params);

    <S extends T> Page findByPage(String sqlId, QueryParams params);

    <S extends T> Page findByPage(String sqlId, Page page, Object params);

    <S extends T> int insert(S entity);

    <S extends T> int insertAll(Collection<S> collection);

    <S extends T> int insertAll(Collection<S> collection, String defaultCreateBy);

    <S extends T> int insertAll(Collection<S> collection, Consumer<S> itemOperation);

    <S extends T> int insertAllByBatch(Collection<S> collection);

    <S extends T> int insertAllByBatch(Collection<S> collection, String defaultCreateBy);

    <S extends T> int insertBySqlId(String sqlId, Object param);

    <S extends T> int update(S entity);

    <S extends T> int update(S entity, Boolean useVersionControl);

    <S extends T> int updateAll(Collection<S> collection);

    <S extends T> int updateAll(Collection<S> collection, Boolean useVersionControl);

    <S extends T> int updateAll(Collection<S> collection, String defaultUpdateBy);

    <S extends T> int updateAll(Collection<S> collection, String defaultUpdateBy, Boolean useVersionControl);

    <S extends T> int updateAllByBatch(Collection<S> collection);

    <S extends T> int updateAllByBatch(Collection<S> collection, String defaultUpdateBy);

    <S extends T> int updateAllByBatch(Collection<S> collection, Boolean useVersionControl);

    <S extends T> int updateAllByBatch(Collection<S> collection, String defaultUpdateBy, Boolean useVersionControl);

    int updateByParams(@NonNull OperParams<ID> params);

    int updateBySqlId(String sqlId, Object param);

    /**
     * Same as the two-argument form plus the version-control switch, which a null Boolean leaves
     * to the implementation.
     */
    int updateBySqlId(String sqlId, Object param, Boolean useVersionControl);

    /**
     * Takes an untyped parameter object rather than an entity or an OperParams.
     */
    int delete(Object params);

    <S extends T> int deleteAll(Collection<S> collection);

    /**
     * Takes a raw Collection, so its elements are not checked against T at compile time. The same
     * holds for both logicDeleteAllByBatch overloads.
     */
    int deleteAllByBatch(Collection collection);

    /**
     * Takes a single id of type ID, as logicDeleteByPrimaryKey does. The ByParams forms take
     * OperParams typed by the same ID.
     */
    int deleteByPrimaryKey(ID id);

    int deleteByParams(OperParams<ID> params);

    int deleteBySqlId(String sqlId, Object params);

    int logicDelete(Object params);

    /**
     * Takes no argument, unlike the collection overloads that follow.
     */
    int logicDeleteAll();

    <S extends T> int logicDeleteAll(Collection<S> collection);

    <S extends T> int logicDeleteAll(Collection<S> collection, String defaultDeleteBy);

    int logicDeleteByPrimaryKey(ID id);

    int logicDeleteAllByBatch(Collection collection);

    int logicDeleteAllByBatch(Collection collection, String defaultDeleteBy);

    int logicDeleteByParams(OperParams<ID> params);

    int logicDeleteBySqlId(String sqlId, Object params);
}
