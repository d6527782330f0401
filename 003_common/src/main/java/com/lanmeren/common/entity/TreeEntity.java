/*
 * Tree node whose subclasses keep the parent link typed as themselves; getParentId reads the id
 * off that parent and returns null for a root. parentIds is a plain string with no checks.
 */
package com.lanmeren.common.entity;

/**
 * 树结构的自关联实体抽象类，子类实现getParent()/setParent()返回自身类型
 */
public abstract class TreeEntity<T extends TreeEntity<T, ID>, ID> extends BaseEntity<ID> {

    private static final long serialVersionUID = 1L;

    /**
     * 所有父级ID，以逗号分隔
     */
    protected String parentIds;

    public abstract T getParent();

    public abstract void setParent(T parent);

    public ID getParentId() {
        T parent = getParent();
        return parent == null ? null : parent.getId();
    }

    public String getParentIds() {
        return parentIds;
    }

    public void setParentIds(String parentIds) {
        this.parentIds = parentIds;
    }
}
