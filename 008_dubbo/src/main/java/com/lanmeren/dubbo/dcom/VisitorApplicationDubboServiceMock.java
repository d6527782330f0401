/*
 * Implements VisitorApplicationDubboService so that notifyResult drops the given JSONObject and
 * returns an error Result ending in 发生服务降级, "service degradation occurred".
 */
package com.lanmeren.dubbo.dcom;

import com.lanmeren.common.dto.Result;
import com.lanmeren.common.json.JSONObject;
import com.lanmeren.dubbo.utils.MockUtils;

public class VisitorApplicationDubboServiceMock implements VisitorApplicationDubboService {
    @Override
    public Result notifyResult(JSONObject resultData) {
        return Result.error(MockUtils.getServiceMethodName() + "发生服务降级");
    }
}
