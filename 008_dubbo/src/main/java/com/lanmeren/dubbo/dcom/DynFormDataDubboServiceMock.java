/*
 * Implements DynFormDataDubboService with methods that return an error Result instead of doing any
 * work.
 */
package com.lanmeren.dubbo.dcom;

import com.lanmeren.common.dto.OperParams;
import com.lanmeren.common.dto.QueryParams;
import com.lanmeren.common.dto.Result;
import com.lanmeren.dubbo.utils.MockUtils;

public class DynFormDataDubboServiceMock implements DynFormDataDubboService {

    @Override
    public Result query(QueryParams queryParams) throws IllegalAccessException {
        // This body cannot throw IllegalAccessException despite declaring it; callers holding the
        // interface type still need handling for it.
        return Result.error(MockUtils.getServiceMethodName() + "\u53d1\u751f\u670d\u52a1\u964d\u7ea7");
    }

    @Override
    public Result save(OperParams<Long> operParams) throws IllegalAccessException {
        return Result.error(MockUtils.getServiceMethodName() + "\u53d1\u751f\u670d\u52a1\u964d\u7ea7");
    }
}
