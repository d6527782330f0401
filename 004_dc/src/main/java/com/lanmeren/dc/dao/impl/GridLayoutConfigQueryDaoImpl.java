package com.lanmeren.dc.dao.impl;

import com.lanmeren.common.dao.impl.MyBatisQueryDaoImpl;
import com.lanmeren.dc.dao.GridLayoutConfigQueryDao;
import com.lanmeren.dc.entity.GridLayoutConfig;

import org.springframework.stereotype.Repository;

/**
 * 栅格布局配置查询 DAO 实现类
 *
 */
@Repository("gridLayoutConfigQueryDao")
public class GridLayoutConfigQueryDaoImpl extends MyBatisQueryDaoImpl<GridLayoutConfig, Long>
		implements GridLayoutConfigQueryDao {

}
