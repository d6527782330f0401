/*
 * Implements KingdeeDubboService with both methods returning an error Result;
 * contractProductOptions ignores fnumber, so any value, null included, gives the same response.
 */
package com.lanmeren.dubbo.dcom;

import com.lanmeren.common.dto.Result;
import com.lanmeren.dubbo.utils.MockUtils;

public class KingdeeDubboServiceMock implements KingdeeDubboService {
    @Override
    public Result queryContractOptions() {
        return Result.error(MockUtils.getServiceMethodName() + "\u53d1\u751f\u670d\u52a1\u964d\u7ea7");
    }

    @Override
    public Result contractProductOptions(String fnumber) {
        return Result.error(MockUtils.getServiceMethodName() + "\u53d1\u751f\u670d\u52a1\u964d\u7ea7");
    }
}
