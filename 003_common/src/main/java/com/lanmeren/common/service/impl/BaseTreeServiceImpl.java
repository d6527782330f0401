/*
 * Tree variant of the CRUD service that keeps each node's parentIds chain, its ancestors' ids each
 * followed by a comma, in step with its parent on insert and update. resolveOpera loads or
 * defaults the parent, rebuilds the chain and runs the base write. When the chain changed, it also
 * rewrites the chain prefix of every stored descendant and batch-updates them.
 */
package com.lanmeren.common.service.impl;

import com.lanmeren.common.dto.Param;
import com.lanmeren.common.dto.QueryParams;
import com.lanmeren.common.entity.TreeEntity;
import com.lanmeren.common.enums.QueryTypeEnums;
import com.lanmeren.common.utils.StringUtils;

import java.io.Serializable;
import java.util.List;
import java.util.function.Function;

import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

public abstract class BaseTreeServiceImpl<T extends TreeEntity<T, ID>, ID extends Serializable>
		extends BaseCRUDServiceImpl<T, ID> {

	private static final long serialVersionUID = -6197715759951112093L;

	@Override
	@Transactional(readOnly = false)
	public <S extends T> int insert(S entity) {
		return resolveOpera(entity, e -> {
			return super.insert(e);
		});
	}

	@Override
	@Transactional(readOnly = false)
	public <S extends T> int update(S entity) {
		return update(entity, null);
	}
	
	@Override
	@Transactional(readOnly = false)
	public <S extends T> int update(S entity, Boolean useVersionControl) {
		return resolveOpera(entity, e -> {
			return super.update(e, useVersionControl);
		});
	}

	@Transactional(readOnly = false)
	@Override
	public <S extends T> int save(S entity) {
		// A null id means insert and anything else update; both go through this class's overrides
		// and so through resolveOpera.
		Assert.notNull(entity, "save：实体不能为空");
		if (entity.getId() == null) {
			return this.insert(entity);
		} else {
			return this.update(entity);
		}
	}

	protected <S extends T> int resolveOpera(S entity, Function<S, Integer> operation) {
		// A root parent is not looked up. If the parent is still null, unset or not found,
		// setParentRoot must supply one, since the next lines dereference it.
		if (entity.getParentId() != null && !parentIsRoot(entity)) {
			entity.setParent(super.findByPrimaryKey(entity.getParentId()));
		}
		if (entity.getParent() == null) {
			setParentRoot(entity);
		}
		String oldParentIds = entity.getParentIds();
		StringBuilder sb = new StringBuilder();
		// A parent with chain "0,1," and id 5 gives the new chain "0,1,5,".
		if (StringUtils.isNotBlank(entity.getParent().getParentIds())) {
			sb.append(entity.getParent().getParentIds());
		}
		sb.append(entity.getParent().getId());
		sb.append(",");
		entity.setParentIds(sb.toString());
		Integer result = operation.apply(entity);
		if (StringUtils.isNotBlank(oldParentIds) && !oldParentIds.equals(entity.getParentIds())) {
			sb.setLength(0);
			sb.append(oldParentIds);
			sb.append(entity.getId());
			sb.append(",");
			// Finds descendants whose chain starts with the old chain plus this entity's id. For
			// an old chain "0,1," and an id 7, it matches "0,1,7,…". findList falls back to the
			// general DAO when no query DAO supports the entity.
			List<T> listArr = findList(QueryParams.builder().param(Param.builder()
					.name("parentIds").qt(QueryTypeEnums.LEFT_LIKE).value(sb.toString()).build()).build());
			if (listArr != null && listArr.size() > 0) {
				for (T menu : listArr) {
					if (menu.getParentIds() != null) {
						// Only the leading old chain is swapped for the new one.
						menu.setParentIds(entity.getParentIds() + menu.getParentIds().substring(oldParentIds.length()));
						preUpdateChild(entity, menu);
					}
				}
				// Children are written through the write DAO directly, so they skip this class's
				// update override and resolveOpera.
				this.getBaseCUDDao().updateAllByBatch(listArr, null, null);
			}
		}
		// A null count is reported as 0.
		return result != null ? result : 0;
	}
	
	public abstract void preUpdateChild(T parentEntity, T childEntity);

	protected abstract boolean parentIsRoot(T entity);

	protected abstract void setParentRoot(T entity);
}
