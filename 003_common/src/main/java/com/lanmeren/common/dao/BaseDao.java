package com.lanmeren.common.dao;

import com.lanmeren.common.dto.QueryParams;
import com.lanmeren.common.entity.BaseEntity;
import com.lanmeren.common.persistence.Page;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

/**
 * Full DAO contract for entities keyed by ID: generic CRUD plus queries by primary key.
 */
public interface BaseDao<T extends BaseEntity<ID>, ID extends Serializable> extends CommonDao<T> {

	/**
	 * 条件查询(返回第一个，用于返回唯一对象)
	 * 
	 * @param <S>
	 * @param param
	 * @return
	 */
	<S extends T> S findOne(Object param);

	/**
	 * 查询所有
	 * 
	 * @param <S>
	 * @return
	 */
	<S extends T> List<S> findAll();

	<S extends T> S findByPrimaryKey(ID id);

	<S extends T> List<S> findByPrimaryKeys(Collection<ID> ids);

	/**
	 * 根据字段名字与值查询
	 * 
	 * @param <S>
	 * @param fieldName
	 * @param value
	 * @return
	 */
	<S extends T> S findOneByProperty(String fieldName, Object value);

	/**
	 * 根据一个字段查询(若不存在会报错，用于必须存在的应用)
	 * 
	 * @param <S>
	 * 
	 * @param fieldName
	 * @param value
	 * @return
	 */
	<S extends T> List<S> findListByProperty(String fieldName, Object value);

	/**
	 * 根据对象属性查询
	 * 
	 * @param <S>
	 * 
	 * @param param
	 * @return
	 */
	<S extends T> List<S> findList(Object param);

	/**
	 * Returns one result of the named statement; its type depends on that statement's result
	 * mapping.
	 */
	Object findObjectBySqlId(String sqlId, Object param);

	/**
	 * 根据sql语句查询
	 * 
	 * @param sqlId
	 * @param param
	 * @return
	 */
	List<?> findListBySqlId(String sqlId, Object param);

	/**
	 * 返回实体列表的分页对象，不支持设置无缓存
	 * 
	 * @param params
	 * @return
	 */

	<S extends T> Page findByPage(QueryParams params);

	/**
	 * 根据单表返回根据参数模糊查询的分页对象
	 * 
	 * @param page  分页对象，传NULL使用默认分页配置
	 * @param param 查询参数
	 * @return
	 */
	<S extends T> Page findByPage(Page page, Object param);

	/**
	 * 执行分页sql查询语句
	 * 
	 * @param sqlId
	 * @param page
	 * @param param
	 * @return
	 */
	<S extends T> Page findByPage(String sqlId, Page page, Object param);

}
