/*
 * Declares save and delete, which take OperParams typed on Long, and query, which takes
 * QueryParams; all three return a Result.
 */
package com.lanmeren.dubbo.dict;

import com.lanmeren.common.dto.OperParams;
import com.lanmeren.common.dto.QueryParams;
import com.lanmeren.common.dto.Result;

public interface DataDictDubboService {
    Result save(OperParams<Long> operParams) ;

    Result query(QueryParams queryParams) ;

    Result delete(OperParams<Long> operParams) ;
}
