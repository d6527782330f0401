/*
 * Implements RedisDubboService so that every call ends at once in an error Result; no argument is
 * read, so null or empty sets and maps change nothing.
 */
package com.lanmeren.dubbo.bigdata;

import com.lanmeren.common.dto.QueryParams;
import com.lanmeren.common.dto.Result;
import com.lanmeren.dubbo.utils.MockUtils;

import java.util.Map;
import java.util.Set;

public class RedisDubboServiceMock implements RedisDubboService {
    @Override
    public Result getDeviceObjectValues(Set<String> deviceCodes, Map<String, Set<String>> objectCodeMap) {
        // The message is whatever MockUtils.getServiceMethodName() returns, followed by a fixed
        // escaped suffix; the same expression forms the body of each method here.
        return Result.error(MockUtils.getServiceMethodName() + "\u53d1\u751f\u670d\u52a1\u964d\u7ea7");
    }

    @Override
    public Result getObjectValue(String deviceCode, String objectCode) {
        return Result.error(MockUtils.getServiceMethodName() + "\u53d1\u751f\u670d\u52a1\u964d\u7ea7");
    }

    @Override
    public Result query(QueryParams queryParams) {
        return Result.error(MockUtils.getServiceMethodName() + "\u53d1\u751f\u670d\u52a1\u964d\u7ea7");
    }
}
