package com.lanmeren.common.dao;

import com.lanmeren.common.entity.EmptyEntity;

import java.util.Collection;
import java.util.function.Consumer;

/**
 * 通用CUD接口
 * 
 * @param <T>
 */
public interface CommonCUDDao<T extends EmptyEntity> {

	/**
	 * clazz 是否可以被支持
	 * 
	 * @param clazz
	 * @return
	 */
	public boolean support(Class<?> clazz);

	/**
	 * Runs a raw SQL string directly and returns whatever the implementation produces.
	 */
	Object executeSql(String sql);

	/**
	 * 保存 如果id 不存在则插入 如果id存在则更新
	 * 
	 * @param <S>
	 * 
	 * @param entity
	 * @return
	 */
	<S extends T> int save(S entity);

	/**
	 * 批量保存 id 不存在插入 id存在更新
	 * 
	 * @param <S>
	 * 
	 * @param entities
	 * @return
	 */
	<S extends T> int saveAll(Collection<S> entities);

	/**
	 * 通过批量处理保存 id 不存在插入 id存在更新
	 * 
	 * @param <S>
	 * 
	 * @param entities
	 * @return
	 */
	<S extends T> int saveAllByBatch(Collection<S> entities);

	/**
	 * 插入
	 * 
	 * @param <S>
	 * @param entity
	 * @return
	 */
	<S extends T> int insert(S entity);

	/**
	 * 插入实体集合
	 * 
	 * @param entities
	 * @return
	 */

	<S extends T> int insertAll(Collection<S> entities);

	/**
	 * 插入实体集合并在插入每条数据前执行操作
	 * 
	 * @param <S>
	 * @param entities
	 * @param consumer 每次执行前的消费函数
	 * @return
	 */
	<S extends T> int insertAll(Collection<S> entities, Consumer<S> consumer);

	/**
	 * 通过批量插入实体集合
	 * 
	 * @param <S>
	 * @param entities
	 * @return
	 */
	<S extends T> int insertAllByBatch(Collection<S> entities);

	/**
	 * 根据sqlId插入
	 * 
	 * @param sqlId
	 * @param param 插入参数
	 * @return
	 */
	int insertBySqlId(String sqlId, Object param);

	/**
	 * 更新一条数据
	 * 
	 * @param entity
	 * @return
	 */
	<S extends T> int update(S entity);

	/**
	 * 更新一组数据(逐条更新)
	 * 
	 * @param entities
	 * @return
	 */
	<S extends T> int updateAll(Collection<S> entities);

	/**
	 * 通过批量处理更新一组数据
	 * 
	 * @param entities
	 * @return
	 */
	<S extends T> int updateAllByBatch(Collection<S> entities);

	/**
	 * 根据sqlId更新
	 * 
	 * @param sqlId  更新sql语句id
	 * @param entity 包含的更新属性
	 * @return
	 */
	int updateBySqlId(String sqlId, Object entity);

	/**
	 * 根据条件删除
	 * 
	 * @param param
	 * @return
	 */
	int delete(Object param);

	/**
	 * 删除实体集合
	 * 
	 * @param <S>
	 * @param entities
	 * @return
	 */
	<S extends T> int deleteAll(Collection<S> entities);

	/**
	 * 通过批量处理删除实体集合
	 * 
	 * @param entities
	 * @return
	 */
	int deleteAllByBatch(Collection entities);

	/**
	 * 根据sqlId删除
	 * 
	 * @param sqlId 删除sql语句的id
	 * @param param
	 * @return
	 */
	int deleteBySqlId(String sqlId, Object param);

}
