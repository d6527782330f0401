/*
 * Fallback for CompanyGroupDubboService: query ignores its params and returns an error Result
 * reporting service degradation.
 */
package com.lanmeren.dubbo.hrss;

import com.lanmeren.common.dto.QueryParams;
import com.lanmeren.common.dto.Result;
import com.lanmeren.dubbo.utils.MockUtils;

public class CompanyGroupDubboServiceMock implements CompanyGroupDubboService {

    @Override
    public Result query(QueryParams params) {
        return Result.error(MockUtils.getServiceMethodName() + "发生服务降级");
    }

}
