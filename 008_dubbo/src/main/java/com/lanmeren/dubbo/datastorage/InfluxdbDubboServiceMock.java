/*
 * Implements InfluxdbDubboService with two methods that skip their arguments and return an error
 * Result.
 */
package com.lanmeren.dubbo.datastorage;

import com.lanmeren.common.dto.OperParams;
import com.lanmeren.common.dto.Result;
import com.lanmeren.dubbo.utils.MockUtils;
import com.lanmeren.jt.common.dto.QueryFuncParams;

public class InfluxdbDubboServiceMock implements InfluxdbDubboService {
    @Override
    public Result query(QueryFuncParams queryFuncParams) {
        return Result.error(MockUtils.getServiceMethodName() + "\u53d1\u751f\u670d\u52a1\u964d\u7ea7");
    }

    @Override
    public Result save(OperParams<Long> operParams) {
        // save writes nothing; the OperParams<Long> argument is not read, so null is accepted.
        return Result.error(MockUtils.getServiceMethodName() + "\u53d1\u751f\u670d\u52a1\u964d\u7ea7");
    }
}
