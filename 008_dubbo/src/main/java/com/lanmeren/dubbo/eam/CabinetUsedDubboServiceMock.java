/*
 * Implements CabinetUsedDubboService so that queryDataByTime ignores its TimeParams and returns an
 * error Result reporting service degradation.
 */
package com.lanmeren.dubbo.eam;

import com.lanmeren.common.dto.Result;
import com.lanmeren.dubbo.utils.MockUtils;
import com.lanmeren.jt.common.vo.TimeParams;

public class CabinetUsedDubboServiceMock implements CabinetUsedDubboService {
    @Override
    public Result queryDataByTime(TimeParams timeParams) {
        return Result.error(MockUtils.getServiceMethodName() + "发生服务降级");
    }
}
