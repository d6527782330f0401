/*
 * Declares an HTTP client for the token endpoint under /oauth/2.0 at the configured token domain.
 * Failures are routed to TokenFallbackFactory, which returns an error TokenResult instead of
 * throwing.
 */
package com.lanmeren.dc.unit.feign;

import com.lanmeren.dc.unit.feign.fallbackFactory.TokenFallbackFactory;
import com.lanmeren.dc.unit.vo.TokenResult;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(name = "baidu-token", url="${baidu.domain.token}", path = "/oauth/2.0", fallbackFactory = TokenFallbackFactory.class)
public interface TokenFeign {

    /**
     * Sends a GET with the grant type, client ID and client secret as query parameters.
     */
    @GetMapping(value = "token")
    TokenResult token(@RequestParam("grant_type") String grantType,
                      @RequestParam("client_id") String clientId,
                      @RequestParam("client_secret") String clientSecret);
}
