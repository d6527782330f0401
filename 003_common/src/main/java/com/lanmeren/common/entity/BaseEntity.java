/*
 * Base for relational entities: a generic id, who created and last updated the row and when, a
 * version number and a state string. All are exposed through plain getters and setters that do no
 * checks. Jackson writes and reads both dates as "yyyy-MM-dd HH:mm:ss" in GMT+8, whatever the
 * server's time zone.
 */
package com.lanmeren.common.entity;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.util.Date;

/**
 * 数据库实体基类：主键、审计字段、版本号和状态
 */
public class BaseEntity<ID> extends EmptyEntity {

    private static final long serialVersionUID = 1L;

    protected ID id;

    protected String createBy;

    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    protected Date createDate;

    protected String updateBy;

    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    protected Date updateDate;

    /**
     * When the entity maps it, EntitySqlSource adds one on every generic update and, in
     * version-checked updates, also matches it in the WHERE clause.
     */
    protected Integer version;

    /**
     * When mapped, EntitySqlSource writes "-1" here on logical deletion and hides such rows from
     * generic finds.
     */
    protected String state;

    public ID getId() {
        return id;
    }

    public void setId(ID id) {
        this.id = id;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }

    public Date getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(Date updateDate) {
        this.updateDate = updateDate;
    }

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
