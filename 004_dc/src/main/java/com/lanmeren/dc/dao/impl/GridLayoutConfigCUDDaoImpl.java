package com.lanmeren.dc.dao.impl;

import com.lanmeren.common.dao.impl.MyBatisCUDDaoImpl;
import com.lanmeren.dc.dao.GridLayoutConfigCUDDao;
import com.lanmeren.dc.entity.GridLayoutConfig;

import org.springframework.stereotype.Repository;

/**
 * 栅格布局配置CUD DAO 实现类
 *
 */
@Repository("gridLayoutConfigCUDDao")
public class GridLayoutConfigCUDDaoImpl extends MyBatisCUDDaoImpl<GridLayoutConfig, Long>
		implements GridLayoutConfigCUDDao {
}
