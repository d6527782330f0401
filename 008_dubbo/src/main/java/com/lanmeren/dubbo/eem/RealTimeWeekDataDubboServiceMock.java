/*
 * Implements the inherited query and queryWithFillEmpty with one shared body that reads no
 * argument and returns an error Result ending in 发生服务降级, "service degradation occurred".
 */
package com.lanmeren.dubbo.eem;

import com.lanmeren.common.dto.QueryParams;
import com.lanmeren.common.dto.Result;
import com.lanmeren.common.json.JSONObject;
import com.lanmeren.dubbo.utils.MockUtils;

public class RealTimeWeekDataDubboServiceMock implements RealTimeWeekDataDubboService {

    @Override
    public Result query(QueryParams queryParams) {
        return Result.error(MockUtils.getServiceMethodName() + "发生服务降级");
    }

    @Override
    public Result queryWithFillEmpty(JSONObject jsonObject) {
        return Result.error(MockUtils.getServiceMethodName() + "发生服务降级");
    }
}
