/*
 * Fallback for YunpianSmsDubboService: all four methods, single or batch and plain or Async,
 * ignore mobile and text and return an error Result reporting service degradation.
 */
package com.lanmeren.dubbo.notice;

import com.lanmeren.common.dto.Result;
import com.lanmeren.dubbo.utils.MockUtils;

public class YunpianSmsDubboServiceMock implements YunpianSmsDubboService {
    @Override
    public Result sendSingleMessageAsync(String mobile, String text) {
        // The Async variants also return this error synchronously; no asynchronous work is
        // started.
        return Result.error(MockUtils.getServiceMethodName() + "发生服务降级");
    }

    @Override
    public Result sendBatchMessageAsync(String mobile, String text) {
        return Result.error(MockUtils.getServiceMethodName() + "发生服务降级");
    }

    @Override
    public Result sendSingleMessage(String mobile, String text) {
        return Result.error(MockUtils.getServiceMethodName() + "发生服务降级");
    }

    @Override
    public Result sendBatchMessage(String mobile, String text) {
        return Result.error(MockUtils.getServiceMethodName() + "发生服务降级");
    }
}
