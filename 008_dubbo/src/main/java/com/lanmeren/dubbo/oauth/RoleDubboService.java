package com.lanmeren.dubbo.oauth;

import com.lanmeren.common.dto.OperParams;
import com.lanmeren.common.dto.QueryParams;
import com.lanmeren.common.dto.Relations;
import com.lanmeren.common.dto.Result;

/**
 * Dubbo contract for role management: queries, save and delete, user assignment and permission
 * grants.
 */
public interface RoleDubboService {

    /**
     * 查询角色列表
     * @param params
     */
    Result query(QueryParams params);

    /**
     * 删除角色信息
     * @param params
     */
    Result delete(OperParams<Long> params);

    /**
     * 保存角色信息
     * @param params
     */
    Result save(OperParams<Long> params);

    /**
     * 根据用户登录名查询用户角色
     * @param loginName
     */
    Result findRoleNameByUser(String loginName);

    /**
     * 给某个角色分配人员
     * @param params
     */
    Result assign(Relations<Long> params);

    /**
     * 保存角色的权限
     * @param params
     */
    Result auth(Relations<Long> params);

    /**
     * 根据用户查询角色ID
     * @param params
     */
    Result queryRoleIdByUser(QueryParams params);
}
