/*
 * Declares a query taking QueryFuncParams and a save taking OperParams typed with Long, both
 * returning a Result.
 */
package com.lanmeren.dubbo.datastorage;

import com.lanmeren.common.dto.OperParams;
import com.lanmeren.common.dto.Result;
import com.lanmeren.jt.common.dto.QueryFuncParams;

public interface InfluxdbDubboService {
    Result query(QueryFuncParams queryFuncParams);

    Result save(OperParams<Long> operParams);
}
