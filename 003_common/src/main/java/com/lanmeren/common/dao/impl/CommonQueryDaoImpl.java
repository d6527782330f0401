package com.lanmeren.common.dao.impl;

import com.lanmeren.common.entity.EmptyEntity;

/**
 * 查询dao基类
 *
 * @param <T> 实体类
 */
public abstract class CommonQueryDaoImpl <T extends EmptyEntity> extends RealBaseQueryDaoImpl<T> {



}
