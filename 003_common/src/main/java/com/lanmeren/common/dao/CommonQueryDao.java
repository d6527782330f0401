package com.lanmeren.common.dao;

import com.lanmeren.common.dto.QueryParams;
import com.lanmeren.common.entity.EmptyEntity;
import com.lanmeren.common.persistence.Page;

import java.util.List;

/**
 * 通用查询接口
 * 
 * @param <T>
 */
public interface CommonQueryDao<T extends EmptyEntity> {

	/**
	 * clazz 是否可以被支持
	 * 
	 * @param clazz
	 * @return
	 */
	public boolean support(Class<?> clazz);

	/**
	 * 条件查询(返回第一个，用于返回唯一对象)
	 * 
	 * @param param
	 * @return
	 */
	<S extends T> S findOne(Object param);

	/**
	 * 查询所有
	 * 
	 * @return
	 */
	<S extends T> List<S> findAll();

	/**
	 * 根据字段名字与值查询
	 * 
	 * @param fieldName
	 * @param value
	 * @return
	 */
	<S extends T> S findOneByProperty(String fieldName, Object value);

	/**
	 * 根据一个字段查询(若不存在会报错，用于必须存在的应用)
	 * 
	 * @param fieldName
	 * @param value
	 * @return
	 */
	<S extends T> List<S> findListByProperty(String fieldName, Object value);

	/**
	 * 根据对象属性查询
	 * 
	 * @param param
	 * @return
	 */
	<S extends T> List<S> findList(Object param);

	/**
	 * 根据sqlId获取一个对象
	 * 
	 * @param sqlId
	 * @param param
	 * @return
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
	 * 根据params执行sqlId查询
	 * 
	 * @param sqlId
	 * @param params
	 * @return
	 */
	<S extends T> Page findByPage(String sqlId, QueryParams params);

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
