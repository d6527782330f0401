/*
 * Abstract base for MongoDB entities arranged as a tree, using a self-referencing generic T so
 * that each subclass's getParent and setParent work with its own type. Alongside the parent link,
 * it stores the parent's ID, a String of all ancestor IDs, a name and a sort value. Each of these
 * is tagged with FieldInfo and a Spring Data FieldType: IMPLICIT for the generic ID, STRING, and
 * INT32.
 */
package com.lanmeren.common.entity;

import com.lanmeren.common.annotation.FieldInfo;

import org.springframework.data.mongodb.core.mapping.FieldType;

/**
 * MongoDB树实体结构的自关联MongoEntity抽象类<br>
 *     注意：自关联类必须要在成员方法中提供获取自身类型的实现方法<br>
 * <br>
 * 使用说明：<br>
 * 子类直接实现getParent()来获取自身类型就行了
 */
public abstract class TreeMongoEntity<T extends TreeMongoEntity<T, ID>, ID> extends InnerMongoEntity<ID> {
    private static final long serialVersionUID = 1L;
    
    /**
     * 父级主键ID
     */
    @FieldInfo(name="parentId", targetType = FieldType.IMPLICIT)
    protected ID parentId;
    
    /**
     * 所有父级ID
     */
    @FieldInfo(name="parentIds", targetType = FieldType.STRING)
    protected String parentIds;
    
    /**
     * 名称
     */
    @FieldInfo(name="name", targetType = FieldType.STRING)
    protected String name;
    
    /**
     * 排序
     */
    @FieldInfo(name="sort", targetType = FieldType.INT32)
    protected Integer sort;
    
    /**
     * 获取父实体对象
     *
     * @return T    自身类型
     */
    public abstract T getParent();
    
    /**
     * 设置父实体对象
     *
     * @param parent    自身类型
     */
    public abstract void setParent(T parent);
    
    /**
     * The setters here are plain assignments. Setting parentId does not update parentIds or the
     * parent object, so callers must keep the three consistent.
     */
    public void setParentId(ID parentId) {
        this.parentId = parentId;
    }
    
    public void setParentIds(String parentIds) {
        this.parentIds = parentIds;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    public void setSort(Integer sort) {
        this.sort = sort;
    }
    
    public ID getParentId() {
        return this.parentId;
    }
    
    public String getParentIds() {
        return this.parentIds;
    }
    
    public String getName() {
        return this.name;
    }
    
    public Integer getSort() {
        return this.sort;
    }
    
}
