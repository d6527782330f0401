/*
 * Fallback for RoleDubboService: each of its seven methods ignores its arguments and returns an
 * error Result built from the MockUtils.getServiceMethodName value and a service-degradation
 * notice. This covers query, save and delete, assign and auth, and the two user lookups.
 */
package com.lanmeren.dubbo.oauth;

import com.lanmeren.common.dto.OperParams;
import com.lanmeren.common.dto.QueryParams;
import com.lanmeren.common.dto.Relations;
import com.lanmeren.common.dto.Result;
import com.lanmeren.dubbo.utils.MockUtils;

public class RoleDubboServiceMock implements RoleDubboService {

    @Override
    public Result query(QueryParams params) {
        return Result.error(MockUtils.getServiceMethodName() + "发生服务降级");
    }

    @Override
    public Result delete(OperParams<Long> params) {
        // Write operations such as this one make no change; the error Result is their only effect.
        return Result.error(MockUtils.getServiceMethodName() + "发生服务降级");
    }

    @Override
    public Result save(OperParams<Long> params) {
        return Result.error(MockUtils.getServiceMethodName() + "发生服务降级");
    }

    @Override
    public Result findRoleNameByUser(String loginName) {
        // findRoleNameByUser takes a plain loginName but answers with the same error shape as the
        // QueryParams methods.
        return Result.error(MockUtils.getServiceMethodName() + "发生服务降级");
    }

    @Override
    public Result assign(Relations<Long> params) {
        return Result.error(MockUtils.getServiceMethodName() + "发生服务降级");
    }

    @Override
    public Result auth(Relations<Long> params) {
        return Result.error(MockUtils.getServiceMethodName() + "发生服务降级");
    }

    @Override
    public Result queryRoleIdByUser(QueryParams params) {
        return Result.error(MockUtils.getServiceMethodName() + "发生服务降级");
    }
}
