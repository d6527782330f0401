/*
 * Implements OperationLogDubboService by returning an error Result from save without reading
 * operParams, so nothing is stored.
 */
package com.lanmeren.dubbo.datastorage;

import com.lanmeren.common.dto.OperParams;
import com.lanmeren.common.dto.Result;
import com.lanmeren.dubbo.utils.MockUtils;

public class OperationLogDubboServiceMock implements OperationLogDubboService {
    @Override
    public Result save(OperParams<Long> operParams) {
        return Result.error(MockUtils.getServiceMethodName() + "\u53d1\u751f\u670d\u52a1\u964d\u7ea7");
    }
}
