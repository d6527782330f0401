/*
 * Declares three remote operations over device and object codes, each returning a Result: a batch
 * lookup, a single lookup, and a parameterised query.
 */
package com.lanmeren.dubbo.bigdata;

import com.lanmeren.common.dto.QueryParams;
import com.lanmeren.common.dto.Result;

import java.util.Map;
import java.util.Set;

public interface RedisDubboService {
    Result getDeviceObjectValues(Set<String> deviceCodes, Map<String, Set<String>> objectCodeMap);
    Result getObjectValue(String deviceCode, String objectCode);
    Result query(QueryParams queryParams);
}
