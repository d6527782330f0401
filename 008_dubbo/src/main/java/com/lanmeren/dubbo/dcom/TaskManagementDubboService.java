/*
 * Declares one remote operation, queryTask, which takes QueryParams and returns a Result.
 */
package com.lanmeren.dubbo.dcom;

import com.lanmeren.common.dto.QueryParams;
import com.lanmeren.common.dto.Result;

public interface TaskManagementDubboService {
    Result queryTask(QueryParams queryParams) ;
}
