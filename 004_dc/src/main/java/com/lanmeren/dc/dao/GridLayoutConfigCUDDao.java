package com.lanmeren.dc.dao;

import com.lanmeren.common.dao.BaseCUDDao;
import com.lanmeren.dc.entity.GridLayoutConfig;

/**
 * 栅格布局配置CUD DAO 接口
 *
 */
public interface GridLayoutConfigCUDDao extends BaseCUDDao<GridLayoutConfig, Long> {
}
