/*
 * Implements CustomerChargeDubboService with computeMonthPrice returning an error Result;
 * portFlowList is ignored, so empty or null arrays give the same output.
 */
package com.lanmeren.dubbo.dcom;

import com.lanmeren.common.dto.Result;
import com.lanmeren.common.json.JSONArray;
import com.lanmeren.dubbo.utils.MockUtils;

public class CustomerChargeDubboServiceMock implements CustomerChargeDubboService {
    @Override
    public Result computeMonthPrice(JSONArray portFlowList) {
        return Result.error(MockUtils.getServiceMethodName() + "\u53d1\u751f\u670d\u52a1\u964d\u7ea7");
    }
}
