/*
 * Binds lanmeren.gateway.security: the white list of path patterns open without authentication,
 * and the map from request path to redirect target used when an unauthenticated request hits that
 * path.
 */
package com.lanmeren.gateway.config;

import java.util.Map;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * 安全配置相关参数
 *
 */
@ConfigurationProperties(prefix = SecurityProperties.PREFIX)
public class SecurityProperties {
    public static final String PREFIX = "lanmeren.gateway.security";

    // uri白名单，支持路径匹配符
    private String[] whiteList;
    // 当前无权限重定向map
    private Map<String, String> redirectMap;

    public void setWhiteList(String[] whiteList) {
        this.whiteList = whiteList;
    }

    public void setRedirectMap(Map<String, String> redirectMap) {
        this.redirectMap = redirectMap;
    }

    public String[] getWhiteList() {
        return whiteList;
    }

    public Map<String, String> getRedirectMap() {
        return redirectMap;
    }
}
