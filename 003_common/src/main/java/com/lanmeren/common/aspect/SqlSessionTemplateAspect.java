/*
 * Around each call to a method bearing SwitchSqlSessionTemplate, pushes that method's key onto the
 * same per-thread stack in DataSourceContextHolder that DataSourceAspect uses, and pops it
 * afterwards. Keys from both annotations therefore nest in one stack.
 */
package com.lanmeren.common.aspect;

import com.lanmeren.common.annotation.SwitchSqlSessionTemplate;
import com.lanmeren.common.context.DataSourceContextHolder;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.reflect.MethodSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

/**
 * 动态SqlSessionTemplate
 * 
 */
@Aspect
@Order(Ordered.HIGHEST_PRECEDENCE + 1)
@Component("dsta")
public class SqlSessionTemplateAspect {

	private static final Logger log = LoggerFactory.getLogger(SqlSessionTemplateAspect.class);

	@Before("@annotation(switchSqlSessionTemplate)")
	public void before(JoinPoint point, SwitchSqlSessionTemplate switchSqlSessionTemplate) {
		Class<?> c = point.getTarget().getClass();
		String name = point.getSignature().getName();
		Class<?>[] parameterTypes = ((MethodSignature) point.getSignature()).getParameterTypes();
		// A default start keeps push and pop paired even when the lookup below fails.
		String s = DataSourceContextHolder.DEFAULT_DATASOURCE;
		try {
			// Re-reads the annotation from the target class's public method. A non-public method
			// throws here and falls back to the default key.
			Method method = c.getMethod(name, parameterTypes);
			if (method.isAnnotationPresent(SwitchSqlSessionTemplate.class)) {
				SwitchSqlSessionTemplate q = method.getAnnotation(SwitchSqlSessionTemplate.class);
				s = q.value();
			}
		} catch (Exception e) {
			log.error("动态SqlSessionTemplate异常", e);
		}

		DataSourceContextHolder.setKey(s);
	}

	/**
	 * Runs on both normal return and exception.
	 */
	@After("@annotation(switchSqlSessionTemplate)")
	public void after(JoinPoint point, SwitchSqlSessionTemplate switchSqlSessionTemplate) {
		// Ends only this call's key; an outer switch, also one DataSourceAspect set, goes on.
		DataSourceContextHolder.clearKey();
	}
}
