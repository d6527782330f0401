/*
 * Declares notifyResult, which receives result data as a JSONObject and returns a Result.
 */
package com.lanmeren.dubbo.dcom;

import com.lanmeren.common.dto.Result;
import com.lanmeren.common.json.JSONObject;

public interface VisitorApplicationDubboService {
    Result notifyResult(JSONObject resultData) ;
}
