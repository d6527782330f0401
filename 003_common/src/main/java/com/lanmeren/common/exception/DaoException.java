/*
 * Passes the code as the message along with the cause, then stores code and params so the
 * inherited getMessage reports them.
 */
package com.lanmeren.common.exception;

public class DaoException extends BaseRuntimeException {

    private static final long serialVersionUID = -5803265594743554136L;

    public DaoException(String code, String[] params, Exception e) {
        super(code, e);
        this.setCode(code);
        this.setParams(params);
    }

}
