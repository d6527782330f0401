package com.lanmeren.dc.dao;

import com.lanmeren.common.dao.BaseQueryDao;
import com.lanmeren.dc.entity.GridLayoutConfig;

/**
 * 栅格布局配置查询 DAO 接口
 *
 */
public interface GridLayoutConfigQueryDao extends BaseQueryDao<GridLayoutConfig, Long> {
    
}
