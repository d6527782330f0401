/*
 * Adds MongoDB audit fields to BaseMongoEntity: creator and creation time, last updater and update
 * time, a version number and a state string, with plain getters and setters that do no checks.
 * Each field carries a FieldInfo whose name equals the Java field name and a FieldType of STRING,
 * DATE_TIME or INT32, matching its Java type. Unlike the relational base, no JsonFormat is
 * declared on the dates here.
 */
package com.lanmeren.common.entity;

import com.lanmeren.common.annotation.FieldInfo;

import java.util.Date;

import org.springframework.data.mongodb.core.mapping.FieldType;

/**
 * MongoDB实体基类，带审计字段、版本号和状态
 */
public class InnerMongoEntity<ID> extends BaseMongoEntity<ID> {

    private static final long serialVersionUID = 1L;

    @FieldInfo(name = "createBy", targetType = FieldType.STRING)
    protected String createBy;

    @FieldInfo(name = "createDate", targetType = FieldType.DATE_TIME)
    protected Date createDate;

    @FieldInfo(name = "updateBy", targetType = FieldType.STRING)
    protected String updateBy;

    @FieldInfo(name = "updateDate", targetType = FieldType.DATE_TIME)
    protected Date updateDate;

    /**
     * Stored as a 32-bit integer, which every Integer value fits.
     */
    @FieldInfo(name = "version", targetType = FieldType.INT32)
    protected Integer version;

    @FieldInfo(name = "state", targetType = FieldType.STRING)
    protected String state;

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
