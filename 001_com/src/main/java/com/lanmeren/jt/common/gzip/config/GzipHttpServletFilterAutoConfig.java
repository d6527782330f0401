/*
 * Registers GzipHttpServletFilter as a servlet filter for the URL patterns bound from
 * GzipHttpServletProperties. Spring passes the bound properties in through the constructor. With
 * proxyBeanMethods=false the bean method is not proxied, so calling it directly builds a new
 * registration each time.
 */
package com.lanmeren.jt.common.gzip.config;

import com.lanmeren.jt.common.gzip.filter.GzipHttpServletFilter;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * http gzip 过滤器自动配置
 * 
 */
@Configuration(value = "ghsfAutoConfig", proxyBeanMethods = false)
@ConditionalOnProperty(value = "lanmeren.servlet.gzip.enabled", havingValue = "true")
@EnableConfigurationProperties(GzipHttpServletProperties.class)
public class GzipHttpServletFilterAutoConfig {

    private GzipHttpServletProperties properties;

    public GzipHttpServletFilterAutoConfig(GzipHttpServletProperties properties) {
        this.properties = properties;
    }

    /**
     * The filter is only registered when lanmeren.servlet.gzip.enabled is exactly "true". The
     * enabled field in the properties class is not read here.
     */
    @Bean
    FilterRegistrationBean<GzipHttpServletFilter> filterRegistrationBean() {
        FilterRegistrationBean<GzipHttpServletFilter> registrationBean = new FilterRegistrationBean<>();
        // The filter is created with new, so it is not itself a Spring bean and receives no
        // injection.
        registrationBean.setFilter(new GzipHttpServletFilter());
        registrationBean.setUrlPatterns(properties.getUrlPatterns());
        return registrationBean;
    }
}
