/*
 * Declares four operations on the Mg parameter types: query takes MgQueryParams, while change,
 * saveCabinetUsedState and save take MgOperParams, and each returns a Result.
 */
package com.lanmeren.dubbo.eam;

import com.lanmeren.common.dto.Result;
import com.lanmeren.jt.common.dto.MgOperParams;
import com.lanmeren.jt.common.dto.MgQueryParams;

public interface CommonMgEamDubboService {
    Result query(MgQueryParams queryParams) ;

    Result change(MgOperParams operParams) ;

    Result saveCabinetUsedState(MgOperParams operParams) ;

    Result save(MgOperParams operParams) ;
}
