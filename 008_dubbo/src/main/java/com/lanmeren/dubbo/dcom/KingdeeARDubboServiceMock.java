/*
 * Implements KingdeeARDubboService; both parameterless methods return an error Result whose
 * message is MockUtils.getServiceMethodName() plus a fixed suffix.
 */
package com.lanmeren.dubbo.dcom;

import com.lanmeren.common.dto.Result;
import com.lanmeren.dubbo.utils.MockUtils;

public class KingdeeARDubboServiceMock implements KingdeeARDubboService {
    @Override
    public Result queryQuarterIncome() {
        return Result.error(MockUtils.getServiceMethodName() + "\u53d1\u751f\u670d\u52a1\u964d\u7ea7");
    }

    @Override
    public Result queryQuarterIncome2() {
        return Result.error(MockUtils.getServiceMethodName() + "\u53d1\u751f\u670d\u52a1\u964d\u7ea7");
    }

}
