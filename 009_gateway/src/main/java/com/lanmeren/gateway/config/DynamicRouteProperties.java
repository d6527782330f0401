/*
 * Binds the settings under lanmeren.gateway.dynamic-route that RouteController.init uses to fetch
 * route definitions: which RestTemplate to use, the source url, the HTTP method, extra headers and
 * the request body.
 */
package com.lanmeren.gateway.config;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;
import org.springframework.util.MultiValueMap;

/**
 * 动态路由配置参数
 *
 */
@Component("drProperties")
@ConfigurationProperties(prefix = DynamicRouteProperties.PREFIX)
public class DynamicRouteProperties {
    public static final String PREFIX = "lanmeren.gateway.dynamic-route";

    // 是否负载均衡调用，true负责均衡使用loadBalanced方式，否则restTemplate
    private boolean loadblance;

    // 动态路由配置信息来源服务的地址：http路由（实现开发自定义）
    private String url;

    // 动态路由配置信息来源服务的地址请求方式
    private String method = "get";

    // 动态路由配置信息来源服务的地址请求头
    private MultiValueMap<String, String> headers;

    // 动态路由配置信息来源服务的地址请求参数体（一般为json）
    private String paramsJson;

    public void setLoadblance(boolean loadblance) {
        this.loadblance = loadblance;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * init compares this value case-sensitively against "post", so "POST" still results in GET;
     * the field's default is "get".
     */
    public void setMethod(String method) {
        this.method = method;
    }

    /**
     * When left null, init sends no extra headers.
     */
    public void setHeaders(MultiValueMap<String, String> headers) {
        this.headers = headers;
    }

    /**
     * Sent unchanged as the request body, for GET as well as POST.
     */
    public void setParamsJson(String paramsJson) {
        this.paramsJson = paramsJson;
    }

    public boolean isLoadblance() {
        return loadblance;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public MultiValueMap<String, String> getHeaders() {
        return headers;
    }

    public String getParamsJson() {
        return paramsJson;
    }
}
