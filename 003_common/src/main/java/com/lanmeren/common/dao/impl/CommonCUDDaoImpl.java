/*
 * Adds save-or-update logic on top of the superclass's insert and update methods, using the
 * subclass's isNewData to decide for each entity. The collection save methods split the input into
 * new and existing entities, pass the new ones to an insert call and the existing ones to an
 * update call, and add the two counts. The short insert, update and batch methods fill in the
 * superclass's extended versions with the NO_VC update statement ids and no per-item operation.
 */
package com.lanmeren.common.dao.impl;

import com.lanmeren.common.dao.CommonCUDDao;
import com.lanmeren.common.entity.EmptyEntity;
import com.lanmeren.common.persistence.mybatis.enums.SqlIdEnums;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.util.Assert;

public abstract class CommonCUDDaoImpl<T extends EmptyEntity> extends RealBaseCUDDaoImpl<T>
        implements CommonCUDDao<T>{

    /**
     * {inheritdoc}
     */
    @Override
    public <S extends T> int save(S entity) {
        Assert.notNull(entity, "save：实体不能为空");
        // An entity that isNewData reports as new goes to insert and any other goes to update; the
        // count comes from whichever one ran.
        if (isNewData(entity)) {
            return insert(entity);
        } else {
            return update(entity);
        }
    }

    /**
     * {inheritdoc}
     */
    @Override
    public <S extends T> int saveAll(Collection<S> collection) {
        Assert.notEmpty(collection, "saveAll：集合参数不能为空");
        List<T> insData = new ArrayList<>();
        List<T> updData = new ArrayList<>();
        // Each list keeps the input's iteration order, and all inserts are issued before any
        // update.
        for (T entity : collection) {
            if (isNewData(entity)) {
                insData.add(entity);
            } else {
                updData.add(entity);
            }
        }

        int insResultNum = 0;
        int updResultNum = 0;

        // Each list is handed on only when it has elements.
        if (insData.size() > 0) {
            insResultNum = insertAll(insData, null);
        }

        if (updData.size() > 0) {
            updResultNum = updateAll(updData);
        }

        return insResultNum + updResultNum;
    }

    /**
     * {inheritdoc}
     */
    @Override
    public <S extends T> int saveAllByBatch(final Collection<S> collection) {
        Assert.notEmpty(collection, "saveAllByBatch：集合参数不能为空");
        List<T> insData = new ArrayList<>();
        List<T> updData = new ArrayList<>();
        for (T entity : collection) {
            if (isNewData(entity)) {
                insData.add(entity);
            } else {
                updData.add(entity);
            }
        }

        int insResultNum = 0;
        int updResultNum = 0;

        if (insData.size() > 0) {
            // Same split as saveAll, but each group goes to a single-statement batch call instead
            // of per-element calls.
            insResultNum = insertAllByBatch(insData);
        }

        if (updData.size() > 0) {
            updResultNum = updateAllByBatch(updData);
        }

        return insResultNum + updResultNum;
    }

    /**
     * {inheritdoc}
     */
    @Override
    public <S extends T> int insertAll(final Collection<S> collection) {
         return insertAll(collection, null);
    }


    /**
     * {inheritdoc}
     */
    @Override
    public <S extends T> int insertAllByBatch(final Collection<S> collection) {
        return super.insertAllByBatch(collection, null);
    }

    /**
     * {inheritdoc}
     */
    @Override
    public <S extends T> int update(final S entity) {
        // Passes the bare PRE_UPDATE_NO_VC id, with no per-item operation, to the superclass's
        // three-argument update.
        return super.update(SqlIdEnums.PRE_UPDATE_NO_VC.getId(), entity, null);
    }

    /**
     * {inheritdoc}
     */
    @Override
    public <S extends T> int updateAll(final Collection<S> collection) {
        return super.updateAll(SqlIdEnums.PRE_UPDATE_NO_VC.getId(), collection, null);
    }

    /**
     * {inheritdoc}
     */
    @Override
    public <S extends T> int updateAllByBatch(final Collection<S> collection) {
        return super.updateAllByBatch(SqlIdEnums.PRE_UPDATE_BATCH_NO_VC.getId(), collection, null);
    }

}
