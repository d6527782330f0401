/*
 * Implements ServiceApplyDubboService with both methods returning an error Result built from
 * MockUtils.getServiceMethodName() and a fixed suffix.
 */
package com.lanmeren.dubbo.dcom;

import com.lanmeren.common.dto.OperParams;
import com.lanmeren.common.dto.QueryParams;
import com.lanmeren.common.dto.Result;
import com.lanmeren.dubbo.utils.MockUtils;

public class ServiceApplyDubboServiceMock implements ServiceApplyDubboService {
    @Override
    public Result query(QueryParams queryParams) {
        return Result.error(MockUtils.getServiceMethodName() + "\u53d1\u751f\u670d\u52a1\u964d\u7ea7");
    }

    @Override
    public Result save(OperParams<Long> operParams) {
        // save persists nothing and does not read operParams.
        return Result.error(MockUtils.getServiceMethodName() + "\u53d1\u751f\u670d\u52a1\u964d\u7ea7");
    }
}
