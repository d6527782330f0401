/*
 * Implements queryWithFillEmpty and query in the same way: each ignores its argument and returns
 * Result.error holding the MockUtils method name followed by 发生服务降级, "service degradation
 * occurred".
 */
package com.lanmeren.dubbo.eem;

import com.lanmeren.common.dto.QueryParams;
import com.lanmeren.common.dto.Result;
import com.lanmeren.common.json.JSONObject;
import com.lanmeren.dubbo.utils.MockUtils;

public class RealTimeMonthDataDubboServiceMock implements RealTimeMonthDataDubboService {

    @Override
    public Result queryWithFillEmpty(JSONObject jsonObject) {
        return Result.error(MockUtils.getServiceMethodName() + "发生服务降级");

    }

    @Override
    public Result query(QueryParams queryParams) {
        return Result.error(MockUtils.getServiceMethodName() + "发生服务降级");
    }
}
