/*
 * Supplies the fallback used when a UnitFeign chat call fails, returning a UnitResult with error
 * code 500 and a message in place of an exception.
 */
package com.lanmeren.dc.unit.feign.fallbackFactory;

import com.lanmeren.dc.unit.feign.UnitFeign;
import com.lanmeren.dc.unit.vo.request.UnitParams;
import com.lanmeren.dc.unit.vo.response.UnitResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.cloud.openfeign.FallbackFactory;
import org.springframework.stereotype.Component;

@Component("unitFallbackFactory")
public class UnitFallbackFactory implements FallbackFactory<UnitFeign> {

    private static final Logger log = LoggerFactory.getLogger(UnitFallbackFactory.class);

    @Override
    public UnitFeign create(Throwable cause) {
        // A new anonymous client is built for each failure and captures its cause, which is logged
        // along with the message when chat runs. UnitController still sets a token on this result.
        return new UnitFeign() {
            @Override
            public UnitResult chat(String token, UnitParams params) {
                UnitResult result = new UnitResult();
                result.setErrorCode(500);
                result.setErrorMsg("调用百度智能对话接口发生熔断");
                log.error("调用百度智能对话接口发生熔断", cause);
                return result;
            }
        };
    }
}
