/*
 * Declares the MongoDB service over BaseMongoEntity types. It has lookups by id, lists, pages and
 * results driven by QueryParams, and inserts of one entity or a collection. Updates, saves and
 * deletes are driven by OperParams, and deletes can also take an id list. The default methods
 * either do nothing or return null.
 */
package com.lanmeren.common.service;

import com.lanmeren.common.dto.OperParams;
import com.lanmeren.common.dto.QueryParams;
import com.lanmeren.common.dto.Result;
import com.lanmeren.common.entity.BaseMongoEntity;
import com.lanmeren.common.persistence.Page;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.springframework.data.mongodb.core.aggregation.AggregationOperation;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;

/**
 * MongoDB通用服务接口，由BaseMgServiceImpl实现；钩子方法由子类按需覆盖
 */
public interface BaseMgService<T extends BaseMongoEntity<ID>, ID> {

    T findByPrimaryKey(ID id);

    List<T> findList(QueryParams params);

    Page findByPage(QueryParams params);

    Result query(QueryParams params);

    T insert(T objectToSave);

    Collection<? extends T> insert(Collection<? extends T> batchToSave);

    Result update(OperParams<ID> operParams);

    Result updateByParams(OperParams<ID> operParams);

    Result save(OperParams<ID> operParams);

    Result saveByParams(OperParams<ID> operParams);

    Result delete(List<ID> listKey);

    Result deleteByParams(OperParams<ID> operParams);

    default void beforeInsert(T objectToInsert) {
    }

    default void beforeUpdate(Map<String, Object> objectToUpdate) {
    }

    default void initFieldInfo(Field field) {
    }

    /**
     * The default update filter matches only _id against the given id and ignores entityMap.
     */
    default Query updateByIdQuery(ID id, Map<String, Object> entityMap) {
        return new Query(Criteria.where("_id").is(id));
    }

    /**
     * Returns null by default, as extendColumns does. An implementation calling these hooks has to
     * handle null.
     */
    default List<AggregationOperation> joinPart(QueryParams params) {
        return null;
    }

    default Map<String, String> extendColumns(String joinPart) {
        return null;
    }
}
