package com.lanmeren.dubbo.oauth;

import com.lanmeren.common.dto.Result;

/**
 * Dubbo contract for checking a payroll password.
 */
public interface PayrollDubboService {

    /**
     * 校验工资密码
     * @param tokenStr
     * @param payrollPsw
     */
    Result checkPayrollPsw(String tokenStr, String payrollPsw);
}
