/*
 * Implements TaskCcDubboService with a query that ignores its QueryParams and returns an error
 * Result reporting service degradation.
 */
package com.lanmeren.dubbo.dcom;

import com.lanmeren.common.dto.QueryParams;
import com.lanmeren.common.dto.Result;
import com.lanmeren.dubbo.utils.MockUtils;

public class TaskCcDubboServiceMock implements TaskCcDubboService {
    @Override
    public Result query(QueryParams queryParams) {
        return Result.error(MockUtils.getServiceMethodName() + "发生服务降级");
    }
}
