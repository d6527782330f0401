/*
 * Implements all four CommonMgEamDubboService methods with the same body, returning an error
 * Result made of MockUtils.getServiceMethodName() and 发生服务降级 ("service degradation occurred")
 * without reading the argument.
 */
package com.lanmeren.dubbo.eam;

import com.lanmeren.common.dto.Result;
import com.lanmeren.dubbo.utils.MockUtils;
import com.lanmeren.jt.common.dto.MgOperParams;
import com.lanmeren.jt.common.dto.MgQueryParams;

public class CommonMgEamDubboServiceMock implements CommonMgEamDubboService {
    
    /**
     * The parameter is named differently from the interface's queryParams, which Java allows,
     * because only the type has to match.
     */
    @Override
    public Result query(MgQueryParams queryFuncParams) {
        return Result.error(MockUtils.getServiceMethodName() + "发生服务降级");
    }

    @Override
    public Result change(MgOperParams operParams) {
        return Result.error(MockUtils.getServiceMethodName() + "发生服务降级");
    }

    @Override
    public Result saveCabinetUsedState(MgOperParams operParams) {
        return Result.error(MockUtils.getServiceMethodName() + "发生服务降级");
    }

    @Override
    public Result save(MgOperParams operParams) {
        return Result.error(MockUtils.getServiceMethodName() + "发生服务降级");
    }
}
