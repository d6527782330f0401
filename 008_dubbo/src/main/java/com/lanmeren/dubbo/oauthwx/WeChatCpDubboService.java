package com.lanmeren.dubbo.oauthwx;

import com.lanmeren.common.dto.OperParams;
import com.lanmeren.common.dto.Result;

/** 
* @ClassName: WeChatCpDubboService 
* @Description: 微信企业号业务
*/
public interface WeChatCpDubboService {
	
	/**
	 * @Title: saveDepart 
	 * >> 保存部门信息(增量)
	 *
	 * @param params
	 * @param ds
	 * @return
	 * @throws Exception
	 */
	public Result saveDepart (OperParams<Long> params, String ds) throws Exception;
	
	/**
	 * @Title: saveUser 
	 * >> 保存成员信息(增量)
	 *
	 * @param params
	 * @param ds
	 * @return
	 * @throws Exception
	 */
	public Result saveUser (OperParams<Long> params, String ds) throws Exception;
	
	/**
	 * @Title: sendMessage 
	 * >> 发送消息推送
	 *
	 * @param params
	 */
	public void sendMessage (OperParams<Long> params) throws Exception;
	
	/**
	 * @Title: sendNewsMessage 
	 * >> 发送列表式的消息推送
	 *
	 * @param params
	 */
	public void sendNewsMessage (OperParams<Long> params) throws Exception;
}
