package com.lanmeren.common.exception;

import org.apache.commons.lang3.StringUtils;

/**
 * 最高运行时例外
 * 
 */
public class BaseRuntimeException extends RuntimeException {

    private static final long serialVersionUID = 5806782400259918073L;

    private String            code;

    private String[]          params;

    /**
     * @return the code
     */
    public String getCode() {
        return code;
    }

    /**
     * @param code the code to set
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * @return the params
     */
    public String[] getParams() {
        return params;
    }

    /**
     * @param params the params to set
     */
    public void setParams(String[] params) {
        this.params = params;
    }

    public BaseRuntimeException() {
        super();
    }

    /**
     * @param message
     * @param e
     */
    public BaseRuntimeException(String message, Exception e) {
        super(message, e);
    }

    /**
     * @param message
     */
    public BaseRuntimeException(String message) {
        super(message);
    }

    /**
     * @param e
     */
    public BaseRuntimeException(Exception e) {
        super(e);
    }

    /**
     * The code is passed as the message too, but getMessage ignores it whenever the code is
     * non-empty.
     */
    public BaseRuntimeException(String code, String[] params) {
        super(code);
        this.setCode(code);
        this.setParams(params);
    }

    /**
     * Only the cause is passed up, so the message is the cause's toString unless the code replaces
     * it.
     */
    public BaseRuntimeException(String code, String[] params, Exception e) {
        super(e);
        this.setCode(code);
        this.setParams(params);
    }

    /**
     * @see Exception#Exception(String, Throwable)
     */
    public BaseRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * When the code is set it wins: the result is "code:X;parameters:a,b" or "parameters:NA" if
     * params is null. An empty params array gives "parameters:" with nothing after it.
     */
    @Override
    public String getMessage() {
        String message = "";
        // A blank super message is skipped, so the result may be the cause's message alone, or ""
        // when neither is set.
        if (StringUtils.isNotBlank(super.getMessage())) {
            message += super.getMessage();
        }
        // Appended with no separator, and a cause whose message is null adds the text "null"; not
        // when the super message already is the cause's text (the cause-only constructors).
        if (this.getCause() != null && !this.getCause().toString().equals(super.getMessage())) {
            message += this.getCause().getMessage();
        }
        if (this.code == null || this.code.length() == 0) {
            return message;
        } else {
            String paramString = "NA";
            if (params != null) {
                paramString = StringUtils.join(params, ",");
            }
            return "code:" + this.code + ";parameters:" + paramString;
        }
    }

    @Override
    public String toString() {
        String s = getClass().getName();
        String message = getMessage();
        // Never null here, because getMessage always returns a string, at minimum "".
        return (message != null) ? (s + ": " + message) : s;
    }
}
