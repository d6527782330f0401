/*
 * Implements all seven CommonMgDubboService methods with one shared body that builds an error
 * Result from MockUtils.getServiceMethodName() and a fixed suffix. No argument is inspected, so
 * writes, deletes and commands have no effect here.
 */
package com.lanmeren.dubbo.datastorage;

import com.lanmeren.common.dto.Result;
import com.lanmeren.common.json.JSONObject;
import com.lanmeren.dubbo.utils.MockUtils;
import com.lanmeren.jt.common.dto.MgOperParams;
import com.lanmeren.jt.common.dto.MgQueryParams;

public class CommonMgDubboServiceMock implements CommonMgDubboService {
    @Override
    public Result insert(MgOperParams mgOperParams) {
        // The message comes from the MockUtils helper rather than a per-method literal, so the
        // bodies are identical; any method-specific wording depends on what that helper returns.
        return Result.error(MockUtils.getServiceMethodName() + "\u53d1\u751f\u670d\u52a1\u964d\u7ea7");
    }

    @Override
    public Result update(MgOperParams mgOperParams) {
        return Result.error(MockUtils.getServiceMethodName() + "\u53d1\u751f\u670d\u52a1\u964d\u7ea7");
    }

    @Override
    public Result save(MgOperParams mgOperParams) {
        return Result.error(MockUtils.getServiceMethodName() + "\u53d1\u751f\u670d\u52a1\u964d\u7ea7");
    }

    @Override
    public Result query(MgQueryParams mgQueryParams) {
        return Result.error(MockUtils.getServiceMethodName() + "\u53d1\u751f\u670d\u52a1\u964d\u7ea7");
    }

    @Override
    public Result delete(MgOperParams mgOperParams) {
        return Result.error(MockUtils.getServiceMethodName() + "\u53d1\u751f\u670d\u52a1\u964d\u7ea7");
    }

    @Override
    public Result count(MgQueryParams mgQueryParams) {
        // count gives an error Result rather than a numeric value, exactly like the write methods.
        return Result.error(MockUtils.getServiceMethodName() + "\u53d1\u751f\u670d\u52a1\u964d\u7ea7");
    }

    @Override
    public Result executeCommand(JSONObject jsi) {
        // executeCommand does not look at jsi, so a null or empty JSONObject produces the same
        // error as any other.
        return Result.error(MockUtils.getServiceMethodName() + "\u53d1\u751f\u670d\u52a1\u964d\u7ea7");
    }
}
