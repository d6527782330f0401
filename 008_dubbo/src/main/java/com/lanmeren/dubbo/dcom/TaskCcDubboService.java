/*
 * Declares one query operation over QueryParams, returning a Result.
 */
package com.lanmeren.dubbo.dcom;

import com.lanmeren.common.dto.QueryParams;
import com.lanmeren.common.dto.Result;

public interface TaskCcDubboService {
    Result query(QueryParams queryParams);
}
