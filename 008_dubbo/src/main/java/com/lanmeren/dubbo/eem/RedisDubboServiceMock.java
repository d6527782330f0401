/*
 * Implements the three RedisDubboService methods with one shared body: none reads its arguments,
 * and each returns an error Result with the MockUtils method name followed by 发生服务降级.
 */
package com.lanmeren.dubbo.eem;

import com.lanmeren.common.dto.QueryParams;
import com.lanmeren.common.dto.Result;
import com.lanmeren.dubbo.utils.MockUtils;

import java.util.Map;
import java.util.Set;

public class RedisDubboServiceMock implements RedisDubboService {
    @Override
    public Result getDeviceObjectValues(Set<String> deviceCodes, Map<String, Set<String>> objectCodeMap) {
        return Result.error(MockUtils.getServiceMethodName() + "发生服务降级");
    }

    /**
     * The parameters are named key and field here, but they match the interface's deviceCode and
     * objectCode by position.
     */
    @Override
    public Result getObjectValue(String key, String field) {
        return Result.error(MockUtils.getServiceMethodName() + "发生服务降级");
    }

    @Override
    public Result query(QueryParams queryParams) {
        return Result.error(MockUtils.getServiceMethodName() + "发生服务降级");
    }
}
