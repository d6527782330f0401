/*
 * Registers the grid layout configuration service as a Spring bean whose CRUD operations all come
 * from BaseCRUDServiceImpl, typed to GridLayoutConfig entities with Long keys.
 */
package com.lanmeren.dc.service.impl;

import com.lanmeren.common.service.impl.BaseCRUDServiceImpl;
import com.lanmeren.dc.entity.GridLayoutConfig;
import com.lanmeren.dc.service.GridLayoutConfigService;

import org.springframework.stereotype.Service;

/**
 * 栅格布局配置业务实现类
 *
 */
@Service("gridLayoutConfigService")
public class GridLayoutConfigServiceImpl extends BaseCRUDServiceImpl<GridLayoutConfig, Long>
		implements GridLayoutConfigService {

	private static final long serialVersionUID = 1L;
}
