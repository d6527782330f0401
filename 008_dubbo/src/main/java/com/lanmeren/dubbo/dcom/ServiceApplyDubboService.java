/*
 * Declares a QueryParams query and a save taking OperParams typed with Long, each returning a
 * Result.
 */
package com.lanmeren.dubbo.dcom;

import com.lanmeren.common.dto.OperParams;
import com.lanmeren.common.dto.QueryParams;
import com.lanmeren.common.dto.Result;

public interface ServiceApplyDubboService {

    Result query(QueryParams queryParams);

    Result save(OperParams<Long> operParams);

}
