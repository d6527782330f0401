/*
 * Declares three operations, add, recover and syncData, each taking OperParams typed on Long and
 * returning a Result.
 */
package com.lanmeren.dubbo.dems.baseconfig;

import com.lanmeren.common.dto.OperParams;
import com.lanmeren.common.dto.Result;

public interface AlarmDubboService {
    Result add(OperParams<Long> operParams);

    Result recover(OperParams<Long> operParams);

    Result syncData(OperParams<Long> operParams);
}
