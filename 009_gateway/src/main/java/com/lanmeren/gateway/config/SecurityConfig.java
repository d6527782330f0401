/*
 * Builds the WebFlux security chain. Paths in the configured white list are open, and every other
 * exchange needs an authenticated principal, checked as an OAuth2 opaque bearer token.
 * Authentication and access-denied failures from both the chain and the resource server go to
 * GatewayExceptionHandler, so they get its JSON body or redirect. CSRF protection is turned off
 * and CORS uses the defaults.
 */
package com.lanmeren.gateway.config;

import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.config.Customizer;
import org.springframework.security.config.annotation.web.reactive.EnableWebFluxSecurity;
import org.springframework.security.config.web.server.ServerHttpSecurity;
import org.springframework.security.web.server.SecurityWebFilterChain;

/**
 * 网关相关安全配置：包含opaqueToken方式的OAuth2的授权和认证配置
 *
 */
@Configuration(proxyBeanMethods = false)
@EnableWebFluxSecurity
@EnableConfigurationProperties({SecurityProperties.class})
public class SecurityConfig {

    private SecurityProperties securityProperties;

    public SecurityConfig(SecurityProperties securityProperties) {
        this.securityProperties = securityProperties;
    }

    @Bean
    SecurityWebFilterChain springSecurityFilterChain(ServerHttpSecurity http, GatewayExceptionHandler exceptionHandler) {
        // The white list is also passed to WhiteListBearerTokenConverter, which takes the place of
        // the default bearer token converter, while opaqueToken with defaults uses the
        // introspector bean.
        http
                .authorizeExchange(exchanges -> {
                    String[] whiteList = securityProperties.getWhiteList();
                    if (whiteList != null) {
                        // The permitAll matchers are registered before anyExchange because rules
                        // are checked in order; with no white list, every path requires
                        // authentication.
                        exchanges.pathMatchers(whiteList).permitAll();
                    }
                    exchanges.anyExchange().authenticated();
                })
                .cors(Customizer.withDefaults())
                .exceptionHandling(exceptionHandlingSpec -> exceptionHandlingSpec
                        .accessDeniedHandler(exceptionHandler)
                        .authenticationEntryPoint(exceptionHandler))
                .csrf(ServerHttpSecurity.CsrfSpec::disable)
                .oauth2ResourceServer(resourceServer -> resourceServer
                        .bearerTokenConverter(new WhiteListBearerTokenConverter(securityProperties.getWhiteList()))
                        .opaqueToken(Customizer.withDefaults())
                        .accessDeniedHandler(exceptionHandler)
                        .authenticationEntryPoint(exceptionHandler));
        return http.build();
    }
}
