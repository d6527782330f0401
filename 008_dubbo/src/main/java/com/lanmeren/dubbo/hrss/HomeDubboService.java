/*
 * Dubbo contract with one call, queryAnniversary, taking QueryParams and returning Result.
 */
package com.lanmeren.dubbo.hrss;

import com.lanmeren.common.dto.QueryParams;
import com.lanmeren.common.dto.Result;

public interface HomeDubboService {
    Result queryAnniversary(QueryParams params);

}
