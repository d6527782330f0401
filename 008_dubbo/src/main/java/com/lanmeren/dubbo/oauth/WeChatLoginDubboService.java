/*
 * Dubbo contract with one call returning a JSONObject for a userId, not the Result used elsewhere.
 */
package com.lanmeren.dubbo.oauth;

import com.lanmeren.common.json.JSONObject;

public interface WeChatLoginDubboService {

    JSONObject getAccessTokenByUserId(String userId);

}
