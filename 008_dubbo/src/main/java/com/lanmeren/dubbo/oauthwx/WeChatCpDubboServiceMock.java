/*
 * Fallback implementation of WeChatCpDubboService: the two save methods return an error Result
 * naming the degraded interface method, while the two void send methods can only log it.
 */
package com.lanmeren.dubbo.oauthwx;

import com.lanmeren.common.dto.OperParams;
import com.lanmeren.common.dto.Result;
import com.lanmeren.dubbo.utils.MockUtils;

import lombok.extern.slf4j.Slf4j;

/** 
* @ClassName: WeChatCpDubboServiceMock 
* @Description: 微信企业号业务 - 降级
*/
@Slf4j
public class WeChatCpDubboServiceMock implements WeChatCpDubboService {

	@Override
	public Result saveDepart(OperParams<Long> params, String ds) throws Exception {
		return Result.error(MockUtils.getServiceMethodName() + "发生服务降级");
	}

	@Override
	public Result saveUser(OperParams<Long> params, String ds) throws Exception {
		return Result.error(MockUtils.getServiceMethodName() + "发生服务降级");
	}

	@Override
	public void sendMessage(OperParams<Long> params) throws Exception {
		// With no return value, the degradation is only logged, and callers see a normal return.
		log.error(MockUtils.getServiceMethodName() + "发生服务降级");

	}

	@Override
	public void sendNewsMessage(OperParams<Long> params) throws Exception {
		log.error(MockUtils.getServiceMethodName() + "发生服务降级");
	}

}
