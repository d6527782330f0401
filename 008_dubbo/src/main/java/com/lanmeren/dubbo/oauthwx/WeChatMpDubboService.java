package com.lanmeren.dubbo.oauthwx;

import com.lanmeren.common.dto.Result;

import java.util.Map;

/** 
* @ClassName: WeChatMpDubboService 
* @Description: 微信公众号业务
*/
public interface WeChatMpDubboService {
	
	/**
	 * @Title: sendTemplateMessage 
	 * >> 发送模板消息
	 *
	 * @param openId openId
	 * @param templateId 消息模板id
	 * @param url 模板跳转链接
	 * @param map 变量
	 */
	public Result sendTemplateMessage (String openId, String templateId, String url, Map<String, String> map);

}
