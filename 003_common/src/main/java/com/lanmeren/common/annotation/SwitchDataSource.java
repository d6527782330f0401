/*
 * Marks a method whose calls DataSourceAspect runs under the data source key in value, which
 * defaults to "default".
 */
package com.lanmeren.common.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface SwitchDataSource {

	/**
	 * 默认数据源
	 */
	public String value() default "default";

}
