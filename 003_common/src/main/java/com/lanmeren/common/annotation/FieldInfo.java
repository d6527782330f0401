/*
 * Marks an entity field for Spring Data MongoDB mapping. It is meta-annotated with @Field and
 * aliases @Field's attributes, so Spring's merged-annotation lookup reads it as @Field with the
 * same settings, plus one flag of its own.
 */
package com.lanmeren.common.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.core.annotation.AliasFor;
import org.springframework.data.mongodb.core.mapping.Field;
import org.springframework.data.mongodb.core.mapping.FieldType;

/**
 * exist has no alias, so only code that reads FieldInfo itself sees it. Because write defaults to
 * NON_NULL, null values are left out when writing.
 */
@Documented
@Retention(value = RetentionPolicy.RUNTIME)
@Target(value = ElementType.FIELD)
@Field
public @interface FieldInfo {

	/** 名称 */
	@AliasFor(annotation = Field.class)
	public String value() default "";

	/** 名称 */
	@AliasFor(annotation = Field.class)
	public String name() default "";

	/** 排序 */
	@AliasFor(annotation = Field.class)
	public int order() default Integer.MAX_VALUE;

	/** 目标类型 */
	@AliasFor(annotation = Field.class)
	public FieldType targetType() default FieldType.IMPLICIT;

	/** 写 */
	@AliasFor(annotation = Field.class)
	public Field.Write write() default Field.Write.NON_NULL;

	/** 是否要查询存在的字段 */
	public boolean exist() default true;
}
