/*
 * Around each call to a method bearing SwitchDataSource, pushes that method's key onto
 * DataSourceContextHolder's per-thread stack before the call and pops it afterwards. This lets a
 * nested switched call hand the outer key back when it ends. The key is read by looking the method
 * up again on the target object's class. High precedence runs this advice before lower-precedence
 * advice on the same method.
 */
package com.lanmeren.common.aspect;

import com.lanmeren.common.annotation.SwitchDataSource;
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
 * 动态数据源切面
 * 
 */
@Aspect
@Order(Ordered.HIGHEST_PRECEDENCE + 1)
@Component("ddsa")
public class DataSourceAspect {

	private static final Logger log = LoggerFactory.getLogger(DataSourceAspect.class);

	/**
	 * Sets the thread's data source key before the annotated method runs; after ends it.
	 */
	@Before("@annotation(switchDataSource)")
	public void before(JoinPoint point, SwitchDataSource switchDataSource) {
		Class<?> c = point.getTarget().getClass();
		String name = point.getSignature().getName();
		Class<?>[] parameterTypes = ((MethodSignature) point.getSignature()).getParameterTypes();

		// Starts from the default key, so a failed lookup still pushes exactly one entry for after
		// to pop.
		String s = DataSourceContextHolder.DEFAULT_DATASOURCE;

		try {
			// getMethod finds only public methods. For any other method it throws, the error is
			// logged and the default key is pushed.
			Method method = c.getMethod(name, parameterTypes);

			if (method.isAnnotationPresent(SwitchDataSource.class)) {
				SwitchDataSource q = method.getAnnotation(SwitchDataSource.class);
				s = q.value();
			}
		} catch (Exception e) {
			log.error("动态数据源切面", e);
		}

		DataSourceContextHolder.setKey(s);
	}

	@After("@annotation(switchDataSource)")
	public void after(JoinPoint point, SwitchDataSource switchDataSource) {
		// Restores the key of the switched call this one is nested in, or no key.
		DataSourceContextHolder.clearKey();
	}
}
