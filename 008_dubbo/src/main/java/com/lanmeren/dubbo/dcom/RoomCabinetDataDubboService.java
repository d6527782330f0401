/*
 * Declares a QueryParams query and a chart query taking a loose map of named parameters, both
 * returning a Result.
 */
package com.lanmeren.dubbo.dcom;

import com.lanmeren.common.dto.QueryParams;
import com.lanmeren.common.dto.Result;

import java.util.Map;

public interface RoomCabinetDataDubboService {
    Result query(QueryParams queryParams);
    Result queryChartDataWithAllType(Map<String, Object> params);
}
