/*
 * Declares one query operation that takes QueryParams and returns a Result.
 */
package com.lanmeren.dubbo.eem;

import com.lanmeren.common.dto.QueryParams;
import com.lanmeren.common.dto.Result;

public interface DayDataDubboService {
    Result query(QueryParams queryParams);
}
