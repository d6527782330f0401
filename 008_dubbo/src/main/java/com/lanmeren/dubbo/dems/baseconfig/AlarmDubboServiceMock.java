/*
 * Implements all three AlarmDubboService operations with one shared body: each ignores its
 * OperParams and returns Result.error with the text from MockUtils.getServiceMethodName() followed
 * by 发生服务降级, meaning "service degradation occurred".
 */
package com.lanmeren.dubbo.dems.baseconfig;

import com.lanmeren.common.dto.OperParams;
import com.lanmeren.common.dto.Result;
import com.lanmeren.dubbo.utils.MockUtils;

public class AlarmDubboServiceMock implements AlarmDubboService {

    @Override
    public Result add(OperParams<Long> operParams) {
        return Result.error(MockUtils.getServiceMethodName() + "发生服务降级");
    }

    @Override
    public Result recover(OperParams<Long> operParams) {
        return Result.error(MockUtils.getServiceMethodName() + "发生服务降级");
    }

    @Override
    public Result syncData(OperParams<Long> operParams) {
        return Result.error(MockUtils.getServiceMethodName() + "发生服务降级");
    }
}
