/*
 * Declares query and queryWithFillEmpty directly, without extending BaseRealTimeDataDubboService
 * as the hour, day, week and month interfaces do.
 */
package com.lanmeren.dubbo.eem;

import com.lanmeren.common.dto.QueryParams;
import com.lanmeren.common.dto.Result;
import com.lanmeren.common.json.JSONObject;

public interface RealTimeMinuteDataDubboService {
    Result query(QueryParams queryParams);

    Result queryWithFillEmpty(JSONObject jsonObject);

}
