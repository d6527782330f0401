/*
 * Adapts the shared tree service to dictionary entries: a parent id of 0 marks a root, and setting
 * an entry as root gives it a placeholder parent with id 0 and empty parent ids. In one
 * transaction, save inserts when the id is null and otherwise updates the entry, then copies its
 * value into parentValue on its direct children.
 */
package com.lanmeren.dictionary.service.impl;

import com.lanmeren.common.dto.OperParams;
import com.lanmeren.common.service.impl.BaseTreeServiceImpl;
import com.lanmeren.dictionary.entity.DataDict;
import com.lanmeren.dictionary.service.DataDictService;

import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

@Service("dataDictService")
public class DataDictServiceImpl extends BaseTreeServiceImpl<DataDict, Long> implements DataDictService {

    private static final long serialVersionUID = 1L;

    
    @Override
    public void preUpdateChild(DataDict entity, DataDict childEntity) {
        
    }

    @Override
    protected boolean parentIsRoot(DataDict entity) {
        // Calling equals on the constant returns false for a null parent id instead of failing on
        // unboxing.
        if(Long.valueOf(0L).equals(entity.getParentId())) {
            return true;
        } else {
            return false;
        }
    }
    
    @Override
    protected void setParentRoot(DataDict entity) {
        DataDict parent = new DataDict();
        parent.setId(0L);
        entity.setParent(parent);
        entity.setParentIds("");
    }
    
    @Transactional(readOnly = false)
    @Override
    public <S extends DataDict> int save(S entity) {
        Assert.notNull(entity, "save：字典数据不能为空");
        // The result counts only the insert or update of this entry, not the child rows rewritten
        // afterwards.
        int effcNum = 0;
        if(entity.getId() == null) {
            effcNum = insert(entity);
        } else {
            effcNum = update(entity);
            // 同步更新子节点的父级字典值
            Map<String, Object> entityMap = new HashMap<>();
            entityMap.put("parentValue", entity.getValue());
            updateByParams(OperParams.<Long>builder().entityMap(entityMap).param("parent.id", entity.getId()).build());
        }
        return effcNum;
    }

}
