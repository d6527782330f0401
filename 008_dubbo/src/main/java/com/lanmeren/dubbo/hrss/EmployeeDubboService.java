/*
 * Dubbo contract of two QueryParams lookups, both returning Result.
 */
package com.lanmeren.dubbo.hrss;

import com.lanmeren.common.dto.QueryParams;
import com.lanmeren.common.dto.Result;

public interface EmployeeDubboService {

    Result query(QueryParams params);

    Result queryManagerByloginName(QueryParams params);

}
