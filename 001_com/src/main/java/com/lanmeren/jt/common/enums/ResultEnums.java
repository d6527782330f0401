/*
 * Pairs result codes with messages; its only constant marks a unique-constraint violation with
 * code "551".
 */
package com.lanmeren.jt.common.enums;

import lombok.Getter;

/**
 * @Description: 结果的枚举
 */
public enum ResultEnums {
    /**
     * 唯一性约束错误码
     */
    DUPLICATE_KEY_ERROR("551", "数据违反了唯一性约束，操作失败");

    @Getter
    private String code;
    @Getter
    private String message;

    ResultEnums(final String code, final String message) {
        this.code = code;
        this.message = message;
    }
}
