/*
 * Class annotation read by TableInfo. Only the table name is required. A class without it gets a
 * snake-cased table name and no ordering.
 */
package com.lanmeren.common.persistence.mybatis.assist.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 实体对应的表：表名、别名、结果映射和默认排序
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface TableName {

	String value();

	String tableAlias() default "";

	String resultMap() default "";

	OrderBy[] orderBy() default {};
}
