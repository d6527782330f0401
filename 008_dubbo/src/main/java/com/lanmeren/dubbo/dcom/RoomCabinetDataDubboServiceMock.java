/*
 * Implements RoomCabinetDataDubboService with methods that only return an error Result.
 */
package com.lanmeren.dubbo.dcom;

import com.lanmeren.common.dto.QueryParams;
import com.lanmeren.common.dto.Result;
import com.lanmeren.dubbo.utils.MockUtils;

import java.util.Map;

public class RoomCabinetDataDubboServiceMock implements RoomCabinetDataDubboService {
    @Override
    public Result query(QueryParams queryParams) {
        return Result.error(MockUtils.getServiceMethodName() + "\u53d1\u751f\u670d\u52a1\u964d\u7ea7");
    }

    @Override
    public Result queryChartDataWithAllType(Map<String, Object> params) {
        // The params map is never read, so missing keys or a null map cause no exception here.
        return Result.error(MockUtils.getServiceMethodName() + "\u53d1\u751f\u670d\u52a1\u964d\u7ea7");
    }
}
