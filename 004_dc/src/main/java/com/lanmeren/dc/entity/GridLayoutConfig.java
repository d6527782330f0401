/*
 * Holds one user's grid layout for one page. The layout is kept as JSON text in the
 * grid_layout_config table, and rows are ordered by update_date by default.
 */
package com.lanmeren.dc.entity;

import com.lanmeren.common.entity.BaseEntity;
import com.lanmeren.common.persistence.mybatis.assist.annotations.OrderBy;
import com.lanmeren.common.persistence.mybatis.assist.annotations.TableName;
import lombok.Getter;
import lombok.Setter;

/**
 * 栅格布局配置：某个用户在某个页面上的栅格布局
 */
@Getter
@Setter
@TableName(value = "grid_layout_config", orderBy = @OrderBy("update_date"))
public class GridLayoutConfig extends BaseEntity<Long> {

	private static final long serialVersionUID = 1L;

	/** 页面标识 */
	private String pageCode;

	/** 所属用户 */
	private String userId;

	/** 布局内容(JSON) */
	private String layout;
}
