/*
 * Dubbo contract with one query call that takes QueryParams and returns Result.
 */
package com.lanmeren.dubbo.hrss;

import com.lanmeren.common.dto.QueryParams;
import com.lanmeren.common.dto.Result;

public interface CompanyGroupDubboService {

    Result query(QueryParams params);
}
