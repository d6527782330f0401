/*
 * Declares two calls, queryVsersionData and completeTask, each taking a JSONObject of parameters
 * and returning a Result.
 */
package com.lanmeren.dubbo.dcom;

import com.lanmeren.common.dto.Result;
import com.lanmeren.common.json.JSONObject;

public interface FlowDubboService {
    Result queryVsersionData(JSONObject jsiParams);

    Result completeTask(JSONObject jsiParams);
}
