/*
 * Receives the token endpoint's reply; TokenHolder treats a blank error as success and then copies
 * accessToken, scope and expiresIn into its cache.
 */
package com.lanmeren.dc.unit.vo;

import com.fasterxml.jackson.annotation.JsonProperty;

public class TokenResult {

    @JsonProperty("access_token")
    private String accessToken;
    /**
     * A single string; TokenHolder returns its token only when this string contains the requested
     * scope name as a substring.
     */
    private String scope;
    /**
     * Seconds until expiry, which TokenHolder multiplies by 1000, so 3600 becomes 3,600,000 ms. It
     * is a boxed Long, so an absent key leaves it null.
     */
    @JsonProperty("expires_in")
    private Long expiresIn;
    private String error;
    @JsonProperty("error_description")
    private String errorDescription;

    @JsonProperty("access_token")
    public void setAccessToken(final String accessToken) {
        this.accessToken = accessToken;
    }

    public void setScope(final String scope) {
        this.scope = scope;
    }

    @JsonProperty("expires_in")
    public void setExpiresIn(final Long expiresIn) {
        this.expiresIn = expiresIn;
    }

    public void setError(final String error) {
        this.error = error;
    }

    @JsonProperty("error_description")
    public void setErrorDescription(final String errorDescription) {
        this.errorDescription = errorDescription;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getScope() {
        return scope;
    }

    public Long getExpiresIn() {
        return expiresIn;
    }

    public String getError() {
        return error;
    }

    public String getErrorDescription() {
        return errorDescription;
    }
}
