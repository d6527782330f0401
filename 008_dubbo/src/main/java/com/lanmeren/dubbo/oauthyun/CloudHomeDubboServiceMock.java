/*
 * Fallback implementation of CloudHomeDubboService that ignores all arguments. Methods returning
 * Result give Result.error with the interface method's qualified name and the degradation notice;
 * the two save methods, which return String, log that notice instead and return the text "false".
 */
package com.lanmeren.dubbo.oauthyun;

import com.lanmeren.common.dto.OperParams;
import com.lanmeren.common.dto.QueryParams;
import com.lanmeren.common.dto.Result;
import com.lanmeren.common.json.JSONObject;
import com.lanmeren.dubbo.utils.MockUtils;

import java.util.Map;

import lombok.extern.slf4j.Slf4j;

/** 
* @ClassName: CloudHomeDubboServiceMock 
*/
@Slf4j
public class CloudHomeDubboServiceMock implements CloudHomeDubboService {

	/**
	 * The message reads com.lanmeren.dubbo.oauthyun.CloudHomeDubboService.sendTodoMessage followed
	 * by the degradation notice, since MockUtils strips the Mock suffix from this class name.
	 */
	@Override
	public Result sendTodoMessage(OperParams<Long> params) {
		return Result.error(MockUtils.getServiceMethodName() + "发生服务降级");
	}

	@Override
	public Result sendDoneMessage(OperParams<Long> params) {
		return Result.error(MockUtils.getServiceMethodName() + "发生服务降级");
	}

	@Override
	public Result sendPubMessage(OperParams<Long> params) {
		return Result.error(MockUtils.getServiceMethodName() + "发生服务降级");
	}

	@Override
	public String saveUser(OperParams<Long> params, String ds) {
		log.error(MockUtils.getServiceMethodName() + "发生服务降级");
		// The result is a string, not a boolean; failure is signalled by the text "false".
		return "false";
	}

	@Override
	public String saveDept(OperParams<Long> params, String ds) {
		log.error(MockUtils.getServiceMethodName() + "发生服务降级");
		return "false";
	}

	@Override
	public Result sendToUnislanByWechat(JSONObject visitorApplication) {
		return Result.error(MockUtils.getServiceMethodName() + "发生服务降级");
	}

	@Override
	public Result getVistorRecord(Map<String, String> params) throws Exception {
		return Result.error(MockUtils.getServiceMethodName() + "发生服务降级");
	}

	/**
	 * Both the filter map and size are ignored here.
	 */
	@Override
	public Result getGuardRecord(Map<String, String> params, int size) throws Exception {
		return Result.error(MockUtils.getServiceMethodName() + "发生服务降级");
	}

	@Override
	public Result getHkData(Map<String, String> params, String hkurl) {
		return Result.error(MockUtils.getServiceMethodName() + "发生服务降级");
	}

	@Override
	public Result findCustomerApi(QueryParams params) {
		return Result.error(MockUtils.getServiceMethodName() + "发生服务降级");
	}

}
