/*
 * Fallback for WeChatMpDubboService whose single method ignores its arguments and returns an error
 * Result naming sendTemplateMessage as degraded.
 */
package com.lanmeren.dubbo.oauthwx;

import com.lanmeren.common.dto.Result;
import com.lanmeren.dubbo.utils.MockUtils;

import java.util.Map;

/** 
* @ClassName: WeChatMpDubboServiceMock 
* @Description: 微信公众号业务 - 降级
*/
public class WeChatMpDubboServiceMock implements WeChatMpDubboService {

	@Override
	public Result sendTemplateMessage(String openId, String templateId, String url, Map<String, String> map) {
		return Result.error(MockUtils.getServiceMethodName() + "发生服务降级");
	}

}
