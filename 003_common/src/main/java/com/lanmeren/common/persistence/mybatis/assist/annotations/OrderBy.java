/*
 * Runtime annotation naming one default sort column and its direction, which is descending unless
 * order is set. It is used inside @TableName.
 */
package com.lanmeren.common.persistence.mybatis.assist.annotations;

import com.lanmeren.common.enums.OrderTypeEnums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 默认排序：列名和排序方式
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface OrderBy {

	String value();

	OrderTypeEnums order() default OrderTypeEnums.DESC;
}
