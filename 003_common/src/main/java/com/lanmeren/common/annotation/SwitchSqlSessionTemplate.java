/*
 * Marks a method whose calls SqlSessionTemplateAspect runs under the key in value, which defaults
 * to "default".
 */
package com.lanmeren.common.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface SwitchSqlSessionTemplate {

	public String value() default "default";

}
