/*
 * Declares queryDataByTime, which takes TimeParams and returns a Result.
 */
package com.lanmeren.dubbo.eam;

import com.lanmeren.common.dto.Result;
import com.lanmeren.jt.common.vo.TimeParams;

public interface CabinetUsedDubboService {
    Result queryDataByTime(TimeParams timeParams);
}
