/*
 * Mongo service base for entities stored as a tree, where each node keeps a parentIds path listing
 * its ancestors' ids, each followed by a comma. Inserts compute the path from the loaded parent
 * before delegating to the audited insert. Updates recompute the path when a parentId is given,
 * load the node's descendants by their old path prefix, rewrite their paths in memory and save
 * them only after the node's own update has gone through. save splits rows into inserts and
 * updates by whether an id is present and counts the results.
 */
package com.lanmeren.common.service.impl;

import com.lanmeren.common.dto.OperParams;
import com.lanmeren.common.dto.Param;
import com.lanmeren.common.dto.QueryParams;
import com.lanmeren.common.dto.Result;
import com.lanmeren.common.entity.TreeMongoEntity;
import com.lanmeren.common.enums.QueryTypeEnums;
import com.lanmeren.common.enums.ResultCode;
import com.lanmeren.common.json.JSONArray;
import com.lanmeren.common.json.JSONObject;
import com.lanmeren.common.utils.JsonUtils;
import com.lanmeren.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.springframework.dao.DuplicateKeyException;

public abstract class TreeMgServiceImpl<T extends TreeMongoEntity<T, ID>, ID> extends InnerMgServiceImpl<T, ID> {
	
	/**
	 * Forwards a null createBy, so the path is still resolved and the creator is only what the
	 * entity already carries.
	 */
	@Override
	public T insert(T objectToSave) {
		return insert(objectToSave, null);
	}
	
	@Override
	public T insert(T objectToSave, String createBy) {
		resolveInsertData(objectToSave);
		return super.insert(objectToSave, createBy);
	}
	
	@Override
	public Collection<? extends T> insert(Collection<? extends T> batchToSave) {
		return insert(batchToSave, null);
	}
	
	@Override
	public Collection<? extends T> insert(Collection<? extends T> batchToSave, String createBy) {
		// Each path is resolved one by one with its own parent lookup before the batch insert. A
		// parent that is in the same batch is therefore found only if it already exists in the
		// collection; otherwise the node is attached to the root.
		batchToSave.forEach((T objectToSave) ->{
			resolveInsertData(objectToSave);
		});
		return super.insert(batchToSave, createBy);
	}
	
	/**
	 * 根据父节点设置parent和parentIds，无父节点时设为根节点
	 * @param objectToSave
	 */
	protected void resolveInsertData(T objectToSave) {
		// A parent is loaded only for a non-root parentId. Otherwise any parent already set on the
		// object is kept, and if there is none the node is attached to the root.
		if (objectToSave.getParentId() != null && !this.parentIsRoot(objectToSave)) {
			objectToSave.setParent(super.findByPrimaryKey(objectToSave.getParentId()));
        }
        // setParentRoot must leave a non-null parent with an id, because the path is built from
        // getParent() right below.
        if (objectToSave.getParent() == null) {
            this.setParentRoot(objectToSave);
        }
		// Example: a parent with id 5 and parentIds "1," gives the new node "1,5,"; a parent with
		// blank parentIds gives just its own id and a comma.
		StringBuilder parentIds = new StringBuilder();
        if (StringUtils.isNotBlank(objectToSave.getParent().getParentIds())) {
        	parentIds.append(objectToSave.getParent().getParentIds());
        }
        parentIds.append(objectToSave.getParent().getId());
        parentIds.append(",");
        objectToSave.setParentIds(parentIds.toString());
	}
	
	@Override
	public Result update(OperParams<ID> operParams) {
		return update(operParams, null);
	}
	
	@Override
	public Result update(OperParams<ID> operParams, Boolean useVersionControl) {
		// The forwarded OperParams carries only userInfo plus the entity list or map, after
		// resolveUpdateData may have added parentIds to each entry; other fields of the input are
		// not passed on.
		Result result;
		JSONArray entityList = operParams.getEntityList();
		OperParams.OperParamsBuilder<ID> operParamsBuilder = OperParams.builder();
		operParamsBuilder.userInfo(operParams.getUserInfo());
		List<Runnable> childUpdates = new ArrayList<>();
		// Each row gets its own deferred descendant rewrite, collected in row order and run only
		// after the versioned update below.
		if (entityList != null && entityList.size() > 0) {
			int size = entityList.size();
            for (int i = 0; i < size; ++i) {
            	JSONObject json = entityList.getJSONObject(i);
            	childUpdates.add(this.resolveUpdateData(json));
            }
            operParamsBuilder.entityList(entityList);
        } else if (operParams.getEntityMap() != null && operParams.getEntityMap().size() > 0) {
        	Map<String, Object> entityMap = operParams.getEntityMap();
        	childUpdates.add(this.resolveUpdateData(entityMap));
        	operParamsBuilder.entityMap(entityMap);
       } else {
    	   result = Result.error("未读取到要进行更新操作的数据");
    	   return result;
       }
		OperParams<ID> resolverOperParams = operParamsBuilder.build();
		result = super.update(resolverOperParams, useVersionControl);
		// These run even when the update returned an error Result. Each one re-reads its node and
		// saves descendants only if the node's stored path already equals the new one.
		childUpdates.forEach(Runnable::run);
		return result;
	}
	
	/**
	 * 父节点变化时重算parentIds，并同步更新所有子节点的parentIds
	 * @param entityMap
	 * @return the rewrite of the descendants, to run after the node's update
	 */
	protected Runnable resolveUpdateData(Map<String, Object> entityMap) {
		// The map is converted to entityClass, so that class must be set. Without a parentId in
		// the map nothing is recomputed and a no-op is returned.
		T entity = JsonUtils.convertValue(entityMap, entityClass);
		if (entity.getParentId() != null) {
        	T oldEntity = findByPrimaryKey(entity.getId());
        	if (this.parentIsRoot(entity)) {
        		this.setParentRoot(entity);
            } else {
            	entity.setParent(super.findByPrimaryKey(entity.getParentId()));
            }
        	// As on insert, a parent that is not found makes the node a root.
        	if (entity.getParent() == null) {
        		this.setParentRoot(entity);
        	}
        	StringBuilder parentIds = new StringBuilder();
            if (StringUtils.isNotBlank(entity.getParent().getParentIds())) {
            	parentIds.append(entity.getParent().getParentIds());
            }
            parentIds.append(entity.getParent().getId());
            parentIds.append(",");
            String parentIdsStr = parentIds.toString();
            // Descendant paths are rewritten only when the node exists and the computed path
            // differs from the stored one; the update of a missing node then matches nothing.
            if (oldEntity != null && !parentIdsStr.equals(oldEntity.getParentIds())) {
            	// Writing the new path into the caller's map makes the node's own update store it.
            	entityMap.put("parentIds", parentIdsStr);
            	// The buffer is reused to build the node's old path including the node itself,
            	// e.g. "1,5,9," for node 9 stored with "1,5,"; descendants are found by that
            	// prefix.
            	parentIds.setLength(0);
            	parentIds.append(oldEntity.getParentIds());
            	parentIds.append(entity.getId());
            	parentIds.append(",");
                
                List<T> children = findList(QueryParams.builder().param(Param.builder().name("parentIds").qt(QueryTypeEnums.LEFT_LIKE).value(parentIds.toString()).build()).build());
                if (children != null && children.size() > 0) {
                    for (T child : children) {
                    	if(child.getParentIds() != null) {
                    		// Replaces the old prefix with the new parent path, so "1,5,9,12,"
                    		// becomes "2,9,12," when the node moves from path "1,5," to "2,".
                    		child.setParentIds(parentIdsStr + child.getParentIds().substring(oldEntity.getParentIds().length()));
                            this.preUpdateChild(entity, child);
                    	}
                    }
                    // The children are saved only when the node's own (versioned) update moved it.
                    return () -> {
                    	if (parentIdsStr.equals(findByPrimaryKey(entity.getId()).getParentIds())) {
                    		children.forEach(child -> mongoTemplate.save(child, this.getCollectionName()));
                    	}
                    };
                }
            }
        }
		return () -> {};
	}
	
	/**
	 * Called once for each descendant that has a non-null path, after its path is rewritten and
	 * before any descendant is saved. Whatever it changes is written by the deferred save.
	 */
	public abstract void preUpdateChild(T entity, T child);

	@Override
	public Result save(OperParams<ID> operParams) {
		return save(operParams, null);
	}
	
	@Override
	public Result save(OperParams<ID> operParams, Boolean useVersionControl) {
		Result result;
		try {
			JSONArray entityList = operParams.getEntityList();
			// Rows with no id, or with a blank String id, are collected for one batch insert; all
			// other rows are sent together through a single update call.
			if (entityList != null && entityList.size() > 0) {
				int saveSize = 0;
				List<T> entities = new ArrayList<>();
	            JSONArray updateList = new JSONArray();
	            int size = entityList.size();
	            for (int i = 0; i < size; ++i) {
	            	JSONObject json = entityList.getJSONObject(i);
	            	Object idObj = this.getId(json);
	                if (idObj == null || idObj instanceof String && StringUtils.isBlank((String)idObj)) {
	                	// getEntity converts whatever entityMap currently holds, so each new row
	                	// is placed there first, and the caller's operParams ends up holding the
	                	// last new row.
	                	operParams.setEntityMap(json);
	                	entities.add(operParams.getEntity(this.entityClass));
	                } else {
	                	updateList.add(json);
	                }
	            }
	            if (entities.size() > 0) {
	            	// saveSize counts the inserted rows plus one for the whole update batch if it
	            	// succeeded, e.g. 3 new and 2 existing rows with a successful update give 4;
	            	// only a total of 0 is an error.
	            	saveSize += this.insert(entities, operParams.getUserInfo()).size();
	            }
	            if (updateList.size() > 0) {
	                OperParams<ID> updateParams = OperParams.<ID>builder().userInfo(operParams.getUserInfo()).entityList(updateList).build();
	                Result rs = this.update(updateParams, useVersionControl);
	                if (ResultCode.SUCCESS.getCode().equals(rs.getCode())) {
	                    ++saveSize;
	                }
	            }
	            if (saveSize < 1) {
	                result = Result.error("批量保存数据条数为0");
	                return result;
	            }
			}else if (operParams.getEntityMap() != null && operParams.getEntityMap().size() > 0) {
				int saveSize = 0;
				Map<String, Object> entityMap = operParams.getEntityMap();
                Object idObj = this.getId(entityMap);
                if (idObj == null || idObj instanceof String && StringUtils.isBlank((String)idObj)) {
                	T object = this.insert(operParams.getEntity(this.entityClass), operParams.getUserInfo());
                	if(object != null) {
                		saveSize = 1;
                	}
                } else {
                	OperParams<ID> updateParams = OperParams.<ID>builder().userInfo(operParams.getUserInfo()).entityMap(entityMap).build();
                    Result rs = this.update(updateParams, useVersionControl);
                    if (ResultCode.SUCCESS.getCode().equals(rs.getCode())) {
                    	saveSize = 1;
                    }
                }
                if (saveSize < 1) {
                	result = Result.error("保存数据条数为0");
                    return result;
                }
			} else {
                result = Result.error("未读取到要进行操作的数据");
                return result;
            }
			result = Result.success();
		}catch (DuplicateKeyException e) {
			result = Result.error(ResultCode.DUPLICATE_KEY_ERROR.getCode(), ResultCode.DUPLICATE_KEY_ERROR.getMessage());
		}
		return result;
	}

	/**
	 * A true result skips the parent lookup on insert and makes update attach the root through
	 * setParentRoot.
	 */
	protected abstract boolean parentIsRoot(T entity);
	
	/**
	 * Must attach a non-null root parent, because both insert and update read its id and parentIds
	 * immediately afterwards.
	 */
	protected abstract void setParentRoot(T entity);
	
}
