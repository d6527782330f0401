/*
 * Answers CustomerInfoDubboService.query with an error Result built from
 * MockUtils.getServiceMethodName() and a fixed suffix, ignoring queryParams.
 */
package com.lanmeren.dubbo.dcom;

import com.lanmeren.common.dto.QueryParams;
import com.lanmeren.common.dto.Result;
import com.lanmeren.dubbo.utils.MockUtils;

public class CustomerInfoDubboServiceMock implements CustomerInfoDubboService {
    @Override
    public Result query(QueryParams queryParams) {
        return Result.error(MockUtils.getServiceMethodName() + "\u53d1\u751f\u670d\u52a1\u964d\u7ea7");
    }
}
