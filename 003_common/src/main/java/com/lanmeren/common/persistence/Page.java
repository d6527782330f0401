/*
 * Carries one page of query results: a 1-based page number, the page size, the total row count and
 * the rows, plus two order-by flags that Jackson leaves out of JSON. Setters adjust bad input
 * instead of rejecting it. The constructors that take arguments chain down to the four-argument
 * one, so they all pass through the same setters.
 */
package com.lanmeren.common.persistence;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.lanmeren.common.config.LanmeRenProperties;
import com.lanmeren.common.utils.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Page implements Serializable {

	private static final long serialVersionUID = 1L;

	// 当前第几页,默认1
	protected int pageNo;
	// 每页多少数据,默认取系统配置
	protected int pageSize;
	// 总数
	protected long count;
	// 结果集
	protected List<?> dataList;

	/**
	 * 是否保留排序
	 */
	@JsonIgnore
	private boolean keepOrderBy;
	@JsonIgnore
	private boolean keepSubSelectOrderBy;

	/**
	 * 构造方法
	 */
	public Page() {
		// The no-argument constructor sets fields directly: count 0, an empty list, page 1 and the
		// size from LanmeRenProperties.getPageSize().
		this.count = 0;
		this.dataList = new ArrayList<>();
		this.pageNo = 1;
		this.pageSize = LanmeRenProperties.getPageSize();
	}

	/**
	 * 构造方法
	 *
	 * @param pageNo   当前页号
	 * @param pageSize 每页多少条数据
	 */
	public Page(int pageNo, int pageSize) {
		this(pageNo, pageSize, 0);
	}

	/**
	 * 构造方法
	 *
	 * @param pageNo   当前页号
	 * @param pageSize 每页多少条数据
	 * @param count    总条数
	 */
	@SuppressWarnings("rawtypes")
	public Page(int pageNo, int pageSize, long count) {
		this(pageNo, pageSize, count, new ArrayList());
	}

	/**
	 * 构造方法
	 *
	 * @param pageNo   
	 * 			当前页号
	 * @param pageSize
	 * 			每页多少条数据
	 * @param count    
	 * 			总条数
	 * @param dataList
	 * 			结果集
	 */
	public Page(int pageNo, int pageSize, long count, List<?> dataList) {
		this.setCount(count);
		this.setPageNo(pageNo);
		this.setPageSize(pageSize);
		this.dataList = dataList;
	}

	public long getCount() {
		return this.count;
	}

	public void setCount(long count) {
		// Any negative count is stored as -1, so -5 and -1 both end up as -1. Zero and positive
		// counts are kept as given.
		if (count < 0) {
			this.count = -1;
		} else {
			this.count = count;
		}
	}

	/**
	 * 获得当前页的页号,序号从1开始,默认为1.
	 */
	public int getPageNo() {
		return pageNo;
	}

	/**
	 * 设置当前页的页号,序号从1开始,低于1时自动调整为1.
	 */
	public void setPageNo(final int pageNo) {
		if (pageNo > 0) {
			this.pageNo = pageNo;
		} else {
			this.pageNo = 1;
		}
	}

	/**
	 * 获得每页的记录数量,默认取系统配置.
	 */
	public int getPageSize() {
		return pageSize;
	}

	/**
	 * 设置每页的记录数量,低于1时自动调整为系统配置的默认值.
	 */
	public void setPageSize(final int pageSize) {
		// Zero or negative sizes fall back to the configured default, so new Page(2, 0) gets page
		// 2 with LanmeRenProperties.getPageSize() rows.
		if (pageSize > 0) {
			this.pageSize = pageSize;
		} else {
			this.pageSize = LanmeRenProperties.getPageSize();
		}
	}

	public List<?> getDataList() {
		return dataList;
	}

	@SuppressWarnings("unchecked")
	public <T> List<T> getDataList(Class<T> clazz) {
		// A null list gives null, and an empty list gives a new empty list. Otherwise only the
		// first element's class is checked. If it is clazz or a subclass, the same list is
		// returned uncast and uncopied. If not, JsonUtils converts the whole list into a new List
		// of clazz, for example a list of Map objects into typed objects.
		if (this.dataList == null) {
			return null;
		}
		if (this.dataList.isEmpty()) {
			return new ArrayList<>();
		}
        if (clazz.isAssignableFrom(this.dataList.get(0).getClass())){
            return (List<T>) this.dataList;
		}
		return (List<T>) JsonUtils.convertValue(this.dataList, JsonUtils.getCollectionType(List.class, clazz), true);
	}

	public Page setDataList(final List<?> dataList) {
		this.dataList = dataList;
		return this;
	}

	@JsonIgnore
	public void setKeepOrderBy(boolean keepOrderBy) {
		this.keepOrderBy = keepOrderBy;
	}

	public boolean isKeepOrderBy() {
		return keepOrderBy;
	}

	@JsonIgnore
	public void setKeepSubSelectOrderBy(boolean keepSubSelectOrderBy) {
		this.keepSubSelectOrderBy = keepSubSelectOrderBy;
	}

	public boolean isKeepSubSelectOrderBy() {
		return keepSubSelectOrderBy;
	}

}
