/*
 * Extends BaseRealTimeDataDubboService, keeping its query, and adds queryWithFillEmpty, which
 * takes a JSONObject.
 */
package com.lanmeren.dubbo.eem;

import com.lanmeren.common.dto.Result;
import com.lanmeren.common.json.JSONObject;

public interface RealTimeWeekDataDubboService extends BaseRealTimeDataDubboService {

    Result queryWithFillEmpty(JSONObject jsonObject);
}
