/*
 * Type-level annotation holding a list of OrderBy entries. It is kept at runtime so reflection can
 * read them.
 */
package com.lanmeren.common.annotation;

import com.lanmeren.common.persistence.mybatis.assist.annotations.OrderBy;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 排序注解
 *
 */
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface OrderBys {

	OrderBy[] value() default {};

}
