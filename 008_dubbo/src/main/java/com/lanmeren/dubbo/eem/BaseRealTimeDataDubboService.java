/*
 * Declares a single query that takes QueryParams and returns a Result; several real-time
 * interfaces extend it.
 */
package com.lanmeren.dubbo.eem;

import com.lanmeren.common.dto.QueryParams;
import com.lanmeren.common.dto.Result;

public interface BaseRealTimeDataDubboService {

    Result query(QueryParams queryParams) ;
}
