/*
 * Declares a parameterised query and a monthly port-flow statistics call that takes date bounds
 * plus device and port codes.
 */
package com.lanmeren.dubbo.charge;

import com.lanmeren.common.dto.QueryParams;
import com.lanmeren.common.dto.Result;

public interface PortFlowDataDubboService {
    Result query(QueryParams queryParams);

    Result portFlowStatisticsByMonth(String startDate, String endDate, String deviceCode, String portCode);
}
