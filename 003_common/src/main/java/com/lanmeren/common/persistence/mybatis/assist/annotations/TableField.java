/*
 * Field annotation read by TableInfo. Blank names and Void.class fall back to the field itself,
 * query defaults to false, and exist=false drops the field.
 */
package com.lanmeren.common.persistence.mybatis.assist.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 实体属性对应的列：列名、属性路径、Java类型、是否可作查询条件、是否为表中的列
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface TableField {

	String value() default "";

	String property() default "";

	Class<?> javaType() default Void.class;

	boolean query() default false;

	boolean exist() default true;
}
