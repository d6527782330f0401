package com.lanmeren.dubbo.oauthyun;

import com.lanmeren.common.dto.OperParams;
import com.lanmeren.common.dto.QueryParams;
import com.lanmeren.common.dto.Result;
import com.lanmeren.common.json.JSONObject;

import java.util.Map;

/** 
* @ClassName: CloudHomeDubboService 
*/
public interface CloudHomeDubboService {
	
	/**
	 * @Title: sendTodoMessage 
	 * >> 发送代办消息
	 *
	 * @param params
	 * @return
	 */
	public Result sendTodoMessage (OperParams<Long> params);
	
	/**
	 * @Title: sendDoneMessage 
	 * >> 发送已办消息
	 *
	 * @param params
	 * @return
	 */
	public Result sendDoneMessage (OperParams<Long> params);
	
	/**
	 * @Title: sendPubMessage 
	 * >> 发送公告推送消息
	 *
	 * @param params
	 * @return
	 */
	public Result sendPubMessage (OperParams<Long> params);
	
	/**
	 * @Title: saveUser 
	 * >> 保存部门成员
	 *
	 * @param params
	 * @param ds
	 * @return
	 */
	public String saveUser (OperParams<Long> params, String ds);
	
	/**
	 * @Title: saveDept 
	 * >> 保存部门
	 *
	 * @param params
	 * @param ds
	 */
	public String saveDept (OperParams<Long> params, String ds);
	
	/**
	 * @Title: sendToUnislanByWechat 
	 * >> 设备推送指令
	 *
	 * @param visitorApplication
	 * @return
	 */
	public Result sendToUnislanByWechat (JSONObject visitorApplication);
	
	/**
	 * @Title: getVistorRecord 
	 * >> 获取访客记录
	 *
	 * @param params
	 * @return
	 * @throws Exception
	 */
	public Result getVistorRecord (Map<String, String> params) throws Exception;
	
	/**
	 * @Title: getGuardRecord 
	 * >> 获取布控、事件记录
	 *
	 * @param params
	 * @param size
	 * @return
	 * @throws Exception
	 */
	public Result getGuardRecord (Map<String, String> params, int size) throws Exception;
	
	/**
	 * @Title: getHkData 
	 * >> 获取海康的数据
	 *
	 * @param params
	 * @param hkurl
	 * @return
	 */
	public Result getHkData (Map<String, String> params, String hkurl);
	
	/**
	 * @Title: findCustomerApi 
	 * >> 根据客户条件拉隔离点和红点客户
	 *
	 * @param params
	 * @return
	 */
	public Result findCustomerApi (QueryParams params);
}
