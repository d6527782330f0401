/*
 * Turns exceptions into JSON error responses and, as Spring Security's entry point and
 * access-denied handler, does the same for authentication and authorization failures. handle maps
 * the exception to a status and message, wraps them in a Result and parks that in a ThreadLocal. A
 * catch-all router function then reads it back in renderErrorResponse and writes the response
 * through the configured message writers. commence first checks for an exact-path redirect before
 * falling back to handle. The setters must be called before use, because the defaults are empty
 * lists with no writers.
 */
package com.lanmeren.gateway.config;

import com.lanmeren.common.dto.Result;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.web.reactive.error.ErrorWebExceptionHandler;
import org.springframework.cloud.gateway.support.NotFoundException;
import org.springframework.http.HttpStatus;
import org.springframework.http.HttpStatusCode;
import org.springframework.http.MediaType;
import org.springframework.http.codec.HttpMessageReader;
import org.springframework.http.codec.HttpMessageWriter;
import org.springframework.http.server.reactive.ServerHttpRequest;
import org.springframework.http.server.reactive.ServerHttpResponse;
import org.springframework.security.access.AccessDeniedException;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.server.ServerAuthenticationEntryPoint;
import org.springframework.security.web.server.authorization.ServerAccessDeniedHandler;
import org.springframework.util.Assert;
import org.springframework.web.reactive.function.BodyInserters;
import org.springframework.web.reactive.function.server.RequestPredicates;
import org.springframework.web.reactive.function.server.RouterFunctions;
import org.springframework.web.reactive.function.server.ServerRequest;
import org.springframework.web.reactive.function.server.ServerResponse;
import org.springframework.web.reactive.result.view.ViewResolver;
import org.springframework.web.server.ResponseStatusException;
import org.springframework.web.server.ServerWebExchange;

import reactor.core.publisher.Mono;

/**
 * 统一异常处理类:
 * 收集各种异常信息，参照DefaultErrorWebExceptionHandler输出json格式的错误结果；
 * 无权限访问时可按配置的重定向map进行跳转
 *
 */
public class GatewayExceptionHandler implements ErrorWebExceptionHandler, ServerAuthenticationEntryPoint, ServerAccessDeniedHandler {

    private static final Logger LOG = LoggerFactory.getLogger(GatewayExceptionHandler.class);

    /**
     * Keys are request paths compared exactly, and values are redirect targets; the map is
     * replaced only by a non-null constructor argument.
     */
    private Map<String, String> redirectMap = new HashMap<>();

    private List<HttpMessageReader<?>> messageReaders = Collections.emptyList();

    private List<HttpMessageWriter<?>> messageWriters = Collections.emptyList();

    private List<ViewResolver> viewResolvers = Collections.emptyList();

    /**
     * Carries the status and body from handle to renderErrorResponse, whose router-function
     * signature takes only the request.
     */
    private ThreadLocal<Map<String, Object>> resultHolder = new ThreadLocal<>();

    public GatewayExceptionHandler(Map<String, String> redirectMap) {
        if (redirectMap != null) {
            this.redirectMap = redirectMap;
        }
    }

    public void setMessageReaders(List<HttpMessageReader<?>> messageReaders) {
        Assert.notNull(messageReaders, "'messageReaders' must not be null");
        this.messageReaders = messageReaders;
    }

    public void setViewResolvers(List<ViewResolver> viewResolvers) {
        this.viewResolvers = viewResolvers;
    }

    public void setMessageWriters(List<HttpMessageWriter<?>> messageWriters) {
        Assert.notNull(messageWriters, "'messageWriters' must not be null");
        this.messageWriters = messageWriters;
    }

    @Override
    public Mono<Void> handle(ServerWebExchange exchange, Throwable throwable) {
        HttpStatusCode httpStatus;
        String errorMessage;
        //404错误
        if (throwable instanceof NotFoundException) {
            httpStatus = HttpStatus.NOT_FOUND;
            errorMessage = "Service Not Found";
        }
        //带状态码的响应异常
        else if (throwable instanceof ResponseStatusException) {
            ResponseStatusException responseStatusException = (ResponseStatusException) throwable;
            httpStatus = responseStatusException.getStatusCode();
            errorMessage = responseStatusException.getMessage();
        }
        //登录认证错误
        else if (throwable instanceof AuthenticationException) {
            AuthenticationException authenticationException = (AuthenticationException) throwable;
            httpStatus = HttpStatus.UNAUTHORIZED;
            errorMessage = authenticationException.getMessage();
        }
        //用户权限不足
        else if (throwable instanceof AccessDeniedException) {
            AccessDeniedException accessDeniedException = (AccessDeniedException) throwable;
            httpStatus = HttpStatus.FORBIDDEN;
            errorMessage = accessDeniedException.getMessage();
        } else {
            //其他异常
            httpStatus = HttpStatus.INTERNAL_SERVER_ERROR;
            // Any other exception becomes a 500 with its message appended, e.g. "Internal Server
            // Error: null" when the exception has no message.
            errorMessage = "Internal Server Error: " + throwable.getMessage();
        }

        // An initial capacity of 2 with a load factor of 1 holds the two entries below without
        // resizing.
        Map<String, Object> map = new HashMap<>(2, 1);
        map.put("httpStatus", httpStatus);
        Result errorResult = new Result();
        errorResult.setCode(String.valueOf(httpStatus.value()));
        errorResult.setMessage(errorMessage);
        map.put("body", errorResult);


        final ServerHttpRequest request = exchange.getRequest();
        LOG.error("[全局异常处理]异常请求路径:{},记录异常信息:{}", request.getPath(), throwable.getMessage());
        // 响应已提交时无法再写入错误结果，直接返回异常
        if (exchange.getResponse().isCommitted()) {
            return Mono.error(throwable);
        }

        // Set before the route is built so renderErrorResponse finds this request's status and
        // body.
        resultHolder.set(map);
        ServerRequest serverRequest = ServerRequest.create(exchange, messageReaders);
        // RequestPredicates.all() matches every request, so renderErrorResponse always handles it;
        // switchIfEmpty re-emits the original exception only if no handler is found.
        return RouterFunctions.route(RequestPredicates.all(), this::renderErrorResponse)
                .route(serverRequest)
                .switchIfEmpty(Mono.error(throwable))
                .flatMap((handler) -> handler.handle(serverRequest))
                .flatMap((response) -> write(exchange, response));
    }

    /**
     * Takes the status from the stored map and writes the stored Result as a JSON body through
     * BodyInserters.fromValue.
     */
    protected Mono<ServerResponse> renderErrorResponse(ServerRequest request) {
        Map<String, Object> result = resultHolder.get();
        return ServerResponse.status((HttpStatusCode) result.get("httpStatus"))
                .contentType(MediaType.APPLICATION_JSON)
                .body(BodyInserters.fromValue(result.get("body")));
    }

    private Mono<? extends Void> write(ServerWebExchange exchange, ServerResponse response) {
        // The content type of the rendered response is copied onto the exchange before writeTo,
        // which then uses ResponseContext for its writers and resolvers.
        exchange.getResponse().getHeaders().setContentType(response.headers().getContentType());
        return response.writeTo(exchange, new ResponseContext());
    }

    /**
     * Gives writeTo the handler's own writers and view resolvers, read at write time so the values
     * set by ErrorHandlerConfig are the ones used.
     */
    private class ResponseContext implements ServerResponse.Context {

        @Override
        public List<HttpMessageWriter<?>> messageWriters() {
            return GatewayExceptionHandler.this.messageWriters;
        }

        @Override
        public List<ViewResolver> viewResolvers() {
            return GatewayExceptionHandler.this.viewResolvers;
        }
    }

    @Override
    public Mono<Void> handle(ServerWebExchange serverWebExchange, AccessDeniedException e) {
        // The cast to Throwable sends the call to the general handle instead of back into this
        // overload; AccessDeniedException then maps to 403.
        return handle(serverWebExchange, (Throwable) e);
    }

    @Override
    public Mono<Void> commence(ServerWebExchange exchange, AuthenticationException e) {
        // Only the path part of the URI is matched, so query strings don't affect the lookup; e.g.
        // with {"/admin": "/login"}, a request to /admin?x=1 gets a 302 to /login.
        String reqUri = exchange.getRequest().getURI().getPath();
        if (redirectMap.containsKey(reqUri)) {
            try {
                ServerHttpResponse response = exchange.getResponse();
                // A temporary redirect, so that a browser asks again once the user has signed in.
                response.setStatusCode(HttpStatus.FOUND);
                response.getHeaders().setLocation(new URI(redirectMap.get(reqUri)));
                return Mono.empty();
            } catch (URISyntaxException error) {
                // A target that is not a valid URI is logged, and the request falls through to the
                // normal 401 JSON response.
                LOG.error("无权限访问" + reqUri + "进行重定向发生异常：", error);
            }
        }
        // Without a redirect, the AuthenticationException is handled as a 401 with its message in
        // the body.
        return handle(exchange, e);
    }

}
