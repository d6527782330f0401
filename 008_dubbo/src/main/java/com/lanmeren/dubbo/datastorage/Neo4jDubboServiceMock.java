/*
 * Answers each of the four Neo4jDubboService calls with an error Result made from
 * MockUtils.getServiceMethodName() and a fixed suffix.
 */
package com.lanmeren.dubbo.datastorage;

import com.lanmeren.common.dto.OperParams;
import com.lanmeren.common.dto.Result;
import com.lanmeren.dubbo.utils.MockUtils;
import com.lanmeren.jt.common.dto.NeoQueryParams;

public class Neo4jDubboServiceMock implements Neo4jDubboService {
    @Override
    public Result query(NeoQueryParams neoQueryParams) {
        return Result.error(MockUtils.getServiceMethodName() + "\u53d1\u751f\u670d\u52a1\u964d\u7ea7");
    }

    @Override
    public Result saveNode(OperParams<String> paramsStr) {
        // None of the save methods read paramsStr, so no node or relationship is created.
        return Result.error(MockUtils.getServiceMethodName() + "\u53d1\u751f\u670d\u52a1\u964d\u7ea7");
    }

    @Override
    public Result saveRelationship(OperParams<String> paramsStr) {
        return Result.error(MockUtils.getServiceMethodName() + "\u53d1\u751f\u670d\u52a1\u964d\u7ea7");
    }

    @Override
    public Result saveRelationAndNode(OperParams<String> paramsStr) {
        // saveRelationAndNode also returns a single error Result; no part of the combined save is
        // carried out.
        return Result.error(MockUtils.getServiceMethodName() + "\u53d1\u751f\u670d\u52a1\u964d\u7ea7");
    }
}
