/*
 * Extracts bearer tokens for reactive resource-server authentication, except on paths that match
 * the configured whitelist. On those paths any token sent, even an expired one, is ignored, so the
 * request goes on unauthenticated.
 */
package com.lanmeren.gateway.config;

import org.springframework.security.core.Authentication;
import org.springframework.security.oauth2.server.resource.web.server.authentication.ServerBearerTokenAuthenticationConverter;
import org.springframework.security.web.server.util.matcher.ServerWebExchangeMatcher;
import org.springframework.security.web.server.util.matcher.ServerWebExchangeMatchers;
import org.springframework.web.server.ServerWebExchange;

import reactor.core.publisher.Mono;

/**
 * bearer token转换器：白名单路径不做认证，携带的token（即使已失效）被忽略
 */
public class WhiteListBearerTokenConverter extends ServerBearerTokenAuthenticationConverter {

    private final ServerWebExchangeMatcher whiteListMatcher;

    public WhiteListBearerTokenConverter(String[] whiteList) {
        // A null whitelist matches nothing, so every request takes the normal bearer extraction.
        this.whiteListMatcher = whiteList == null ? exchange -> ServerWebExchangeMatcher.MatchResult.notMatch()
                : ServerWebExchangeMatchers.pathMatchers(whiteList);
    }

    @Override
    public Mono<Authentication> convert(ServerWebExchange exchange) {
        // On a match it returns an empty Mono, so no Authentication is built and a bad token
        // cannot cause a 401; otherwise the parent reads the Authorization header.
        return whiteListMatcher.matches(exchange)
                .flatMap(match -> match.isMatch() ? Mono.empty() : super.convert(exchange));
    }
}
