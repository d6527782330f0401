/*
 * Unchecked exception for JSON conversion failures, carrying only a message.
 */
package com.lanmeren.common.json;

/**
 * JSON转换异常
 */
public class JSONException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public JSONException(String message) {
        super(message);
    }
}
