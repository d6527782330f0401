/*
 * Extends BaseRealTimeDataDubboService, redeclares its query unchanged, and adds
 * queryWithFillEmpty, which takes a JSONObject instead of QueryParams.
 */
package com.lanmeren.dubbo.eem;

import com.lanmeren.common.dto.QueryParams;
import com.lanmeren.common.dto.Result;
import com.lanmeren.common.json.JSONObject;

public interface RealTimeDayDataDubboService extends BaseRealTimeDataDubboService {

    @Override
    Result query(QueryParams queryParams);

    Result queryWithFillEmpty(JSONObject jsonObject);
}
