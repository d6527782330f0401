/*
 * Fallback that returns null from getAccessTokenByUserId instead of an error value, so callers
 * must check for null.
 */
package com.lanmeren.dubbo.oauth;

import com.lanmeren.common.json.JSONObject;

public class WeChatLoginDubboServiceMock implements WeChatLoginDubboService {
    @Override public JSONObject getAccessTokenByUserId(String userId) {
        return null;
    }
}
