/*
 * Both constructors set code error.dao.concurrent.modify with empty params, so the inherited
 * getMessage reports that code with an empty parameter list and drops any given message.
 */
package com.lanmeren.common.exception;

public class ConcurrentModifyException extends BaseRuntimeException {

    private static final long serialVersionUID = 1L;

    public ConcurrentModifyException() {
        super();
        setCode("error.dao.concurrent.modify");
        setParams(new String[] {});
    }

    public ConcurrentModifyException(String message) {
        super(message);
        setCode("error.dao.concurrent.modify");
        setParams(new String[] {});
    }
}
