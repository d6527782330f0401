/*
 * Carries only a message; with no code set, the inherited getMessage returns that message
 * unchanged.
 */
package com.lanmeren.common.exception;

public class SequenceException extends BaseRuntimeException {

    private static final long serialVersionUID = -5803265594743554136L;

    public SequenceException(String message) {
        super(message);
    }

}
