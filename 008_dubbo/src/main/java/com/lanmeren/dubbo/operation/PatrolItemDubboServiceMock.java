/*
 * Fallback for PatrolItemDubboService whose query ignores its parameters and returns an error
 * Result.
 */
package com.lanmeren.dubbo.operation;

import com.lanmeren.common.dto.QueryParams;
import com.lanmeren.common.dto.Result;
import com.lanmeren.dubbo.utils.MockUtils;

/** 
* @ClassName: PatrolItemDubboServiceMock 
*/
public class PatrolItemDubboServiceMock implements PatrolItemDubboService {

	@Override
	public Result query(QueryParams params) {
		// Yields com.lanmeren.dubbo.operation.PatrolItemDubboService.query plus the degradation
		// notice.
		return Result.error(MockUtils.getServiceMethodName() + "发生服务降级");
	}

	
	
}
