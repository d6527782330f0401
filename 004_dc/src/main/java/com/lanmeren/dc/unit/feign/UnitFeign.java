/*
 * Declares an HTTP client that posts chat requests under /rpc/2.0/unit/service/v3 at the
 * configured dialogue domain; when a call fails, UnitFallbackFactory supplies an error result.
 */
package com.lanmeren.dc.unit.feign;

import com.lanmeren.dc.unit.feign.fallbackFactory.UnitFallbackFactory;
import com.lanmeren.dc.unit.vo.request.UnitParams;
import com.lanmeren.dc.unit.vo.response.UnitResult;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(name = "baidu-unit", url="${baidu.domain.unit}", path = "/rpc/2.0/unit/service/v3", fallbackFactory = UnitFallbackFactory.class)
public interface UnitFeign {

    /**
     * The token travels as the access_token query parameter and the UnitParams object as the JSON
     * body.
     */
    @PostMapping(value = "chat")
    UnitResult chat(@RequestParam("access_token") String token,
                                  @RequestBody UnitParams params);
}
