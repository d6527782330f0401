/*
 * Extends BaseRealTimeDataDubboService, adds queryWithFillEmpty, which takes a JSONObject, and
 * redeclares query with the signature it inherits.
 */
package com.lanmeren.dubbo.eem;

import com.lanmeren.common.dto.QueryParams;
import com.lanmeren.common.dto.Result;
import com.lanmeren.common.json.JSONObject;

public interface RealTimeMonthDataDubboService extends BaseRealTimeDataDubboService {

    Result queryWithFillEmpty(JSONObject jsonObject);

    @Override
    Result query(QueryParams queryParams);
}
