/*
 * Extends the Mongo service base with audit and optimistic-locking rules applied in its insert and
 * update hooks. Public entry points put the operator and the version-control flag into per-thread
 * slots, call the inherited operation, and clear the slots in finally. beforeInsert, beforeUpdate
 * and updateByIdQuery read those slots to fill creator, updater, dates, version and state, and to
 * add a version condition to the id query. The update and save overloads without a flag forward
 * null, which becomes true.
 */
package com.lanmeren.common.service.impl;

import com.lanmeren.common.dto.OperParams;
import com.lanmeren.common.dto.Result;
import com.lanmeren.common.entity.InnerMongoEntity;
import com.lanmeren.common.exception.ServiceException;

import java.util.Collection;
import java.util.Date;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;

/**
 * 维护创建人、更新人、时间和版本号的Mongo服务基类。<br/>
 * createBy、updateBy为空时使用方法参数或userInfo中指定的值，createDate、updateDate为空时使用当前时间。<br/>
 * useVersionControl为null或true时，更新必须指定version字段并以其进行乐观锁控制；为false时不使用版本控制。
 */
public abstract class InnerMgServiceImpl<T extends InnerMongoEntity<ID>, ID> extends BaseMgServiceImpl<T, ID> {
	
	/**
	 * ThreadLocals carry the operator and version-control choice from the public entry points into
	 * the beforeInsert/beforeUpdate hooks; each entry point clears them when it returns, so a later
	 * call on the same (pooled) thread does not see them.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(InnerMgServiceImpl.class);
	
	/**
	 * These are instance fields, so each service bean has its own per-thread slot. When nothing is
	 * set, get() returns null, and beforeInsert copies that null into a blank createBy.
	 */
	protected ThreadLocal<String> CREATE_BY = new ThreadLocal<>();
	protected ThreadLocal<String> UPDATE_BY = new ThreadLocal<>();
	
	protected ThreadLocal<Boolean> USE_VERSION_CONTROL = new ThreadLocal<>();

	@Override
	public void beforeInsert(T objectToInsert) {

    	if(StringUtils.isBlank(objectToInsert.getCreateBy())) {
    		objectToInsert.setCreateBy(CREATE_BY.get());
    	}
    	if (objectToInsert.getCreateDate() == null) {
            objectToInsert.setCreateDate(new Date());
        }
		if (objectToInsert.getVersion() == null) {
            objectToInsert.setVersion(1);
        }
		if (StringUtils.isBlank(objectToInsert.getState())) {
            objectToInsert.setState("0");
        }
	}
	@Override
	public void beforeUpdate(Map<String, Object> objectToUpdate) {
		// Removing the creation fields keeps an update from overwriting who created the record and
		// when, even if the caller sent them.
		objectToUpdate.remove("createBy");
        objectToUpdate.remove("createDate");
        // A key present with a null value counts as missing, so updateBy and updateDate are filled
        // in that case too.
        if (objectToUpdate.get("updateBy") == null) {
            objectToUpdate.put("updateBy", UPDATE_BY.get());
        }
        if (objectToUpdate.get("updateDate") == null) {
            objectToUpdate.put("updateDate", new Date());
        }
        // The map's version becomes the value to write: Integer 3 or String "3" both become 4. A
        // missing version throws while checking is on, and a blank string or any other type is
        // left unchanged.
        Object version = objectToUpdate.get("version");
        if (version == null) {
        	if(Optional.ofNullable(USE_VERSION_CONTROL.get()).orElseGet(() -> true)) {
        		LOGGER.error("更新操作必须指定version字段的值");
        		throw new ServiceException("更新操作必须指定version字段的值");
        	}
        }else if(version instanceof Integer) {
        	objectToUpdate.put("version", (Integer) version + 1);
        }else if (version instanceof String && StringUtils.isNotBlank((String)version)) {
            try {
            	objectToUpdate.put("version", Integer.parseInt((String) version) + 1);
            } catch (Exception e) {
                LOGGER.error("更新数据时version的类型错误，version必须为数字", e);
                throw new ServiceException("更新数据时version的类型错误，version必须为数字");
            }
        }
		
	}
	@Override
	public Query updateByIdQuery(ID id, Map<String, Object> entityMap) {
		// Matches the id and, while checking is on, the version held in entityMap at call time, so
		// the update hits only a document still at that version. A String version that fails to
		// parse is logged and left out of the criteria, whereas beforeUpdate throws for the same
		// input.
		Criteria criteria = Criteria.where("_id").is(id);
        if(Optional.ofNullable(USE_VERSION_CONTROL.get()).orElseGet(() -> true)) {
			Object oldVersion = entityMap.get("version");
			if (oldVersion instanceof Integer) {
	            criteria.and("version").is((Integer)oldVersion);
	        }else if (oldVersion instanceof String && StringUtils.isNotBlank((String)oldVersion)) {
	            try {
	            	Integer version = Integer.parseInt((String)oldVersion);
	            	criteria.and("version").is(version);
	            } catch (Exception e) {
	                LOGGER.error("更新数据时version的类型错误，version必须为数字", e);
	            }
	        }
        }
        return new Query(criteria);
	}
	
	public T insert(T objectToSave, String createBy) {
		// Set before delegating and removed in finally, so createBy reaches beforeInsert for this
		// call only, even if the insert throws.
		CREATE_BY.set(createBy);
		try {
			return super.insert(objectToSave);
		} finally {
			CREATE_BY.remove();
		}
	}
	
	public Collection<? extends T> insert(Collection<? extends T> batchToSave, String createBy) {
		CREATE_BY.set(createBy);
		try {
			return super.insert(batchToSave);
		} finally {
			CREATE_BY.remove();
		}
	}
	
	@Override
	public Result update(OperParams<ID> operParams) {
		return update(operParams, null);
	}
	
	public Result update(OperParams<ID> operParams, Boolean useVersionControl) {
		// If userInfo is null the slot holds null, and beforeUpdate then writes null into a
		// missing updateBy.
		UPDATE_BY.set(operParams.getUserInfo());
		if(useVersionControl == null) {
			useVersionControl = true;
		}
		USE_VERSION_CONTROL.set(useVersionControl);
		try {
			return super.update(operParams);
		} finally {
			UPDATE_BY.remove();
			USE_VERSION_CONTROL.remove();
		}
	}
	
	@Override
	public Result updateByParams(OperParams<ID> operParams) {
		return updateByParams(operParams, null);
	}
	
	public Result updateByParams(OperParams<ID> operParams, Boolean useVersionControl) {
		UPDATE_BY.set(operParams.getUserInfo());
		if(useVersionControl == null) {
			useVersionControl = true;
		}
		USE_VERSION_CONTROL.set(useVersionControl);
		try {
			return super.updateByParams(operParams);
		} finally {
			UPDATE_BY.remove();
			USE_VERSION_CONTROL.remove();
		}
	}
	
	@Override
	public Result save(OperParams<ID> operParams) {
		return save(operParams, null);
	}
	
	public Result save(OperParams<ID> operParams, Boolean useVersionControl) {
		// Both creator and updater are set because a save may insert or update; all three slots
		// are removed in finally even if the operation throws.
		CREATE_BY.set(operParams.getUserInfo());
		UPDATE_BY.set(operParams.getUserInfo());
		if(useVersionControl == null) {
			useVersionControl = true;
		}
		USE_VERSION_CONTROL.set(useVersionControl);
		try {
			return super.save(operParams);
		} finally {
			CREATE_BY.remove();
			UPDATE_BY.remove();
			USE_VERSION_CONTROL.remove();
		}
	}
	

	@Override
	public Result saveByParams(OperParams<ID> operParams) {
		return saveByParams(operParams, null);
	}
	
	public Result saveByParams(OperParams<ID> operParams, Boolean useVersionControl) {
		CREATE_BY.set(operParams.getUserInfo());
		UPDATE_BY.set(operParams.getUserInfo());
		if(useVersionControl == null) {
			useVersionControl = true;
		}
		USE_VERSION_CONTROL.set(useVersionControl);
		try {
			return super.saveByParams(operParams);
		} finally {
			CREATE_BY.remove();
			UPDATE_BY.remove();
			USE_VERSION_CONTROL.remove();
		}
	}
	
}
