/*
 * Exposes query, delete and save endpoints for grid layout configuration records. Each takes a
 * JSON body, delegates to GridLayoutConfigService and wraps the outcome in a Result.
 */
package com.lanmeren.dc.api;

import com.lanmeren.common.dto.OperParams;
import com.lanmeren.common.dto.QueryParams;
import com.lanmeren.common.dto.Result;
import com.lanmeren.common.enums.ResultCode;
import com.lanmeren.common.persistence.Page;
import com.lanmeren.dc.entity.GridLayoutConfig;
import com.lanmeren.dc.service.GridLayoutConfigService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 栅格布局配置 Api 控制器
 *
 */
@RestController
@RequestMapping("gridLayoutConfig")
public class GridLayoutConfigController {

	@Autowired
	private GridLayoutConfigService gridLayoutConfigService;

	/**
	 * 模糊查询栅格布局配置数据
	 */
	@PostMapping("query")
	public Result query(@RequestBody QueryParams params) {

		Result result = Result.success();

		// The findByPage flag picks the response shape: a page object set on the Result, or the
		// full matching list set as the data list.
		if (params.getFindByPage()) {
			Page page = gridLayoutConfigService.findByPage(params.getPage(), params);
			result.setPage(page);
		} else {
			List<GridLayoutConfig> gridLayoutConfigList = gridLayoutConfigService.findList(params);
			result.setDataList(gridLayoutConfigList);
		}

		return result;
	}

	/**
	 * 删除栅格布局配置数据
	 */
	@PostMapping("delete")
	public Result delete(@RequestBody OperParams<Long> params) {
		Result result = new Result();
		// Deletion is logical. Success depends only on the affected row count, so IDs that match
		// no row return the internal error code even though nothing threw.
		int effNum = gridLayoutConfigService.logicDeleteAllByBatch(params.getIds());
		if (effNum > 0) {
			result.setCode(ResultCode.SUCCESS.getCode());
			result.setMessage("删除成功");
		} else {
			result.setCode(ResultCode.INTERNAL_ERROR.getCode());
			result.setMessage("删除失败");
		}
		return result;
	}

	/**
	 * 保存栅格布局配置数据
	 */
	@PostMapping("save")
	public Result save(@RequestBody OperParams<Long> params) throws Exception {
		// A list of entities takes priority. When present it is saved in bulk and reports success
		// even if empty, and the single entity is then never read.
		List<GridLayoutConfig> gridLayoutConfigList = params.getEntitys(GridLayoutConfig.class);
		if (gridLayoutConfigList != null) {
			if (!gridLayoutConfigList.isEmpty()) {
				gridLayoutConfigService.saveAll(gridLayoutConfigList);
			}
			return Result.success();
		}

		GridLayoutConfig gridLayoutConfig = params.getEntity(GridLayoutConfig.class);
		if (gridLayoutConfig != null) {
			gridLayoutConfigService.save(gridLayoutConfig);
			return Result.success();
		}
		// Reached only when the body carried neither a list nor a single entity.
		return Result.error();
	}
}
