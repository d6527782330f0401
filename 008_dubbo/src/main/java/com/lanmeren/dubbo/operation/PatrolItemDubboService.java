/*
 * Single-method query contract; PatrolItemDubboServiceMock supplies its fallback.
 */
package com.lanmeren.dubbo.operation;

import com.lanmeren.common.dto.QueryParams;
import com.lanmeren.common.dto.Result;

/** 
* @ClassName: PatrolItemDubboService 
* @Description: 巡查项
*/
public interface PatrolItemDubboService {

	/**
	 * Criteria come in QueryParams, and the outcome, success or error, is wrapped in Result.
	 */
	public Result query (QueryParams params);
}
