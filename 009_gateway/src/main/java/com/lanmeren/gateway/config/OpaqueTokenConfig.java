/*
 * Supplies the opaque-token introspector for the resource server whenever
 * spring.security.oauth2.resourceserver.opaquetoken.introspection-uri is set. Its WebClient
 * carries the load-balancer exchange filter, so the introspection URI can address the
 * authorization server by service name. The client id and secret from the same properties are sent
 * as HTTP Basic credentials on every introspection call. @AutoConfigureBefore places this ahead of
 * Boot's reactive resource-server auto-configuration.
 */
package com.lanmeren.gateway.config;

import org.springframework.boot.autoconfigure.AutoConfigureBefore;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.autoconfigure.security.oauth2.resource.OAuth2ResourceServerProperties;
import org.springframework.boot.autoconfigure.security.oauth2.resource.reactive.ReactiveOAuth2ResourceServerAutoConfiguration;
import org.springframework.cloud.client.loadbalancer.reactive.ReactorLoadBalancerExchangeFilterFunction;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.oauth2.server.resource.introspection.SpringReactiveOpaqueTokenIntrospector;
import org.springframework.web.reactive.function.client.WebClient;

/**
 * 当spring.security.oauth2.resourceserver.opaquetoken.introspection-uri参数存在时，
 * 注册通过loadBalancerFilter负载均衡方式调用校验服务器的opaqueToken校验器
 *
 */
@Configuration(proxyBeanMethods = false, value = "o2rsotConfig")
@AutoConfigureBefore({ReactiveOAuth2ResourceServerAutoConfiguration.class})
public class OpaqueTokenConfig {

    @Bean
    @ConditionalOnProperty(name = "spring.security.oauth2.resourceserver.opaquetoken.introspection-uri")
    SpringReactiveOpaqueTokenIntrospector opaqueTokenIntrospector(OAuth2ResourceServerProperties properties,
                                                                  ReactorLoadBalancerExchangeFilterFunction loadBalancerFilter) {
        // Reads the introspection URI, client id and client secret from the opaquetoken
        // properties; the bean exists only when the URI is present.
        OAuth2ResourceServerProperties.Opaquetoken opaquetoken = properties.getOpaquetoken();
        return new SpringReactiveOpaqueTokenIntrospector(opaquetoken.getIntrospectionUri(), WebClient.builder()
                .filter(loadBalancerFilter)
                .defaultHeaders((headers) -> headers.setBasicAuth(opaquetoken.getClientId(), opaquetoken.getClientSecret()))
                .build());
    }
}
