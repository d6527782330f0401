/*
 * Serializable with a fixed version id; it declares no fields.
 */
package com.lanmeren.jt.common.vo;

import java.io.Serializable;

/**
 * 服务接口参数对象
 */
public class ReadMessageVo implements Serializable {

    private static final long serialVersionUID = 1L;
}
