/*
 * Extends RuntimeException directly, so it carries no code or params; each constructor only
 * forwards its message and cause to RuntimeException.
 */
package com.lanmeren.common.exception;

public class NoDetailException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public NoDetailException() {
        super();
    }

    public NoDetailException(String message) {
        super(message);
    }

    public NoDetailException(Throwable cause) {
        super(cause);
    }

    public NoDetailException(String message, Throwable cause) {
        super(message, cause);
    }
}
