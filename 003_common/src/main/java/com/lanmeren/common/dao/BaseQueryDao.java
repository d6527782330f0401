/*
 * Query contract for entities keyed by an ID type. It adds lookups by a single primary key and by
 * a collection of keys to CommonQueryDao's generic queries.
 */
package com.lanmeren.common.dao;

import com.lanmeren.common.entity.BaseEntity;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

public interface BaseQueryDao<T extends BaseEntity<ID>, ID extends Serializable> extends CommonQueryDao<T> {

	/**
	 * 根据主键查询
	 * 
	 * @param id
	 * @return
	 */
	<S extends T> S findByPrimaryKey(ID id);

	/**
	 * 根据主键集合查询
	 * 
	 * @param ids
	 * @return
	 */
	<S extends T> List<S> findByPrimaryKeys(Collection<ID> ids);

}
