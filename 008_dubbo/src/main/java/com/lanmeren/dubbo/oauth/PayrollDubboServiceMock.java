/*
 * Fallback for PayrollDubboService: checkPayrollPsw checks nothing and returns an error Result
 * reporting service degradation.
 */
package com.lanmeren.dubbo.oauth;

import com.lanmeren.common.dto.Result;
import com.lanmeren.dubbo.utils.MockUtils;

public class PayrollDubboServiceMock implements PayrollDubboService {

    @Override
    public Result checkPayrollPsw(String tokenStr, String payrollPsw) {
        return Result.error(MockUtils.getServiceMethodName() + "发生服务降级");
    }

}
