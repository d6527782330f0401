/*
 * Fallback for UserDubboService: each of its six methods ignores its arguments and returns an
 * error Result made of the MockUtils.getServiceMethodName value and a service-degradation notice.
 * This covers the query, token, phone and role lookups as well as save and delete.
 */
package com.lanmeren.dubbo.oauth;

import com.lanmeren.common.dto.OperParams;
import com.lanmeren.common.dto.QueryParams;
import com.lanmeren.common.dto.Result;
import com.lanmeren.dubbo.utils.MockUtils;

public class UserDubboServiceMock implements UserDubboService {

    @Override
    public Result query(QueryParams params) {
        return Result.error(MockUtils.getServiceMethodName() + "发生服务降级");
    }

    @Override
    public Result queryByToken(String tokenStr) {
        // queryByToken never reads tokenStr, so even a null token gets the same error Result.
        return Result.error(MockUtils.getServiceMethodName() + "发生服务降级");
    }

    @Override
    public Result queryPhoneByRole(QueryParams params) {
        return Result.error(MockUtils.getServiceMethodName() + "发生服务降级");
    }

    @Override
    public Result queryUserByRole(QueryParams params) {
        return Result.error(MockUtils.getServiceMethodName() + "发生服务降级");
    }

    @Override
    public Result save(OperParams<Long> params) {
        return Result.error(MockUtils.getServiceMethodName() + "发生服务降级");
    }

    @Override
    public Result delete(OperParams<Long> params) {
        return Result.error(MockUtils.getServiceMethodName() + "发生服务降级");
    }
}
