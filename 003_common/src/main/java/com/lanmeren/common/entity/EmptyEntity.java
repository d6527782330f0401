/*
 * Base class for data objects that need to carry a paging object and a database type name
 * alongside their fields. Both fields are hidden from JSON through @JsonIgnore and are marked
 * exist = false on TableField. page is protected so subclasses can read it directly.
 */
package com.lanmeren.common.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.lanmeren.common.persistence.Page;
import com.lanmeren.common.persistence.mybatis.assist.annotations.TableField;

import java.io.Serializable;

/**
 * 空数据包装对象<br>
 *     数据包装对象继承该类就能拥有分页扩展功能（该类是分页功能的入口所在）
 */
public class EmptyEntity implements Serializable{
    private static final long serialVersionUID = 1L;
    
    /**
     * 分页条件对象
     */
    @JsonIgnore
    @TableField(exist = false)
    protected Page page;
    
    /**
     * 数据库类型
     */
    @JsonIgnore
    @TableField(exist = false)
    private String dbType;
    
    public Page getPage() {
        return page;
    }
    
    public void setPage(Page page) {
        this.page = page;
    }
    
    public String getDbType() {
        return this.dbType;
    }
    
    public void setDbType(String dbType) {
        this.dbType = dbType;
    }
    
}
