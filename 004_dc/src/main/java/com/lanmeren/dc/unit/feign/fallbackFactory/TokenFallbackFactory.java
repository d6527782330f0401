/*
 * Supplies the fallback used when a TokenFeign call fails, so callers receive a TokenResult that
 * describes the failure instead of an exception.
 */
package com.lanmeren.dc.unit.feign.fallbackFactory;

import com.lanmeren.dc.unit.feign.TokenFeign;
import com.lanmeren.dc.unit.vo.TokenResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.cloud.openfeign.FallbackFactory;
import org.springframework.stereotype.Component;

@Component("tokenFallbackFactory")
public class TokenFallbackFactory implements FallbackFactory<TokenFeign> {

    private static final Logger log = LoggerFactory.getLogger(TokenFallbackFactory.class);
    @Override
    public TokenFeign create(Throwable cause) {
        // Each failure gets a fresh anonymous client that captures its cause. The cause is logged
        // only when token is invoked, and the error field is fixed to api_connect_error.
        return new TokenFeign() {
            @Override
            public TokenResult token(String grantType, String clientId, String clientSecret) {
                TokenResult result = new TokenResult();
                result.setError("api_connect_error");
                result.setErrorDescription("调用百度token获取接口发生熔断");
                log.error("调用百度token获取接口发生熔断", cause);
                return result;
            }
        };
    }
}
