/*
 * Declares three lookups: getDeviceObjectValues over a set of device codes and a map of string
 * sets, getObjectValue for one device code and object code, and query.
 */
package com.lanmeren.dubbo.eem;

import com.lanmeren.common.dto.QueryParams;
import com.lanmeren.common.dto.Result;

import java.util.Map;
import java.util.Set;

public interface RedisDubboService {
    Result getDeviceObjectValues(Set<String> deviceCodes, Map<String, Set<String>> params);

    Result getObjectValue(String deviceCode, String objectCode);

    Result query(QueryParams queryParams) ;


}
