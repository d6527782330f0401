/*
 * Extends BaseRealTimeDataDubboService, inheriting query, and adds queryWithFillEmpty, which takes
 * a JSONObject.
 */
package com.lanmeren.dubbo.eem;

import com.lanmeren.common.dto.Result;
import com.lanmeren.common.json.JSONObject;

public interface RealTimeHourDataDubboService extends BaseRealTimeDataDubboService {

    Result queryWithFillEmpty(JSONObject jsonObject);
}
