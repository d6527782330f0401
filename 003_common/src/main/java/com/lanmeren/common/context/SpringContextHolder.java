/*
 * Keeps the ApplicationContext in a static field when Spring creates this component. Objects
 * outside Spring can then look up beans through static calls such as getBean.
 */
package com.lanmeren.common.context;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * 保存Spring上下文，供非Spring管理的对象获取Bean
 */
@Component
public class SpringContextHolder implements ApplicationContextAware {

    private static ApplicationContext applicationContext;

    @Override
    public void setApplicationContext(ApplicationContext context) throws BeansException {
        // The field is static, so the last context that creates this component replaces any
        // earlier one.
        applicationContext = context;
    }

    /**
     * @throws IllegalStateException 上下文尚未设置时
     */
    public static ApplicationContext getApplicationContext() {
        if (applicationContext == null) {
            throw new IllegalStateException("applicationContext未注入，请在Spring上下文中定义SpringContextHolder");
        }
        return applicationContext;
    }

    /**
     * Goes through getApplicationContext, so it fails the same way before the context is set.
     */
    public static <T> T getBean(Class<T> requiredType) {
        return getApplicationContext().getBean(requiredType);
    }
}
