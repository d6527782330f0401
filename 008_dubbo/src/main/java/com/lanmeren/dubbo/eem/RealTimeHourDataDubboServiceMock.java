/*
 * Implements query, inherited from BaseRealTimeDataDubboService, and queryWithFillEmpty; both
 * ignore their argument and return an error Result ending in 发生服务降级, "service degradation
 * occurred".
 */
package com.lanmeren.dubbo.eem;

import com.lanmeren.common.dto.QueryParams;
import com.lanmeren.common.dto.Result;
import com.lanmeren.common.json.JSONObject;
import com.lanmeren.dubbo.utils.MockUtils;

public class RealTimeHourDataDubboServiceMock implements RealTimeHourDataDubboService {

    @Override
    public Result query(QueryParams queryParams) {
        return Result.error(MockUtils.getServiceMethodName() + "发生服务降级");
    }

    @Override
    public Result queryWithFillEmpty(JSONObject jsonObject) {
        return Result.error(MockUtils.getServiceMethodName() + "发生服务降级");
    }
}
