/*
 * Fallback for UniqueLoginDubboService: genLoginInfo ignores the code and returns an error Result
 * reporting service degradation.
 */
package com.lanmeren.dubbo.oauth;

import com.lanmeren.common.dto.Result;
import com.lanmeren.dubbo.utils.MockUtils;

public class UniqueLoginDubboServiceMock implements UniqueLoginDubboService {

    @Override
    public Result genLoginInfo(String uniqueCode) {
        return Result.error(MockUtils.getServiceMethodName() + "发生服务降级");
    }
}
