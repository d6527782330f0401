/*
 * Implements both the inherited query and queryWithFillEmpty with one shared body: the argument is
 * ignored, and the returned error Result carries the MockUtils method name followed by 发生服务降级.
 */
package com.lanmeren.dubbo.eem;

import com.lanmeren.common.dto.QueryParams;
import com.lanmeren.common.dto.Result;
import com.lanmeren.common.json.JSONObject;
import com.lanmeren.dubbo.utils.MockUtils;

public class RealTimeDayDataDubboServiceMock implements RealTimeDayDataDubboService {

    @Override
    public Result query(QueryParams queryParams) {
        return Result.error(MockUtils.getServiceMethodName() + "发生服务降级");
    }

    @Override
    public Result queryWithFillEmpty(JSONObject jsonObject) {
        return Result.error(MockUtils.getServiceMethodName() + "发生服务降级");
    }
}
