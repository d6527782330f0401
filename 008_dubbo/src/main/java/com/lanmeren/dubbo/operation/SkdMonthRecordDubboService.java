/*
 * Declares one query over QueryParams returning Result, with SkdMonthRecordDubboServiceMock as its
 * fallback implementation.
 */
package com.lanmeren.dubbo.operation;

import com.lanmeren.common.dto.QueryParams;
import com.lanmeren.common.dto.Result;

/** 
* @ClassName: SkdMonthRecordDubboService 
* @Description: 员工排班
*/
public interface SkdMonthRecordDubboService {

	public Result query (QueryParams params);
}
