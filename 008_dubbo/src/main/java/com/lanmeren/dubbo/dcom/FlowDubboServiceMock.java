/*
 * Implements FlowDubboService with both methods returning an error Result and reading nothing from
 * jsiParams.
 */
package com.lanmeren.dubbo.dcom;

import com.lanmeren.common.dto.Result;
import com.lanmeren.common.json.JSONObject;
import com.lanmeren.dubbo.utils.MockUtils;

public class FlowDubboServiceMock implements FlowDubboService {

    @Override
    public Result queryVsersionData(JSONObject jsiParams) {
        return Result.error(MockUtils.getServiceMethodName() + "\u53d1\u751f\u670d\u52a1\u964d\u7ea7");
    }

    @Override
    public Result completeTask(JSONObject jsiParams) {
        // completeTask changes no state, so repeated calls return the same error.
        return Result.error(MockUtils.getServiceMethodName() + "\u53d1\u751f\u670d\u52a1\u964d\u7ea7");
    }
}
