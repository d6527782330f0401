/*
 * Names the gap-filling strategies, each carrying the lowercase code that
 * QueryFuncParams.setFillMethod stores, e.g. PREVIOUS gives "previous".
 */
package com.lanmeren.jt.common.enums;

import lombok.Getter;

/**
 * @Description: 填充枚举
 */
public enum FillMethod {

  /** 使用null进行填充 */
  NULL("null"),
  /** 空 */
  NONE("none"),
  /** 按照基础数据的线性关系进行填充 */
  LINEAR("linear"),
  /** 使用之前的值进行填充 */
  PREVIOUS("previous");

  @Getter
  private String code;

  private FillMethod(final String code) {
    this.code = code;
  }
}
