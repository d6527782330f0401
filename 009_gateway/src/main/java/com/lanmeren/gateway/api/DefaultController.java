/*
 * Fallback endpoint that answers a circuit-broken route with an error Result naming the request
 * path, and logs the same text at error level.
 */
package com.lanmeren.gateway.api;

import com.lanmeren.common.dto.Result;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.server.reactive.AbstractServerHttpRequest;
import org.springframework.http.server.reactive.ServerHttpRequest;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import reactor.netty.http.HttpInfos;

/**
 * 网关防熔断默认回调方法统一处理
 */
@RestController
public class DefaultController {

    private static final Logger LOG = LoggerFactory.getLogger(DefaultController.class);

    @RequestMapping("/defaultfallback")
    public Result defaultfallback(ServerHttpRequest request) {
        String result = "访问接口";
        // The path is only added when the request is an AbstractServerHttpRequest, whose native
        // request is cast to reactor-netty's HttpInfos for fullPath; otherwise the message is
        // built without a path.
        if (request instanceof AbstractServerHttpRequest) {
            AbstractServerHttpRequest httpRequest = (AbstractServerHttpRequest) request;
            HttpInfos serverRequest = (HttpInfos) httpRequest.getNativeRequest();
            result += serverRequest.fullPath();
        }
        result += "被熔断，请稍后再试";
        LOG.error(result);
        return Result.error(result);
    }
}
