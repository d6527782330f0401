/*
 * Result codes as strings, each with a message. The fields are not final, but the enum has no
 * setters, so they cannot change after construction.
 */
package com.lanmeren.common.enums;

/**
 * 状态码枚举
 */
public enum ResultCode {
	
	SUCCESS("200", "操作成功"),
	
	INTERNAL_ERROR("500", "服务接口内部异常"),
	
	TIME_OUT("408", "请求超时"),
	
	PARAM_ERROR("461", "参数异常"),
	
	DUPLICATE_KEY_ERROR("551", "数据违反了唯一性约束，操作失败"),
	
	;
	
	private String code;
	private String message;
	
	ResultCode(String code, String message) {
		this.code = code;
		this.message = message;
	}
	
	public String getCode() {
		return this.code;
	}
	
	public String getMessage() {
		return this.message;
	}
}
