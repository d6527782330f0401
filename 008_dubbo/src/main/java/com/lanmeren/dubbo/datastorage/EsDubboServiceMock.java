/*
 * Provides an EsDubboService whose five methods each return Result.error with a message built from
 * MockUtils.getServiceMethodName() and a fixed suffix, reading no parameters.
 */
package com.lanmeren.dubbo.datastorage;

import com.lanmeren.common.dto.Result;
import com.lanmeren.dubbo.utils.MockUtils;
import com.lanmeren.jt.common.dto.EsCudParams;
import com.lanmeren.jt.common.dto.EsQueryParams;

public class EsDubboServiceMock implements EsDubboService {
    @Override
    public Result query(EsQueryParams esQueryParams) {
        // query gives an error Result rather than any data, so no search results are produced on
        // this path.
        return Result.error(MockUtils.getServiceMethodName() + "\u53d1\u751f\u670d\u52a1\u964d\u7ea7");
    }

    @Override
    public Result insert(EsCudParams esCudParams) {
        return Result.error(MockUtils.getServiceMethodName() + "\u53d1\u751f\u670d\u52a1\u964d\u7ea7");
    }

    @Override
    public Result update(EsCudParams esCudParams) {
        return Result.error(MockUtils.getServiceMethodName() + "\u53d1\u751f\u670d\u52a1\u964d\u7ea7");
    }

    @Override
    public Result save(EsCudParams esCudParams) {
        return Result.error(MockUtils.getServiceMethodName() + "\u53d1\u751f\u670d\u52a1\u964d\u7ea7");
    }

    @Override
    public Result delete(EsCudParams esCudParams) {
        // delete removes nothing; the EsCudParams argument is discarded, and null is accepted the
        // same way.
        return Result.error(MockUtils.getServiceMethodName() + "\u53d1\u751f\u670d\u52a1\u964d\u7ea7");
    }
}
