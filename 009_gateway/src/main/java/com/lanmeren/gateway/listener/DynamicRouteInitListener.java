/*
 * Initializes dynamic routes once the application is ready, only when the route source URL has
 * text. It reads the properties bean and calls init on the bean named routeController.
 */
package com.lanmeren.gateway.listener;

import com.lanmeren.gateway.api.RouteController;
import com.lanmeren.gateway.config.DynamicRouteProperties;

import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationListener;
import org.springframework.util.StringUtils;

/**
 * 应用启动完成后，配置了动态路由来源地址时通过routeController初始化动态路由
 */
public class DynamicRouteInitListener implements ApplicationListener<ApplicationReadyEvent> {

    @Override
    public void onApplicationEvent(ApplicationReadyEvent event) {
        ApplicationContext context = event.getApplicationContext();
        // getBean throws if no DynamicRouteProperties bean exists; a null or blank url skips
        // loading.
        if (StringUtils.hasText(context.getBean(DynamicRouteProperties.class).getUrl())) {
            context.getBean("routeController", RouteController.class).init();
        }
    }
}
