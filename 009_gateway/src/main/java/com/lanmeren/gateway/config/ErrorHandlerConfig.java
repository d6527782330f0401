/*
 * Registers GatewayExceptionHandler as the WebFlux error handler, ordered first and marked
 * primary. It passes in the redirect map from SecurityProperties, plus the codecs and view
 * resolvers the handler needs to write its JSON error body.
 */
package com.lanmeren.gateway.config;

import java.util.Collections;
import java.util.List;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.boot.web.reactive.error.ErrorWebExceptionHandler;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;
import org.springframework.core.annotation.Order;
import org.springframework.http.codec.ServerCodecConfigurer;
import org.springframework.web.reactive.result.view.ViewResolver;

/**
 * spring web异常处理器配置，取代默认异常处理器DefaultErrorWebExceptionHandler
 */
@Configuration
@EnableConfigurationProperties({SecurityProperties.class})
public class ErrorHandlerConfig {

    private SecurityProperties securityProperties;

    public ErrorHandlerConfig(SecurityProperties securityProperties) {
        this.securityProperties = securityProperties;
    }

    /**
     * 自定义异常处理器，统一返回json格式的错误结果
     */
    @Order(Integer.MIN_VALUE)
    @Bean
    @Primary
    ErrorWebExceptionHandler errorWebExceptionHandler(ObjectProvider<List<ViewResolver>> viewResolvers,
                                                      ServerCodecConfigurer serverCodecConfigurer) {

        // The redirect map may be null, in which case the handler's constructor keeps its own
        // empty map.
        GatewayExceptionHandler exceptionHandler = new GatewayExceptionHandler(securityProperties.getRedirectMap());
        // Falls back to an empty list when no view resolvers are registered, since the response
        // context hands this list on as it is.
        exceptionHandler.setViewResolvers(viewResolvers.getIfAvailable(Collections::emptyList));
        // The writers serialize the Result body, and the readers are used to build the
        // ServerRequest passed to the error route.
        exceptionHandler.setMessageWriters(serverCodecConfigurer.getWriters());
        exceptionHandler.setMessageReaders(serverCodecConfigurer.getReaders());
        return exceptionHandler;
    }
}
