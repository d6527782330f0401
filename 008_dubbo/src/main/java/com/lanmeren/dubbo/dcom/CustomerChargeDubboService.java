/*
 * Declares one call that takes a JSONArray of port-flow entries and returns a Result.
 */
package com.lanmeren.dubbo.dcom;

import com.lanmeren.common.dto.Result;
import com.lanmeren.common.json.JSONArray;

public interface CustomerChargeDubboService {
    Result computeMonthPrice(JSONArray portFlowList);
}
