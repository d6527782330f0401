/*
 * Declares a single query taking QueryParams and returning Result;
 * PatrolTasklistDataDubboServiceMock supplies its fallback.
 */
package com.lanmeren.dubbo.operation;

import com.lanmeren.common.dto.QueryParams;
import com.lanmeren.common.dto.Result;

/** 
* @ClassName: PatrolTasklistDataDubboService 
*/
public interface PatrolTasklistDataDubboService {

	public Result query (QueryParams params);
}
