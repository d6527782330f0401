/*
 * Implements TaskManagementDubboService with a queryTask that never reads its QueryParams and
 * returns an error Result whose message ends in 发生服务降级.
 */
package com.lanmeren.dubbo.dcom;

import com.lanmeren.common.dto.QueryParams;
import com.lanmeren.common.dto.Result;
import com.lanmeren.dubbo.utils.MockUtils;

public class TaskManagementDubboServiceMock implements TaskManagementDubboService {
    @Override
    public Result queryTask(QueryParams queryParams) {
        return Result.error(MockUtils.getServiceMethodName() + "发生服务降级");
    }
}
