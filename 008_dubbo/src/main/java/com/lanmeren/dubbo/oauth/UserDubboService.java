package com.lanmeren.dubbo.oauth;

import com.lanmeren.common.dto.OperParams;
import com.lanmeren.common.dto.QueryParams;
import com.lanmeren.common.dto.Result;

/**
 * Dubbo contract for user lookup and for saving and deleting user assignments.
 */
public interface UserDubboService {
    /**
     * 搜索权限用户人员信息
     * @param params
     */
    Result query(QueryParams params);

    /**
     * 根据令牌查询用户信息
     * @param tokenStr
     */
    Result queryByToken(String tokenStr);

    /**
     * 根据角色分配查询用户手机
     * @param params
     */
    Result queryPhoneByRole(QueryParams params);


    /**
     * 根据角色查询用户
     * @param params
     */
    Result queryUserByRole(QueryParams params);


    /**
     * 保存用户分配信息
     * @param params
     */
    Result save(OperParams<Long> params);

    /**
     * 删除用户分配信息
     * @param params
     */
    Result delete(OperParams<Long> params);
}
