/*
 * Declares two queries, queryQuarterIncome and queryQuarterIncome2, neither taking parameters.
 */
package com.lanmeren.dubbo.dcom;

import com.lanmeren.common.dto.Result;

public interface KingdeeARDubboService {
    Result queryQuarterIncome();
    Result queryQuarterIncome2();
}
