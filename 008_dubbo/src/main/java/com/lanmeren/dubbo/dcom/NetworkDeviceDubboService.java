/*
 * Declares a single query over QueryParams that returns a Result.
 */
package com.lanmeren.dubbo.dcom;

import com.lanmeren.common.dto.QueryParams;
import com.lanmeren.common.dto.Result;

public interface NetworkDeviceDubboService {
    Result query(QueryParams queryParams);
}
