/*
 * The outer envelope of a dialogue reply: an error code and message, a token string and a result
 * body of type UnitResultData.
 */
package com.lanmeren.dc.unit.vo.response;

import com.fasterxml.jackson.annotation.JsonProperty;

public class UnitResult {
    private String token;
    /**
     * A primitive int bound from error_code, so an absent key reads as 0; nothing here defines
     * which codes mean failure.
     */
    @JsonProperty("error_code")
    private int errorCode;
    @JsonProperty("error_msg")
    private String errorMsg;
    private UnitResultData result;

    public void setToken(final String token) {
        this.token = token;
    }

    @JsonProperty("error_code")
    public void setErrorCode(final int errorCode) {
        this.errorCode = errorCode;
    }

    @JsonProperty("error_msg")
    public void setErrorMsg(final String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setResult(final UnitResultData result) {
        this.result = result;
    }

    public String getToken() {
        return token;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public UnitResultData getResult() {
        return result;
    }
}
