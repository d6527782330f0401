/*
 * Stands in for PortFlowDataDubboService with two methods that ignore their arguments and return
 * Result.error.
 */
package com.lanmeren.dubbo.charge;

import com.lanmeren.common.dto.QueryParams;
import com.lanmeren.common.dto.Result;
import com.lanmeren.dubbo.utils.MockUtils;

public class PortFlowDataDubboServiceMock implements PortFlowDataDubboService {
    @Override
    public Result query(QueryParams queryParams) {
        return Result.error(MockUtils.getServiceMethodName() + "\u53d1\u751f\u670d\u52a1\u964d\u7ea7");
    }

    @Override
    public Result portFlowStatisticsByMonth(String startDate, String endDate, String deviceCode, String portCode) {
        // The date strings are not parsed, so malformed or reversed ranges still yield the same
        // error Result.
        return Result.error(MockUtils.getServiceMethodName() + "\u53d1\u751f\u670d\u52a1\u964d\u7ea7");
    }
}
