/*
 * Implements DataDictDubboService with three methods that share one body: none reads its argument,
 * and each returns an error Result built from MockUtils.getServiceMethodName() plus 发生服务降级,
 * "service degradation occurred".
 */
package com.lanmeren.dubbo.dict;

import com.lanmeren.common.dto.OperParams;
import com.lanmeren.common.dto.QueryParams;
import com.lanmeren.common.dto.Result;
import com.lanmeren.dubbo.utils.MockUtils;

public class DataDictDubboServiceMock implements DataDictDubboService {
    @Override
    public Result save(OperParams<Long> operParams) {
        // Nothing is stored; the caller gets this error Result instead.
        return Result.error(MockUtils.getServiceMethodName() + "发生服务降级");
    }

    @Override
    public Result query(QueryParams queryParams) {
        return Result.error(MockUtils.getServiceMethodName() + "发生服务降级");
    }

    @Override
    public Result delete(OperParams<Long> operParams) {
        return Result.error(MockUtils.getServiceMethodName() + "发生服务降级");
    }
}
