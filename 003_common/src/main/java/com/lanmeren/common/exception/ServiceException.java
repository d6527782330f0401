/*
 * Business-layer exception that only takes a message and hands it to BaseRuntimeException.
 */
package com.lanmeren.common.exception;

/**
 * 业务层异常
 */
public class ServiceException extends BaseRuntimeException {

    private static final long serialVersionUID = 1L;

    public ServiceException(String message) {
        super(message);
    }
}
