/*
 * Declares query and save operations; both declare the checked IllegalAccessException, so callers
 * must catch or rethrow it.
 */
package com.lanmeren.dubbo.dcom;

import com.lanmeren.common.dto.OperParams;
import com.lanmeren.common.dto.QueryParams;
import com.lanmeren.common.dto.Result;

public interface DynFormDataDubboService {

    Result query(QueryParams queryParams) throws IllegalAccessException;

    Result save(OperParams<Long> operParams) throws IllegalAccessException;

}
