/*
 * Fallback for SkdMonthRecordDubboService that answers every query with an error Result.
 */
package com.lanmeren.dubbo.operation;

import com.lanmeren.common.dto.QueryParams;
import com.lanmeren.common.dto.Result;
import com.lanmeren.dubbo.utils.MockUtils;

/** 
* @ClassName: SkdMonthRecordDubboServiceMock 
* @Description: 排班
*/
public class SkdMonthRecordDubboServiceMock implements SkdMonthRecordDubboService {

	@Override
	public Result query(QueryParams params) {
		// MockUtils turns this class name into SkdMonthRecordDubboService.query, prefixed by its
		// package, for the message.
		return Result.error(MockUtils.getServiceMethodName() + "发生服务降级");
	}

	
	
}
