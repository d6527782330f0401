package com.lanmeren.dc.service;

import com.lanmeren.common.service.BaseService;
import com.lanmeren.dc.entity.GridLayoutConfig;

/**
 * 栅格布局配置业务接口
 *
 */
public interface GridLayoutConfigService extends BaseService<GridLayoutConfig, Long> {

}
