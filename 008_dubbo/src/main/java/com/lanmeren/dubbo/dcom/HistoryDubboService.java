/*
 * Declares procIns, which takes QueryParams and returns a Result.
 */
package com.lanmeren.dubbo.dcom;

import com.lanmeren.common.dto.QueryParams;
import com.lanmeren.common.dto.Result;

public interface HistoryDubboService {
    Result procIns(QueryParams queryParams);

}
