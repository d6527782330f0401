/*
 * Dubbo contract with one call, genLoginInfo, taking a unique code and returning Result.
 */
package com.lanmeren.dubbo.oauth;

import com.lanmeren.common.dto.Result;

public interface UniqueLoginDubboService {

    Result genLoginInfo(String uniqueCode);
}
