package com.lanmeren.common.dao;

import com.lanmeren.common.entity.BaseEntity;

import java.io.Serializable;
import java.util.Collection;

/**
 * Adds primary-key, logical-delete and id-query variants to the generic CUD operations for
 * entities with an ID type.
 */
public interface BaseCUDDao<T extends BaseEntity<ID>, ID extends Serializable> extends CommonCUDDao<T> {

	/**
	 * 保存
	 * 
	 * @param <S>
	 * @param entity
	 * @param selective
	 * @return
	 */
	public <S extends T> int save(S entity, Boolean selective);

	/**
	 * 批量保存
	 * 
	 * @param <S>
	 * @param entities
	 * @param idSqlId
	 * @param selective
	 * 
	 * @return
	 */
	public <S extends T> int saveAll(Collection<S> entities, String idSqlId, Boolean selective);

	/**
	 * 通过批量处理保存
	 * 
	 * @param <S>
	 * @param entities
	 * @param idSqlId
	 * @param selective
	 * 
	 * @return
	 */
	public <S extends T> int saveAllByBatch(Collection<S> entities, String idSqlId, Boolean selective);

	/**
	 * 插入实体集合
	 * 
	 * @param entities 实体集合
	 * @param idSqlId  Id查询语句id
	 * @return
	 */
	public <S extends T> int insertAll(Collection<S> entities, String idSqlId);

	/**
	 * 通过批量处理插入实体集合
	 * 
	 * @param entities 实体集合
	 * @param idSqlId  Id查询语句id
	 * @return
	 */
	public <S extends T> int insertAllByBatch(Collection<S> entities, String idSqlId);

	/**
	 * 更新一条数据
	 * 
	 * @param entity
	 * @param selective
	 * @return
	 */
	public <S extends T> int update(S entity, Boolean selective);

	/**
	 * 更新一组数据(逐条更新)
	 * 
	 * @param entities
	 * @param selective
	 * @return
	 */
	public <S extends T> int updateAll(Collection<S> entities, String idSqlId, Boolean selective);

	/**
	 * 通过批量处理更新一组数据
	 * 
	 * @param entities
	 * @param selective
	 * @return
	 */

	public <S extends T> int updateAllByBatch(Collection<S> entities, String idSqlId, Boolean selective);

	/**
	 * Same as the two-argument updateBySqlId with a selective flag added.
	 */
	public int updateBySqlId(String sqlId, Object param, Boolean selective);

	/**
	 * 通过主键删除
	 * 
	 * @param id
	 * @return
	 */
	public int deleteByPrimaryKey(ID id);

	/**
	 * 逻辑删除
	 * 
	 * @param param
	 * @return
	 */
	public int logicDelete(Object param);

	/**
	 * Logically deletes every row, not a subset.
	 */
	public int logicDeleteAll();

	/**
	 * 根据实体集合逻辑删除
	 * 
	 * @param <S>
	 * @param entities
	 * @param idSqlId
	 * @return
	 */
	public <S extends T> int logicDeleteAll(Collection<S> entities, String idSqlId);

	/**
	 * 通过批量处理逻辑删除
	 * 
	 * @param entities
	 * @param idSqlId
	 * @return
	 */
	public int logicDeleteAllByBatch(Collection entities, String idSqlId);

	/**
	 * 根据主键逻辑删除
	 * 
	 * @param id
	 * @return
	 */
	public int logicDeleteByPrimaryKey(ID id);

	/**
	 * 根据sqlId逻辑删除
	 * 
	 * @param sqlId
	 * @param param
	 * @return
	 */
	public int logicDeleteBySqlId(String sqlId, Object param);

}
