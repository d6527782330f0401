/*
 * Fallback for EmployeeDubboService: query and queryManagerByloginName both ignore their params
 * and return an error Result, prefixed with the MockUtils.getServiceMethodName value, that reports
 * service degradation.
 */
package com.lanmeren.dubbo.hrss;

import com.lanmeren.common.dto.QueryParams;
import com.lanmeren.common.dto.Result;
import com.lanmeren.dubbo.utils.MockUtils;

public class EmployeeDubboServiceMock implements EmployeeDubboService {

    @Override
    public Result query(QueryParams params) {
        return Result.error(MockUtils.getServiceMethodName() + "发生服务降级");
    }

    @Override
    public Result queryManagerByloginName(QueryParams params) {
        return Result.error(MockUtils.getServiceMethodName() + "发生服务降级");
    }

}
