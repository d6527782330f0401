package com.lanmeren.dc.unit.utils;

import com.lanmeren.dc.unit.feign.TokenFeign;
import com.lanmeren.dc.unit.vo.TokenResult;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Caches one access token in memory and returns it only for callers whose scope the token grants.
 * The fields are shared by every caller of this component, and read and refreshed under its lock.
 */
@Component("tokenHolder")
public class TokenHolder {
    private final String ASR_SCOPE = "audio_voice_assistant_get";
    private final String TTS_SCOPE = "audio_tts_post";

    @Value("${baidu.apiKey}")
    private String apiKey;

    @Value("${baidu.secretKey}")
    private String secretKey;

    private String scope;

    private String token;

    private long expiresAt;

    @Autowired
    private TokenFeign tokenFeign;

    private synchronized String getToken(String callingScope) {
        // Refreshes when no token is held yet or the expiry time has passed. A failed refresh
        // keeps the old token, scope and expiry values.
        if (StringUtils.isBlank(token) || System.currentTimeMillis() > expiresAt) {
            // The clock is read before the request, so the request's own duration counts against
            // the token's lifetime.
            long now = System.currentTimeMillis();
            TokenResult tokenResult = tokenFeign.token("client_credentials", apiKey, secretKey);
            // A blank error field counts as success. Any non-blank error leaves the cached state
            // as it was.
            if (StringUtils.isBlank(tokenResult.getError())) {
                token = tokenResult.getAccessToken();
                // expiresIn is in seconds and is added as milliseconds to the millisecond clock. If
                // expiresIn is null, unboxing it throws a NullPointerException.
                expiresAt = now + tokenResult.getExpiresIn() * 1000;
                scope = tokenResult.getScope();
            }
        }
        // This is a substring test on the granted scope string. A blank scope or a blank calling
        // scope gives null, not the token.
        return StringUtils.isNotBlank(scope) && StringUtils.isNotBlank(callingScope)
                && scope.contains(callingScope) ? token : null;
    }

    public String getAsrToken() {
        return getToken(ASR_SCOPE);
    }

    public String getTtsToken() {
        return getToken(TTS_SCOPE);
    }

}
